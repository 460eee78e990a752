/*
 * Holds the settings common to every map view. Each subclass supplies its own getName, so each
 * view keeps its own copy of these fields in its own config file.
 */
package journeymap.client.properties;

import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.config.BooleanField;
import journeymap.common.properties.config.DoubleField;
import journeymap.common.properties.config.IntegerField;
import journeymap.common.properties.config.custom.ShowEntityNamesBooleanField;

/**
 * Settings shared by the fullscreen map and the minimaps.
 */
public abstract class MapProperties extends ClientPropertiesBase {
    /**
     * Zoom is filed under Category.Hidden, like the options marker in CoreProperties, rather than
     * under a ClientCategory like the other fields here.
     */
    public final IntegerField zoomLevel = new IntegerField(Category.Hidden, "zoomLevel", 0, 8192, 512);
    public final BooleanField showEntityNames = new BooleanField(ClientCategory.General, "jm.common.show_entity_names", true, 10);
    /** Only offered while entity names are shown on this map. */
    public final ShowEntityNamesBooleanField showMobNames = new ShowEntityNamesBooleanField(ClientCategory.General, "jm.common.show_mob_names", false, 11);
    public final DoubleField fontScale = new DoubleField(ClientCategory.General, "jm.common.font_scale", 0.5, 5.0, 1.0);
}
