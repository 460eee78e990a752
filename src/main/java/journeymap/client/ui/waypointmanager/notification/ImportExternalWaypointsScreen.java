/*
 * Notification screen whose rows are the external store's Xaero waypoints, each tagged with the
 * source "Xaero", so the user can choose which to import.
 */
package journeymap.client.ui.waypointmanager.notification;

import java.util.ArrayList;
import java.util.List;

import journeymap.common.waypoint.WaypointStore;

import net.minecraft.network.chat.Component;

public class ImportExternalWaypointsScreen extends NotificationScreen {

    public ImportExternalWaypointsScreen(Component title) {
        super(title);
    }

    @Override
    protected List<WaypointNotificationSlot> buildSlots() {
        ArrayList<WaypointNotificationSlot> list = new ArrayList<>();
        // One slot per waypoint, in store order; an empty Xaero set gives a panel with no rows.
        WaypointStore.getInstance().getExternalWaypoints().getXaeroWaypoints().forEach(wp -> {
            list.add(new WaypointNotificationSlot(wp, "Xaero"));
        });
        return list;
    }
}
