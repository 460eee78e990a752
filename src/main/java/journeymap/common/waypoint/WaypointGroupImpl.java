/*
 * Keeps one waypoint group's identity, colour, default icon, flags and free-form custom data, and
 * marks itself dirty when most of its setters change it. Guid, mod id and version are fixed at
 * construction, and the short constructors fill everything else with defaults. The flag getters
 * and setters read and write the GroupSettings object rather than fields of their own. The group's
 * waypoint ids are looked up in WaypointGroupStore on each call rather than held here.
 */
package journeymap.common.waypoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.JourneymapClient;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/**
 * A named group of waypoints with its colour, default icon and settings. Saved through
 * {@code WaypointGroupCodecs}.
 */
public class WaypointGroupImpl implements WaypointGroup {
    /**
     * Version string given to groups built by the short constructors.
     */
    public static final String CURRENT_VERSION = "1";

    protected String name;
    protected final String version;
    protected final String modId;
    protected final String guid;
    protected String description;
    protected int color;
    protected WaypointIcon defaultIcon;
    protected GroupSettings settings;
    @Nullable
    protected String authorMessage;
    @Nullable
    protected String imageName;
    protected final Map<String, String> customData = new HashMap<>();
    /**
     * Set by the setters as a change marker; only setDirty clears it.
     */
    private boolean dirty;

    public WaypointGroupImpl(String modId, String name) {
        // Each call makes a new random guid, so two groups built with the same mod id and name are
        // still distinct.
        this(modId, name, UUID.randomUUID().toString());
    }

    public WaypointGroupImpl(String modId, String name, String guid) {
        // Defaults are the current version, an empty description, colour 0xffffff, the default
        // icon, fresh settings (enabled and shown on the locator bar), and no author message,
        // image or custom data.
        this(name, CURRENT_VERSION, modId, guid, Optional.empty(), Optional.empty(), new WaypointIcon(),
                new GroupSettings(), Optional.empty(), null, Optional.empty());
    }

    public WaypointGroupImpl(String name, String version, String modId, String guid, Optional<String> description,
                             Optional<Integer> color, WaypointIcon defaultIcon, GroupSettings settings,
                             Optional<String> authorMessage, @Nullable String imageName,
                             Optional<Map<String, String>> customData) {
        this.name = name;
        this.version = version;
        this.modId = modId;
        this.guid = guid;
        // Absent optionals become "" for the description, 0xffffff for the colour and null for the
        // author message. customData is copied in, so later changes to the caller's map do not
        // reach this group.
        this.description = description.orElse("");
        this.color = color.orElse(0xffffff);
        this.defaultIcon = defaultIcon;
        this.settings = settings;
        this.authorMessage = authorMessage.orElse(null);
        this.imageName = imageName;
        customData.ifPresent(this.customData::putAll);
    }

    @Override
    public String getGuid() {
        return guid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
        dirty = true;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String getModId() {
        return modId;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
        dirty = true;
    }

    @Override
    public Integer getColor() {
        return color;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        dirty = true;
    }

    public WaypointIcon getDefaultIcon() {
        return defaultIcon;
    }

    public GroupSettings getSettings() {
        // Returns the live settings object; flags changed through it directly do not set the dirty
        // flag.
        return settings;
    }

    public Optional<String> getAuthorMessage() {
        return Optional.ofNullable(authorMessage);
    }

    @Nullable
    public String getImageName() {
        return imageName;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    @Override
    public boolean isEnabled() {
        return settings.enable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Writes into the settings object, so anyone holding the same GroupSettings sees the
        // change.
        settings.enable = enabled;
        dirty = true;
    }

    @Override
    public boolean isLocked() {
        return settings.locked;
    }

    @Override
    public void setLocked(boolean locked) {
        settings.locked = locked;
    }

    @Override
    public boolean colorOverride() {
        return settings.colorOverride;
    }

    @Override
    public void setColorOverride(boolean colorOverride) {
        settings.colorOverride = colorOverride;
        dirty = true;
    }

    @Override
    public boolean iconOverride() {
        return settings.iconOverride;
    }

    @Override
    public void setIconOverride(boolean iconOverride) {
        settings.iconOverride = iconOverride;
        dirty = true;
    }

    @Override
    public boolean isShowOnLocatorBar() {
        return settings.showOnLocatorBar;
    }

    @Override
    public void setShowOnLocatorBar(boolean show) {
        settings.showOnLocatorBar = show;
        dirty = true;
    }

    /** Shown on the locator bar when enabled, its setting says so and the bar shows waypoints at all. */
    public boolean shouldShowOnLocatorBar() {
        return isEnabled() && isShowOnLocatorBar() && JourneymapClient.getInstance().getWaypointProperties().displayOnLocatorBar.get();
    }

    @Override
    public String getTag() {
        // The tag lives in customData under "tag"; with none set this returns "".
        return customData.getOrDefault("tag", "");
    }

    @Override
    public void setTag(String tag) {
        customData.put("tag", tag);
        dirty = true;
    }

    @Override
    public Identifier getIconIdentifier() {
        // Parses the icon's stored string on every call rather than caching an Identifier.
        return Identifier.parse(defaultIcon.getResourceLocation());
    }

    @Override
    public void setIconResourceLocation(Identifier icon) {
        defaultIcon.setResourceLocation(icon.toString());
        dirty = true;
    }

    @Override
    public int getIconColor() {
        // The icon's own tint wins, and an untinted icon falls back to the group colour: with no
        // icon tint and a group colour of 0xff0000, this returns 0xff0000.
        return defaultIcon.getColor().orElse(color);
    }

    /** How many of the client's stored waypoints are in this group. */
    public int count() {
        // Fetches the id list from the store each time, so the count follows the store's current
        // contents.
        return getWaypointIds().size();
    }

    /** The client's stored waypoints in this group. */
    @Override
    public List<String> getWaypointIds() {
        return WaypointGroupStore.getInstance().getWaypointsIds(this);
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public String toString() {
        return "WaypointGroup{" + guid + ", '" + name + "', mod=" + modId + ", enabled=" + isEnabled() + "}";
    }
}
