/*
 * The AI and image calls of the backend stand-in (see BackendServer). No model runs here: each
 * answer is worked out from what was sent. The text writer tidies the text it is given; images are
 * drawn from the prompt's words; background removal clears the image's border colour; a resize
 * scales a stored image down to fit 2048 pixels.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.backend.BackendServer.Call;
import stubs.backend.BackendServer.Reply;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Ai {
    private Ai() {
    }

    /** The editor's writer: the text sent, with its spacing, capitals and last stop put right. */
    static Reply text(Call call) {
        String prompt = firstText(call.params);
        if (prompt.isBlank())
            return Reply.error(400, "Nothing to write from");
        StringBuilder out = new StringBuilder();
        boolean sentenceStart = true;
        for (char c : prompt.trim().replaceAll("\\s+", " ").replaceAll(" ([,.!?;:])", "$1").toCharArray()) {
            out.append(sentenceStart && Character.isLetter(c) ? Character.toUpperCase(c) : c);
            if (Character.isLetter(c))
                sentenceStart = false;
            else if (c == '.' || c == '!' || c == '?')
                sentenceStart = true;
        }
        if (".!?".indexOf(out.charAt(out.length() - 1)) < 0)
            out.append('.');
        return Reply.json(200, Routes.obj("text", out.toString(), "result", out.toString(), "prompt", prompt));
    }

    static Reply image(Call call, Store store, BackendServer server) {
        String prompt = firstOf(call.params, "prompt");
        if (prompt.isBlank())
            return Reply.error(400, "A prompt is needed");
        int[] size = size(firstOf(call.params, "size"));
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colorOf(prompt + firstOf(call.params, "artStyleId", "art_style_id")));
        g.fillRect(0, 0, size[0], size[1]);
        // One shape a word: its place, size and colour come from the word.
        for (String word : prompt.split("\\W+")) {
            if (word.isEmpty())
                continue;
            int h = word.toLowerCase().hashCode();
            g.setColor(colorOf(word));
            int w = size[0] / 8 + Math.floorMod(h, size[0] / 3);
            int x = Math.floorMod(h >> 4, size[0]) - w / 2;
            int y = Math.floorMod(h >> 12, size[1]) - w / 2;
            if ((h & 1) == 0)
                g.fillOval(x, y, w, w);
            else
                g.fillRect(x, y, w, w);
        }
        g.dispose();
        return stored(image, prompt, store, server);
    }

    /** A mark drawn from the name's letters. */
    static Reply logo(Call call, Store store, BackendServer server) {
        String name = firstOf(call.params, "name", "company_name", "prompt");
        if (name.isBlank())
            return Reply.error(400, "A name is needed");
        int side = 512;
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        String letters = name.replaceAll("[^\\p{L}\\p{N}]", "");
        for (int i = 0; i < letters.length() && i < 5; i++) {
            int inset = i * side / 12;
            g.setColor(colorOf(letters.substring(i, i + 1) + i));
            if (Character.isDigit(letters.charAt(i)) || Character.isUpperCase(letters.charAt(i)))
                g.fillRect(inset, inset, side - 2 * inset, side - 2 * inset);
            else
                g.fillOval(inset, inset, side - 2 * inset, side - 2 * inset);
        }
        g.dispose();
        return stored(image, name, store, server);
    }

    /** Clears the pixels joined to the border that are close to the border's colour. */
    static Reply removeBackground(Call call, Store store, BackendServer server) {
        String url = firstOf(call.params, "image");
        BufferedImage source = read(Routes.fileAt(store, url));
        if (source == null)
            return Reply.error(404, "Image not found");
        int w = source.getWidth(), h = source.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                out.setRGB(x, y, source.getRGB(x, y) | 0xFF000000);
        boolean[] seen = new boolean[w * h];
        ArrayDeque<int[]> todo = new ArrayDeque<>();
        for (int x = 0; x < w; x++) {
            todo.add(new int[]{x, 0});
            todo.add(new int[]{x, h - 1});
        }
        for (int y = 0; y < h; y++) {
            todo.add(new int[]{0, y});
            todo.add(new int[]{w - 1, y});
        }
        // The background is the colour most of the border has.
        Map<Integer, Integer> borderColors = new HashMap<>();
        for (int[] p : todo)
            borderColors.merge(out.getRGB(p[0], p[1]), 1, Integer::sum);
        int background = Collections.max(borderColors.entrySet(), Map.Entry.comparingByValue()).getKey();
        while (!todo.isEmpty()) {
            int[] p = todo.poll();
            if (p[0] < 0 || p[1] < 0 || p[0] >= w || p[1] >= h || seen[p[1] * w + p[0]])
                continue;
            seen[p[1] * w + p[0]] = true;
            if (distance(out.getRGB(p[0], p[1]), background) > 48)
                continue;
            out.setRGB(p[0], p[1], 0);
            todo.add(new int[]{p[0] + 1, p[1]});
            todo.add(new int[]{p[0] - 1, p[1]});
            todo.add(new int[]{p[0], p[1] + 1});
            todo.add(new int[]{p[0], p[1] - 1});
        }
        return stored(out, url, store, server);
    }

    /** Scales the stored image at "src" to fit 2048 pixels a side, answered as {original}. */
    static Reply resize(Call call, Store store, BackendServer server) {
        BufferedImage source = read(Routes.fileAt(store, firstOf(call.params, "src")));
        if (source == null)
            return Reply.error(404, "Image not found");
        double scale = Math.min(1, 2048.0 / Math.max(source.getWidth(), source.getHeight()));
        int w = (int) Math.round(source.getWidth() * scale), h = (int) Math.round(source.getHeight() * scale);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        String path = "uploads/mobile/" + store.token(16) + ".png";
        store.putFile(path, "image/png", png(out));
        return Reply.json(201, Routes.obj("original", server.baseUrl() + path, "width", w, "height", h));
    }

    private static BufferedImage read(Store.StoredFile file) {
        try {
            return file == null ? null : ImageIO.read(new ByteArrayInputStream(file.bytes()));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** Stores the PNG and answers where it is: {url, expected_output}. */
    private static Reply stored(BufferedImage image, String from, Store store, BackendServer server) {
        String path = "generated/" + store.token(8) + ".png";
        store.putFile(path, "image/png", png(image));
        String url = server.baseUrl() + path;
        return Reply.json(200, Routes.obj("url", url, "expected_output", url, "width", image.getWidth(), "height", image.getHeight(), "source", from));
    }

    private static int distance(int a, int b) {
        return Math.abs((a >> 16 & 255) - (b >> 16 & 255)) + Math.abs((a >> 8 & 255) - (b >> 8 & 255)) + Math.abs((a & 255) - (b & 255));
    }

    private static Color colorOf(String text) {
        return Color.getHSBColor(Math.floorMod(text.hashCode(), 360) / 360f, 0.55f, 0.85f);
    }

    /** "1024x768" as width and height, a ratio such as "16:9" with its longer side 1024, 512 square when none is given, 1024 at most. */
    private static int[] size(String size) {
        Matcher m = Pattern.compile("(\\d+)\\s*([xX:])\\s*(\\d+)").matcher(size);
        if (!m.find())
            return new int[]{512, 512};
        double w = Integer.parseInt(m.group(1)), h = Integer.parseInt(m.group(3));
        double scale = m.group(2).equals(":") ? 1024 / Math.max(w, h) : 1;
        return new int[]{(int) Math.min(Math.max(Math.round(w * scale), 16), 1024), (int) Math.min(Math.max(Math.round(h * scale), 16), 1024)};
    }

    private static String firstOf(JsonObject params, String... keys) {
        for (String key : keys) {
            JsonElement e = params.get(key);
            if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty())
                return e.getAsString();
        }
        return "";
    }

    /** The first string the request holds, whatever its field is named. */
    private static String firstText(JsonObject params) {
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString())
                return e.getValue().getAsString();
            if (e.getValue().isJsonObject()) {
                String inner = firstText(e.getValue().getAsJsonObject());
                if (!inner.isEmpty())
                    return inner;
            }
        }
        return "";
    }
}
