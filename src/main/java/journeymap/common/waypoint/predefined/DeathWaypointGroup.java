/*
 * A locked group for death waypoints that, when built fresh, turns on colour override with red as
 * its colour.
 */
package journeymap.common.waypoint.predefined;

import java.util.Map;
import java.util.Optional;

import journeymap.common.waypoint.GroupSettings;
import journeymap.common.waypoint.WaypointIcon;

public class DeathWaypointGroup extends LockedGroup {
    public DeathWaypointGroup(String modId, String name, String guid) {
        super(modId, name, guid);
        settings.colorOverride = true;
        // 0xff0000 is pure red as RGB.
        color = 0xff0000;
    }

    public DeathWaypointGroup(String name, String version, String modId, String guid, Optional<String> description, Optional<Integer> color, WaypointIcon defaultIcon, GroupSettings settings, Optional<String> authorMessage, Optional<Map<String, String>> customData) {
        // Unlike the short constructor, this keeps the supplied settings and colour and forces no
        // override.
        super(name, version, modId, guid, description, color, defaultIcon, settings, authorMessage, null, customData);
    }
}
