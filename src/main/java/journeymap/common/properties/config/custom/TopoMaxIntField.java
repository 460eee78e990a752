/*
 * Integer setting for the topographic maximum height, in which zero switches on a custom message
 * that reports the height actually in use. The message and the matching tooltip are built from the
 * field's translated key, and for any nonzero value the tooltip is null.
 */
package journeymap.common.properties.config.custom;

import journeymap.client.Constants;
import journeymap.client.world.JmBlockAccess;
import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.config.IntegerField;

import net.minecraft.client.Minecraft;

public class TopoMaxIntField extends IntegerField
{
    public TopoMaxIntField(Category category, String key, int minValue, int maxValue, int defaultValue, int sortOrder)
    {
        super(category, key, minValue, maxValue, defaultValue, sortOrder);
    }

    @Override
    public boolean hasCustomMessage()
    {
        return this.get() == 0;
    }

    @Override
    public String getCustomMessage()
    {
        // 320 is used when no level is loaded; once a level exists, the maximum Y comes from
        // JmBlockAccess.
        int max = 320;
        if (Minecraft.getInstance().level != null)
        {
            max = JmBlockAccess.INSTANCE.getMaxY();
        }
        return Constants.getString("jm.common.topo.height.max_synced", Constants.getString(this.getKey()), max);
    }

    @Override
    public String getCustomToolTip()
    {
        if (this.hasCustomMessage())
        {
            return Constants.getString("jm.common.topo.height.max_synced.tooltip", Constants.getString(this.getKey()+".tooltip"));
        }
        return null;
    }
}
