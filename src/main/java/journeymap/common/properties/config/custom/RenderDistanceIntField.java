/*
 * Integer render-distance setting in which zero switches on a custom message. In that case
 * getCustomMessage shows the setting's translated name together with the distance that
 * JourneymapClient reports, and getCustomToolTip gives the matching tooltip. For any other value
 * the tooltip is null.
 */
package journeymap.common.properties.config.custom;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.config.IntegerField;

public class RenderDistanceIntField extends IntegerField
{
    public RenderDistanceIntField(Category category, String key, int minValue, int maxValue, int defaultValue, int sortOrder)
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
        // The boolean argument is true only when this field's key is
        // jm.common.renderdistance_cave_max.
        return Constants.getString("jm.common.renderdistance_synced", Constants.getString(this.getKey()), JourneymapClient.getInstance().getRenderDistance(this.getKey().equals("jm.common.renderdistance_cave_max")));
    }

    @Override
    public String getCustomToolTip()
    {
        if (this.hasCustomMessage())
        {
            return Constants.getString("jm.common.renderdistance_synced.tooltip", Constants.getString(this.getKey()+".tooltip"));
        }
        return null;
    }
}
