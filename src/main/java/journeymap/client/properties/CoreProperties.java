/*
 * Holds the client's general settings: a hidden marker of the options last viewed, nether surface
 * lighting, and the surface and cave render distance limits. They are saved under the name "core",
 * which ClientPropertiesBase turns into journeymap.core.config.
 */
package journeymap.client.properties;

import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.config.BooleanField;
import journeymap.common.properties.config.CustomField;
import journeymap.common.properties.config.custom.RenderDistanceIntField;

/**
 * The client's general settings.
 */
public class CoreProperties extends ClientPropertiesBase {
    /** The version whose options were last viewed; empty until the 6.0 migration ran. */
    public final CustomField optionsManagerViewed = new CustomField(Category.Hidden, "optionsManagerViewed", "", 0);
    public final BooleanField netherSurfaceLighting = new BooleanField(ClientCategory.General, "jm.common.nether_surface_lighting", true, 10);
    /** 0 follows the game's render distance. */
    public final RenderDistanceIntField renderDistanceSurfaceMax = new RenderDistanceIntField(ClientCategory.General, "jm.common.renderdistance_surface_max", 0, 32, 0, 20);
    public final RenderDistanceIntField renderDistanceCaveMax = new RenderDistanceIntField(ClientCategory.General, "jm.common.renderdistance_cave_max", 0, 32, 3, 30);

    @Override
    public String getName() {
        // This name picks the config file, so changing it would leave settings already saved under
        // the old file unread.
        return "core";
    }
}
