/*
 * Boolean field whose enabled state mirrors the showEntityNames setting of the map it belongs to.
 * isEnabled picks either a minimap's properties by the stored id or the fullscreen properties,
 * copies that flag into the enabled attribute and returns the attribute.
 */
package journeymap.common.properties.config.custom;

import journeymap.client.JourneymapClient;
import journeymap.client.properties.MapProperties;
import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.config.BooleanField;

public class ShowEntityNamesBooleanField extends BooleanField
{

    private static final String ATTR_PARENT_ID = "properties_id";

    public ShowEntityNamesBooleanField(Category category, String key, boolean defaultValue, int sortOrder)
    {
        super(category, key, defaultValue, sortOrder);
        // This enabled state is used until some properties can be read.
        this.put("enabled", true);
    }

    public void setId(int minimapId)
    {
        this.put(ATTR_PARENT_ID, minimapId);
    }

    @Override
    public boolean isEnabled()
    {
        MapProperties properties;
        // Without an id set through setId, the field belongs to the fullscreen map.
        Integer id = this.getIntegerAttr(ATTR_PARENT_ID);
        // An id of zero or below also falls through to the fullscreen properties.
        if (id != null && id > 0)
        {
            properties = JourneymapClient.getInstance().getMiniMapProperties(this.getIntegerAttr(ATTR_PARENT_ID));
        }
        else
        {
            properties = JourneymapClient.getInstance().getFullMapProperties();
        }

        if (properties != null)
        {
            this.put("enabled", properties.showEntityNames.get());
        }
        // If the properties were null, the previously stored flag is returned.
        return this.getBooleanAttr("enabled");
    }

}
