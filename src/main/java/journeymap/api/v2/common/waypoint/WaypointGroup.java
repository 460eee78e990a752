package journeymap.api.v2.common.waypoint;

import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * A group holds its waypoints by guid, and each waypoint names its group through getGroupId.
 */
public interface WaypointGroup {
    String getGuid();

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    String getModId();

    Integer getColor();

    /**
     * Takes a plain int, while getColor returns an Integer.
     */
    void setColor(int color);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isLocked();

    void setLocked(boolean locked);

    /** The guids of the waypoints in this group. */
    List<String> getWaypointIds();

    /** Whether the group is saved (else it lives in memory only). */
    boolean isPersistent();

    /** Whether its colour and icon are drawn instead of each waypoint's own. */
    boolean colorOverride();

    void setColorOverride(boolean colorOverride);

    boolean iconOverride();

    void setIconOverride(boolean iconOverride);

    boolean isShowOnLocatorBar();

    void setShowOnLocatorBar(boolean show);

    /** A short label shown with the group; empty when none. */
    String getTag();

    void setTag(String tag);

    Identifier getIconIdentifier();

    /**
     * The setter's name differs from the getter's, getIconIdentifier, but both handle the same
     * icon.
     */
    void setIconResourceLocation(Identifier icon);

    /** The tint of the group's icon: its own, else the group colour. */
    int getIconColor();
}
