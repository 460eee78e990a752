package journeymap.client.waypoint;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.core.BlockPos;

/**
 * Reads a waypoint from chat text such as {@code [name:"Home", x:10, y:64, z:-20, dim:minecraft:overworld]}
 * (the form {@link ClientWaypointImpl#toChatString} writes). x, y and z are required; the name
 * defaults to the coordinates and the dimension to the overworld.
 */
public class WaypointParser {
    /**
     * A key of word characters, then either a quoted value with backslash escapes or a run ending
     * at a comma, a ] or whitespace.
     */
    private static final Pattern FIELD = Pattern.compile("(\\w+):(\"(?:[^\"\\\\]|\\\\.)*\"|[^,\\]\\s]+)");

    /** The waypoint, or null when the text holds none. */
    public static Waypoint parse(String text) {
        int start = text.indexOf('[');
        // The first [ and the last ] bound the fields, so text around them is ignored.
        int end = text.lastIndexOf(']');
        if (start < 0 || end < start) {
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        Matcher m = FIELD.matcher(text.substring(start + 1, end));
        while (m.find()) {
            String value = m.group(2);
            // Keys ignore case; a repeated key keeps its last value.
            fields.put(m.group(1).toLowerCase(Locale.ROOT), value.startsWith("\"")
                    ? value.substring(1, value.length() - 1).replaceAll("\\\\(.)", "$1") : value);
        }
        try {
            // A missing or non-integer x, y or z (such as 1.5) throws NumberFormatException, and
            // the text is read as holding no waypoint.
            int x = Integer.parseInt(fields.get("x"));
            int y = Integer.parseInt(fields.get("y"));
            int z = Integer.parseInt(fields.get("z"));
            String name = fields.getOrDefault("name", x + ", " + y + ", " + z);
            return new WaypointImpl(name, new BlockPos(x, y, z), fields.getOrDefault("dim", "minecraft:overworld"));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
