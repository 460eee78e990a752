package journeymap.common.waypoint;

import java.util.HashMap;
import java.util.Map;

/**
 * Flags of a waypoint group, and the free-form display settings the waypoint manager keeps on
 * it (sort order and the like).
 */
public class GroupSettings {
    /**
     * Enabled and shown on the locator bar by default. Locked and both overrides start false.
     */
    public boolean enable = true;
    public boolean locked;
    public boolean colorOverride;
    public boolean iconOverride;
    public boolean showOnLocatorBar = true;
    private final Map<String, String> displaySettings = new HashMap<>();

    public GroupSettings() {
    }

    public GroupSettings(boolean enable, boolean locked, boolean colorOverride, boolean iconOverride,
                         boolean showOnLocatorBar, Map<String, String> displaySettings) {
        this.enable = enable;
        this.locked = locked;
        this.colorOverride = colorOverride;
        this.iconOverride = iconOverride;
        this.showOnLocatorBar = showOnLocatorBar;
        // The entries are copied, so later changes to the caller's map do not reach here. A null
        // map throws.
        this.displaySettings.putAll(displaySettings);
    }

    public boolean isEnabled() {
        return enable;
    }

    public Map<String, String> getDisplaySettings() {
        // This is the live map, so changes made through it change these settings.
        return displaySettings;
    }

    public String getDisplaySetting(String key, String defaultValue) {
        return displaySettings.getOrDefault(key, defaultValue);
    }

    /** Returns the previous value, or null. */
    public String setDisplaySetting(String key, String value) {
        return displaySettings.put(key, value);
    }
}
