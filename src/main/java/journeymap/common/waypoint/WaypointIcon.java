/*
 * Holds an icon's resource string, an optional tint and an opacity; only the resource string can
 * change after construction.
 */
package journeymap.common.waypoint;

import java.util.Optional;

/**
 * The icon drawn for a waypoint or offered by a group: an image resource, an optional tint and
 * its opacity.
 */
public class WaypointIcon {
    public static final String DEFAULT_ICON = "journeymap:textures/waypoint/icon/waypoint.png";

    private String resourceLocation;
    /**
     * Null means no tint; getColor wraps it as an Optional.
     */
    private final Integer color;
    private final float opacity;

    public WaypointIcon() {
        // The default icon resource, no tint and full opacity of 1.
        this(DEFAULT_ICON, Optional.empty(), 1f);
    }

    public WaypointIcon(String resourceLocation, Optional<Integer> color, float opacity) {
        this.resourceLocation = resourceLocation;
        this.color = color.orElse(null);
        this.opacity = opacity;
    }

    public WaypointIcon(WaypointIcon other) {
        // Copies the fields into a new icon, so changing the copy's resource does not touch the
        // original.
        this(other.resourceLocation, Optional.ofNullable(other.color), other.opacity);
    }

    public String getResourceLocation() {
        return resourceLocation;
    }

    public void setResourceLocation(String resourceLocation) {
        this.resourceLocation = resourceLocation;
    }

    public Optional<Integer> getColor() {
        return Optional.ofNullable(color);
    }

    public float getOpacity() {
        return opacity;
    }
}
