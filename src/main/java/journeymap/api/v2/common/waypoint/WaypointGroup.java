package journeymap.api.v2.common.waypoint;

import java.util.List;

public interface WaypointGroup {
    String getGuid();

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    String getModId();

    int getColor();

    void setColor(int color);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isLocked();

    void setLocked(boolean locked);

    /** The guids of the waypoints in this group. */
    List<String> getWaypointIds();

    /** Whether the group is saved (else it lives in memory only). */
    boolean isPersistent();
}
