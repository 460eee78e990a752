/*
 * Holds a cave-layer slice index for one minimap, where each slice covers 16 blocks of height. The
 * tooltip turns the slice into its block Y span. updateSlices rebuilds the allowed range and the
 * default from the client's current level whenever the top slice changes. isEnabled refreshes that
 * range and then decides whether the control applies. The enabled flag is kept as an attribute, so
 * the last answer is reused when the minimap's properties cannot be found.
 */
package journeymap.common.properties.config.custom;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.model.map.MapType;
import journeymap.client.properties.MiniMapProperties;
import journeymap.client.ui.option.MapTypeProvider;
import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.config.IntegerField;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

public class MinimapCaveLayerIntField extends IntegerField
{

    private static final String ATTR_PARENT_ID = "minimap_properties_id";

    public MinimapCaveLayerIntField(Category category, String key, int minValue, int maxValue, int defaultValue, int minimapId, int sortOrder)
    {
        // The sort order of 100 passed here is replaced by the sortOrder call below.
        super(category, key, minValue, maxValue, defaultValue, 100);
        // isEnabled uses this id to fetch the owning minimap's properties.
        this.put(ATTR_PARENT_ID, minimapId);
        this.put("enabled", true);
        this.sortOrder(sortOrder);
    }

    @Override
    public String getTooltip()
    {
        int slice = this.get();
        // Shifting by 4 multiplies by 16: slice 3 spans Y 48 to 63, and slice -4 spans -64 to -49.
        int minY = slice << 4;
        int maxY = ((slice + 1) << 4) - 1;
        return Constants.getString("jm.fullscreen.map_cave_layers.button.tooltip", minY, maxY);
    }

    public void updateSlices()
    {
        Level world = Minecraft.getInstance().level;
        if (world != null)
        {
            // The range is recomputed when the stored maximum differs. The top slice starts from
            // minY: a logical height of 384 with minY -64 gives slices -4 to 19.
            int maxSlice = ((world.dimensionType().minY() + world.dimensionType().logicalHeight()) >> 4) - 1;
            if (this.getMaxValue() != maxSlice)
            {
                int minSlice = world.dimensionType().minY() / 16;
                // Only the range and the default change here, and the stored value is left as is;
                // a sea level of 63 gives a default slice of 3.
                int seaLevel = Math.round(world.getSeaLevel() >> 4);
                this.range(minSlice, maxSlice);
                this.defaultValue(seaLevel);
            }
        }
    }

    public void setId(int minimapId)
    {
        this.put(ATTR_PARENT_ID, minimapId);
    }

    @Override
    public boolean isEnabled()
    {
        this.updateSlices();
        MiniMapProperties prop = JourneymapClient.getInstance().getMiniMapProperties(this.getIntegerAttr(ATTR_PARENT_ID));
        if (prop != null)
        {
            // Enabled only when that minimap is on and locked to the underground map type.
            this.put("enabled",  prop.minimapLockedMapType.get().equals(MapTypeProvider.from(MapType.Name.underground)) && prop.enabled.get());
        }
        // If the properties were not found, the last stored flag is returned, which is true until
        // it is first computed.
        return this.getBooleanAttr("enabled");
    }

}
