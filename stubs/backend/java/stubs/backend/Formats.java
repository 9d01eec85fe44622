/*
 * The format sections of the backend stand-in (see BackendServer) that a workspace without sections of
 * its own is offered: the sizes the app's create screen lists its tabs and templates by. The print
 * section is made of the stand-in's standard print sizes ("print/sizes"); the social section's pixel
 * sizes are the stand-in's own, as its print products are.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import static stubs.backend.Routes.obj;

final class Formats {
    /** The social section's sizes: key, name, width and height in pixels. */
    private static final String[][] SOCIAL = {{"square_post", "Square post", "1080", "1080"}, {"story", "Story", "1080", "1920"}};

    /** The first format's id of each section, the next ones counting on. */
    private static final int SOCIAL_IDS = 101, PRINT_IDS = 201;

    private Formats() {
    }

    /** The standard sections: social media in pixels, then print in the sizes of [printSizes]. */
    static JsonArray standard(JsonArray printSizes) {
        JsonArray social = new JsonArray();
        for (String[] size : SOCIAL)
            social.add(format(SOCIAL_IDS + social.size(), size[0], size[1], "px", Double.parseDouble(size[2]), Double.parseDouble(size[3]), false));
        JsonArray print = new JsonArray();
        for (JsonElement category : printSizes)
            for (JsonElement e : category.getAsJsonObject().getAsJsonArray("sizes")) {
                JsonObject size = e.getAsJsonObject();
                JsonObject dimensions = size.getAsJsonObject("dimensions");
                print.add(format(PRINT_IDS + print.size(), size.get("key").getAsString(), size.get("name").getAsString(), size.get("unit").getAsString(),
                        dimensions.get("width").getAsDouble(), dimensions.get("height").getAsDouble(), true));
            }
        JsonArray sections = new JsonArray();
        sections.add(obj("id", "social_media", "key", "social_media", "name", "Social media", "title", "Social media", "formats", social));
        sections.add(obj("id", "print", "key", "print", "name", "Print", "title", "Print", "formats", print));
        return sections;
    }

    private static JsonObject format(int id, String key, String name, String unit, double width, double height, boolean printable) {
        String label = String.format(Locale.ROOT, "%s × %s%s", plain(width), plain(height), unit.equals("px") ? "" : " " + unit);
        return obj("id", String.valueOf(id), "key", key, "name", name, "title", name, "label", label, "unit", unit,
                "width", width, "height", height, "is_printable", printable);
    }

    private static String plain(double value) {
        return value % 1 == 0 ? String.valueOf((long) value) : String.valueOf(value);
    }
}
