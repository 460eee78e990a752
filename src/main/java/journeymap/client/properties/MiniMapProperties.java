package journeymap.client.properties;

import journeymap.client.model.map.MapType;
import journeymap.client.ui.option.MapTypeProvider;
import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.config.BooleanField;
import journeymap.common.properties.config.EnumField;
import journeymap.common.properties.config.custom.MinimapCaveLayerIntField;

/**
 * Settings of one minimap (id 1 or 2).
 */
public class MiniMapProperties extends MapProperties {
    public final BooleanField enabled = new BooleanField(ClientCategory.MiniMap, "jm.minimap.enable_minimap", true, true, 10);
    public final EnumField<MapTypeProvider> minimapLockedMapType = new EnumField<>(ClientCategory.MiniMap, "jm.minimap.locked_map_type", MapTypeProvider.from(MapType.Name.day), 20);
    /** Built with the slices of the tallest world the game allows (Y -2032 to 2031); a world narrows it to its own. */
    public final MinimapCaveLayerIntField caveLayer = new MinimapCaveLayerIntField(ClientCategory.MiniMap, "jm.minimap.cave_layer", -127, 126, 3, 0, 30);
    /**
     * The id is not a setting; it only picks the file name and is set in the constructor.
     */
    protected final transient int id;

    public MiniMapProperties(int id) {
        this.id = id;
        // This is done here, not at the field, because field initialisers run before the id is
        // assigned.
        caveLayer.setId(id);
        showMobNames.setId(id);
    }

    @Override
    public String getName() {
        // For example, id 2 gives the file journeymap.minimap2.config.
        return "minimap" + id;
    }
}
