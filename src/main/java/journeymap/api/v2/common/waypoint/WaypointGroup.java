package journeymap.api.v2.common.waypoint;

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
}
