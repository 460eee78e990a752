package journeymap.common.properties;

import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.common.Journeymap;

/**
 * The server's property groups: here the addons' options, by mod id. An admin's client asks for
 * a group by type and key and saves it back as JSON.
 */
public class PropertiesManager
{
    /** The type of the addon groups in the admin property packets; their key is the mod id. */
    public static final int ADDON = 1;
    private static final PropertiesManager INSTANCE = new PropertiesManager();
    /**
     * Keyed by mod id; registering the same id again replaces the earlier group.
     */
    private final Map<String, AddonServerProperties> addonProperties = new ConcurrentHashMap<>();

    public static PropertiesManager getInstance()
    {
        return INSTANCE;
    }

    /** Loads the group (its defaults, repaired where bad) and keeps it under the mod id. */
    public void registerAddonProperties(String modId, AddonServerProperties properties)
    {
        // Loaded before it is stored, so a lookup never returns an unloaded group.
        properties.load();
        addonProperties.put(modId, properties);
    }

    public AddonServerProperties getAddonProperties(String modId)
    {
        return addonProperties.get(modId);
    }

    /** The group of that type and key as JSON, or null when there is none. */
    public String getPayload(int type, String key)
    {
        // Only the ADDON type is served; any other type gives null.
        AddonServerProperties properties = type == ADDON ? addonProperties.get(key) : null;
        return properties == null ? null : properties.getGson(true).toJson(properties);
    }

    /**
     * Takes the values of a group sent back as JSON into the registered group, repairs bad ones and
     * saves; returns the stored group as JSON, or null when no such group is registered.
     */
    public String save(int type, String payload)
    {
        try
        {
            // For other types modId stays null and only the warning below is logged.
            String modId = type == ADDON ? addonModId(payload) : null;
            AddonServerProperties properties = modId == null ? null : addonProperties.get(modId);
            if (properties == null)
            {
                Journeymap.getLogger().warn("No server properties of type {} to save for {}", type, modId);
                return null;
            }
            // Only the values of fields the registered group already has are taken. validate(true)
            // then resets any value that fails its field's checks to the default.
            properties.updateFrom(AddonServerProperties.fromPayload(modId, payload));
            properties.validate(true);
            properties.save();
            return getPayload(type, modId);
        }
        catch (RuntimeException e)
        {
            Journeymap.getLogger().warn("Can't save server properties of type {}: {}", type, e.toString());
            return null;
        }
    }

    /** The mod id that an addon group's JSON names. */
    public static String addonModId(String payload)
    {
        // Throws when the payload is not an object or has no "modId".
        return JsonParser.parseString(payload).getAsJsonObject().get("modId").getAsString();
    }
}
