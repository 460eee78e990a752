/*
 * Applies waypoint and group changes on the client alone. Waypoint saves and deletes go through
 * the handler's DAO, which is written to disk straight away. Transfers and group changes are
 * handed to the group store, which also receives the scope. The isNew flag is never read.
 */
package journeymap.client.waypoint;

import journeymap.common.nbt.waypoint.WaypointDAO;
import journeymap.common.waypoint.WaypointBackend;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

/**
 * Keeps the changes in the world's waypoints file; the scope does not matter here.
 */
public class LocalWaypointBackend implements WaypointBackend {
    @Override
    public boolean isRemote() {
        // Returns false: every change here is applied on the client, with nothing sent to a
        // server.
        return false;
    }

    @Override
    public void saveWaypoint(WaypointScope scope, ClientWaypointImpl waypoint, boolean isNew) {
        WaypointDAO dao = WaypointHandler.getInstance().getDao();
        dao.addWaypoint(waypoint);
        // An unforced save, so the file is written only if the DAO is marked dirty.
        dao.save(false);
    }

    @Override
    public void deleteWaypoint(WaypointScope scope, String guid) {
        ClientWaypointImpl waypoint = WaypointStore.getInstance().get(guid);
        // An unknown guid is ignored, and the file is left untouched.
        if (waypoint != null) {
            WaypointDAO dao = WaypointHandler.getInstance().getDao();
            dao.deleteWaypoint(waypoint);
            dao.save(false);
            // This runs only after the save returns, so if the save throws, the waypoint stays in
            // the store.
            WaypointStore.getInstance().removeLocal(guid);
        }
    }

    @Override
    public void transferWaypoint(WaypointScope scope, String guid, String targetGroupGuid) {
        WaypointGroupStore.getInstance().transferWaypoint(WaypointGroupStore.getInstance().get(targetGroupGuid), guid, scope);
    }

    @Override
    public void saveGroup(WaypointScope scope, WaypointGroupImpl group, boolean isNew) {
        WaypointGroupStore.getInstance().put(group, scope);
    }

    @Override
    public void deleteGroup(WaypointScope scope, String guid, boolean deleteWaypoints) {
        WaypointGroupImpl group = WaypointGroupStore.getInstance().getNullable(guid);
        // getNullable lets a guid with no group pass without effect.
        if (group != null) {
            WaypointGroupStore.getInstance().remove(group, deleteWaypoints, scope);
        }
    }
}
