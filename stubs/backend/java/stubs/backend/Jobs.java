/*
 * The backend stand-in's PDF jobs (see BackendServer), done with Apache PDFBox as the real service does them later:
 * mergepdfs joins the PDFs of pdf_list in their order, compresspdf writes the PDF at pdf_file again compressed, and
 * exportimages draws each page of it as an image (image_type), all in one zip when should_zip is "y", and
 * convertimagetopdf makes the picture at file a PDF of one page of the picture's size. The result is
 * stored as a file, and the user is told among the notifications (action and status SUCCESS; data_url answers the result's
 * file_url and message), where the app opens it.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import javax.imageio.ImageIO;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Jobs {
    private Jobs() {
    }

    /** Does [job] of its kind; false for a kind not done here (it stays queued). */
    static boolean process(Store store, String baseUrl, JsonObject job, long userId) throws IOException {
        String kind = job.get("kind").getAsString();
        String name;
        String type;
        byte[] bytes;
        switch (kind) {
            case "mergepdfs" -> {
                PDFMergerUtility merger = new PDFMergerUtility();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                merger.setDestinationStream(out);
                List<String> urls = new ArrayList<>();
                if (job.has("pdf_list"))
                    for (JsonElement e : job.getAsJsonArray("pdf_list"))
                        urls.add(e.getAsString());
                for (String url : urls)
                    merger.addSource(new org.apache.pdfbox.io.RandomAccessReadBuffer(input(store, url)));
                merger.mergeDocuments(org.apache.pdfbox.io.IOUtils.createMemoryOnlyStreamCache(), CompressParameters.NO_COMPRESSION);
                name = "merged.pdf";
                type = "application/pdf";
                bytes = out.toByteArray();
            }
            case "compresspdf" -> {
                try (PDDocument pdf = Loader.loadPDF(input(store, param(job, "pdf_file")))) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    pdf.save(out, CompressParameters.DEFAULT_COMPRESSION);
                    name = fileName(param(job, "pdf_file"));
                    type = "application/pdf";
                    bytes = out.toByteArray();
                }
            }
            case "exportimages" -> {
                String imageType = param(job, "image_type").equals("png") ? "png" : "jpg";
                List<byte[]> images = new ArrayList<>();
                try (PDDocument pdf = Loader.loadPDF(input(store, param(job, "pdf_file")))) {
                    PDFRenderer renderer = new PDFRenderer(pdf);
                    for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        ImageIO.write(renderer.renderImageWithDPI(i, 72, ImageType.RGB), imageType, out);
                        images.add(out.toByteArray());
                    }
                }
                String base = fileName(param(job, "pdf_file")).replaceFirst("\\.pdf$", "");
                if (param(job, "should_zip").equals("y") || images.size() > 1) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (ZipOutputStream zip = new ZipOutputStream(out)) {
                        for (int i = 0; i < images.size(); i++) {
                            zip.putNextEntry(new ZipEntry(base + " " + (i + 1) + "." + imageType));
                            zip.write(images.get(i));
                            zip.closeEntry();
                        }
                    }
                    name = base + ".zip";
                    type = "application/zip";
                    bytes = out.toByteArray();
                } else {
                    name = base + "." + imageType;
                    type = "image/" + (imageType.equals("png") ? "png" : "jpeg");
                    bytes = images.get(0);
                }
            }
            case "convertimagetopdf" -> {
                try (PDDocument pdf = new PDDocument()) {
                    PDImageXObject image = PDImageXObject.createFromByteArray(pdf, input(store, param(job, "file")), fileName(param(job, "file")));
                    PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
                    pdf.addPage(page);
                    try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                        content.drawImage(image, 0, 0);
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    pdf.save(out);
                    name = fileName(param(job, "file")).replaceFirst("\\.[^.]*$", "") + ".pdf";
                    type = "application/pdf";
                    bytes = out.toByteArray();
                }
            }
            default -> {
                return false;
            }
        }
        String id = String.valueOf(store.newId());
        String path = "exports/" + id + "/" + name;
        store.putFile(path, type, bytes);
        JsonObject result = new JsonObject();
        result.addProperty("file_url", baseUrl + path);
        result.addProperty("message", name + " is ready");
        store.putFile("conversions/" + id, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject notification = new JsonObject();
        notification.addProperty("type", "doc");
        notification.addProperty("action", "SUCCESS");
        notification.addProperty("status", "SUCCESS");
        notification.addProperty("data_url", baseUrl + "conversions/" + id);
        notification.addProperty("file_url", baseUrl + path);
        store.notify(userId, notification);
        job.addProperty("status", "done");
        job.addProperty("file_url", baseUrl + path);
        return true;
    }

    private static String param(JsonObject job, String name) {
        return job.has(name) && job.get(name).isJsonPrimitive() ? job.get(name).getAsString() : "";
    }

    private static String fileName(String url) {
        String name = url.replaceFirst("^.*/", "").replaceFirst("\\?.*$", "");
        return name.isEmpty() ? "file.pdf" : name;
    }

    private static byte[] input(Store store, String url) throws IOException {
        Store.StoredFile file = Routes.fileAt(store, url);
        if (file == null)
            throw new IOException("No file at " + url);
        return file.bytes();
    }
}
