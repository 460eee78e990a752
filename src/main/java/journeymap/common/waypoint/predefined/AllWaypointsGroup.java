/*
 * A locked group that stands for the whole waypoint store rather than a kept member list. Its id
 * list, enabled state and enable toggle are all read from or applied to WaypointStore on each
 * call, and it never shows on the locator bar.
 */
package journeymap.common.waypoint.predefined;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.GroupSettings;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointIcon;
import journeymap.common.waypoint.WaypointStore;

public class AllWaypointsGroup extends LockedGroup {
    public AllWaypointsGroup(String modId, String name, String guid) {
        super(modId, name, guid);
        settings.locked = true;
    }

    public AllWaypointsGroup(String name, String version, String modId, String guid, Optional<String> description, Optional<Integer> color, WaypointIcon defaultIcon, GroupSettings settings, Optional<String> authorMessage, Optional<Map<String, String>> customData) {
        // Passes no image name up to LockedGroup.
        super(name, version, modId, guid, description, color, defaultIcon, settings, authorMessage, null, customData);
        this.settings.locked = true;
    }

    @Override
    public List<String> getWaypointIds() {
        // Lists every stored waypoint's guid, whatever group it belongs to.
        return WaypointStore.getInstance().getAll().stream().map(Waypoint::getGuid).toList();
    }

    @Override
    public boolean isEnabled() {
        // Only waypoints whose own group is enabled are counted, so a disabled waypoint inside a
        // disabled group does not make this group read as disabled.
        List<ClientWaypointImpl> validWaypoints = WaypointStore.getInstance().getAll().stream().filter(wp -> WaypointGroupStore.getInstance().get(wp.getGroupId()).isEnabled()).toList();
        // True when no counted waypoint is disabled, which includes an empty store; e.g. counted
        // states enabled, enabled, disabled give false.
        return validWaypoints.stream().filter(wp -> !wp.isEnabled()).toList().isEmpty();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Every waypoint in the store is set to the argument.
        WaypointStore.toggleAllWaypoints(enabled);
    }

    @Override
    public boolean isShowOnLocatorBar() {
        return false;
    }

    @Override
    public boolean shouldShowOnLocatorBar() {
        return false;
    }
}
