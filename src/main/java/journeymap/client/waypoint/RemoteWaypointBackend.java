package journeymap.client.waypoint;

import journeymap.client.JourneymapClient;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.network.packets.crud.WaypointCrudAction;
import journeymap.common.waypoint.WaypointBackend;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointScope;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

/**
 * Sends each change to the server as a crud request; the server's pushes and scope replies then
 * update the stores.
 */
public class RemoteWaypointBackend implements WaypointBackend {
    @Override
    public boolean isRemote() {
        return true;
    }

    @Override
    public void saveWaypoint(WaypointScope scope, ClientWaypointImpl waypoint, boolean isNew) {
        // An encode failure throws here, so nothing is sent.
        send(scope, new WaypointCrudAction.SaveWaypoint((CompoundTag) ClientWaypointImpl.CODEC.encodeStart(NbtOps.INSTANCE, waypoint).getOrThrow()));
    }

    @Override
    public void deleteWaypoint(WaypointScope scope, String guid) {
        send(scope, new WaypointCrudAction.DeleteWaypoint(guid));
    }

    @Override
    public void transferWaypoint(WaypointScope scope, String guid, String targetGroupGuid) {
        send(scope, new WaypointCrudAction.TransferWaypoint(guid, targetGroupGuid));
    }

    @Override
    public void saveGroup(WaypointScope scope, WaypointGroupImpl group, boolean isNew) {
        send(scope, new WaypointCrudAction.SaveGroup((CompoundTag) WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.encodeStart(NbtOps.INSTANCE, group).getOrThrow()));
    }

    @Override
    public void deleteGroup(WaypointScope scope, String guid, boolean deleteWaypoints) {
        // A player's group still in the store goes through it, as in the local backend: the
        // store drops or moves its waypoints, then comes back here with the group gone.
        WaypointGroupImpl group = WaypointGroupStore.getInstance().getNullable(guid);
        // A global scope always goes straight to the server, even when the group is in the store.
        if (group != null && scope.type() != WaypointScope.Type.GLOBAL) {
            WaypointGroupStore.getInstance().remove(group, deleteWaypoints, scope);
            return;
        }
        // Reached for a global scope, or once the store has removed the group.
        send(scope, new WaypointCrudAction.DeleteGroup(guid, deleteWaypoints));
    }

    private static void send(WaypointScope scope, WaypointCrudAction action) {
        // The scope travels as its type's name and its user id.
        JourneymapClient.getInstance().getDispatcher().sendWaypointCrudRequest(action, scope.type().name(), scope.userId());
    }
}
