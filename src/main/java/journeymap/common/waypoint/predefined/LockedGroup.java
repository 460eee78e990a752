/*
 * The base for predefined groups that must stay locked.
 */
package journeymap.common.waypoint.predefined;

import java.util.Map;
import java.util.Optional;

import journeymap.common.waypoint.GroupSettings;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointIcon;

public class LockedGroup extends WaypointGroupImpl {
    public LockedGroup(String modId, String name, String guid) {
        super(modId, name, guid);
        // The lock is set after the superclass constructor so nothing it does can leave the group
        // unlocked.
        settings.locked = true;
    }

    public LockedGroup(String name, String version, String modId, String guid, Optional<String> description, Optional<Integer> color, WaypointIcon defaultIcon, GroupSettings settings, Optional<String> authorMessage, String imageName, Optional<Map<String, String>> customData) {
        super(name, version, modId, guid, description, color, defaultIcon, settings, authorMessage, imageName, customData);
        // Runs after super, so even settings passed in unlocked end up locked.
        this.settings.locked = true;
    }
}
