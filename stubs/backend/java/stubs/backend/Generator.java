/*
 * The template generator of the backend stand-in (see BackendServer): the app's own service that fills
 * skeleton designs from a brand kit ("placeholder/fillskeleton/microapps"). It reads the signed-in
 * user's brand-kit contents from the store (their texts, and the colours and font that they link),
 * fills a few plain skeleton SVGs with them in the proportions of the asked format, and keeps them as
 * one zip, named by the request's unique_string, under "placeholders/", where the app pings for it.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.backend.BackendServer.Call;
import stubs.backend.BackendServer.Reply;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Generator {
    /**
     * The skeletons' bodies, in a width %1$s by height %2$s: %3$s the main colour, %4$s the second, %5$s the
     * first text, %6$s the second, %7$s the font family.
     */
    private static final String[] SKELETONS = {
        // a full page of the main colour, the texts centred on it
        "<rect width=\"%1$.0f\" height=\"%2$.0f\" fill=\"%3$s\"/>"
            + "<text x=\"%8$.0f\" y=\"%9$.0f\" text-anchor=\"middle\" font-family=\"%7$s\" font-size=\"%10$.0f\" fill=\"%4$s\">%5$s</text>"
            + "<text x=\"%8$.0f\" y=\"%11$.0f\" text-anchor=\"middle\" font-family=\"%7$s\" font-size=\"%12$.0f\" fill=\"%4$s\">%6$s</text>",
        // a band of the main colour at the top with the first text, the second text below
        "<rect width=\"%1$.0f\" height=\"%2$.0f\" fill=\"%4$s\"/><rect width=\"%1$.0f\" height=\"%13$.0f\" fill=\"%3$s\"/>"
            + "<text x=\"%8$.0f\" y=\"%14$.0f\" text-anchor=\"middle\" font-family=\"%7$s\" font-size=\"%10$.0f\" fill=\"%4$s\">%5$s</text>"
            + "<text x=\"%8$.0f\" y=\"%11$.0f\" text-anchor=\"middle\" font-family=\"%7$s\" font-size=\"%12$.0f\" fill=\"%3$s\">%6$s</text>",
        // two halves, each text on the other's colour
        "<rect width=\"%8$.0f\" height=\"%2$.0f\" fill=\"%3$s\"/><rect x=\"%8$.0f\" width=\"%8$.0f\" height=\"%2$.0f\" fill=\"%4$s\"/>"
            + "<text x=\"%15$.0f\" y=\"%9$.0f\" text-anchor=\"middle\" font-family=\"%7$s\" font-size=\"%12$.0f\" fill=\"%4$s\">%5$s</text>"
            + "<text x=\"%16$.0f\" y=\"%9$.0f\" text-anchor=\"middle\" font-family=\"%7$s\" font-size=\"%12$.0f\" fill=\"%3$s\">%6$s</text>",
    };

    private Generator() {
    }

    /** Fills the skeletons from [offset] on, [limit] at most, each a new template id; answers {STATUS: true} once the zip is kept. */
    static Reply fillSkeletons(Call call, Store store, JsonObject me) {
        String name = call.param("unique_string");
        if (!name.matches("[\\w.-]+"))
            return Reply.error(400, "A unique_string is needed");
        long uid = me.get("id").getAsLong();
        String space = "companies/" + Store.PERSONAL_SPACE + "/";
        List<String> texts = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        String font = "sans-serif";
        for (JsonObject content : store.collection(space + "contents").values()) {
            JsonObject data = Store.ownerOf(content) == uid && content.get("data") instanceof JsonObject d ? d : null;
            if (data == null)
                continue;
            if (data.has("content") && !data.get("content").getAsString().isBlank())
                texts.add(data.get("content").getAsString().trim());
            JsonElement link = data.get("library_resource");
            String id = link instanceof JsonObject o ? o.get("id").getAsString() : link != null && link.isJsonPrimitive() ? link.getAsString() : "";
            JsonObject color = store.find(space + "colors", id), family = store.find(space + "fonts", id);
            if (color != null && color.get("data") instanceof JsonObject c && c.has("color_code"))
                colors.add(String.format("#%06x", c.get("color_code").getAsInt() & 0xffffff));
            if (family != null && font.equals("sans-serif") && family.get("data") instanceof JsonObject f && f.has("family"))
                font = f.get("family").getAsString();
        }
        double[] size = formatSize(store, call.param("format"));
        double w = size[0], h = size[1];
        Object[] fill = {w, h, colors.isEmpty() ? "#000000" : colors.get(0), colors.size() < 2 ? "#ffffff" : colors.get(1),
            escape(texts.isEmpty() ? "" : texts.get(0)), escape(texts.size() < 2 ? "" : texts.get(1)), escape(font),
            w / 2, h / 2, h / 10, h * 0.62, h / 20, h * 0.3, h * 0.18, w / 4, w * 3 / 4};

        int offset = (int) Math.max(0, Routes.parseLong(call.param("offset")));
        long limit = Routes.parseLong(call.param("limit"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = offset; i < SKELETONS.length && (limit < 0 || i < offset + limit); i++) {
                zip.putNextEntry(new ZipEntry(name + "/skeleton_" + store.newId() + ".svg"));
                zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?xml-stylesheet type=\"text/css\" href=\"fonts.css\"?>\n"
                    + String.format(Locale.US, "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 %1$.0f %2$.0f\">", w, h)
                    + String.format(Locale.US, SKELETONS[i], fill) + "</svg>\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        store.putFile("placeholders/" + name + ".zip", "application/zip", bytes.toByteArray());
        return Reply.json(200, Routes.obj("STATUS", true));
    }

    /** The width and height of the stored format whose key is [key], in any section; a square when none is. */
    private static double[] formatSize(Store store, String key) {
        for (Map.Entry<String, Map<Long, JsonObject>> collection : store.collections.entrySet())
            if (collection.getKey().endsWith("/formats"))
                for (JsonObject section : collection.getValue().values())
                    for (JsonElement f : section.has("formats") ? section.getAsJsonArray("formats") : new com.google.gson.JsonArray())
                        if (f.isJsonObject() && f.getAsJsonObject().has("key") && f.getAsJsonObject().get("key").getAsString().equals(key)
                            && f.getAsJsonObject().has("width") && f.getAsJsonObject().has("height"))
                            return new double[]{f.getAsJsonObject().get("width").getAsDouble(), f.getAsJsonObject().get("height").getAsDouble()};
        return new double[]{1080, 1080};
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
