/*
 * Builds the client's config categories once, each with a display order and translation keys
 * derived from its name.
 */
package journeymap.client.properties;

import journeymap.common.properties.catagory.Category;

/**
 * Categories of the client's config fields; labels and tooltips are translation keys.
 */
public class ClientCategory {
    public static final Category General = create("General", 1);
    public static final Category FullMap = create("FullMap", 2);
    public static final Category MiniMap = create("MiniMap", 3);
    public static final Category Waypoint = create("Waypoint", 4);
    public static final Category Topo = create("Topo", 5);
    public static final Category AdvancedMapRendering = create("AdvancedMapRendering", 6);

    private static Category create(String name, int order) {
        // For example, "FullMap" gives the label key "jm.config.category.fullmap" and the tooltip
        // key "jm.config.category.fullmap.tooltip".
        String key = "jm.config.category." + name.toLowerCase();
        return new Category(name, order, key, key + ".tooltip");
    }
}
