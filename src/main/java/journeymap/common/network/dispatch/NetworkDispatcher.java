/*
 * Turns each JourneyMap packet send into a single call. The server-side methods send to one
 * ServerPlayer through Dispatcher.sendToClient, and the client-side methods send to the server
 * through sendToServer. The class holds no state, and each method builds its packet at call time.
 * Permission and scope packets are computed from PermissionsManager and the saved PlayerData when
 * sent, so they go stale when a player's admin status changes and must be sent again, as
 * PaperOpListener does. Share submits and pending actions are split into several packets so that
 * none exceeds the bound the server decodes.
 */
package journeymap.common.network.dispatch;

import com.google.common.collect.Lists;

import commonnetwork.api.Dispatcher;

import java.util.ArrayList;
import java.util.List;

import journeymap.common.Journeymap;
import journeymap.common.nbt.PlayerData;
import journeymap.common.network.packets.ClientPermissionsPacket;
import journeymap.common.network.packets.GlobalWaypointVisibilityPacket;
import journeymap.common.network.packets.HandshakePacket;
import journeymap.common.network.packets.WaypointAvailableScopesPacket;
import journeymap.common.network.packets.WaypointCrudRequestPacket;
import journeymap.common.network.packets.WaypointCrudResponsePacket;
import journeymap.common.network.packets.WaypointNotificationPacket;
import journeymap.common.network.packets.WaypointPushPacket;
import journeymap.common.network.packets.WaypointQueryPacket;
import journeymap.common.network.packets.WaypointScopeRequestPacket;
import journeymap.common.network.packets.WaypointScopeResponsePacket;
import journeymap.common.network.packets.WaypointSettingsResponsePacket;
import journeymap.common.network.packets.WaypointSettingsUpdatePacket;
import journeymap.common.network.packets.WaypointShareOperationPacket;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;
import journeymap.common.network.packets.crud.WaypointCrudAction;
import journeymap.common.network.packets.crud.WaypointCrudActionType;
import journeymap.common.network.packets.crud.WaypointCrudResult;
import journeymap.common.network.packets.share.WaypointShareOperation;
import journeymap.common.util.PermissionsManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * The server's sends to players, and the client's sends to the server.
 */
public class NetworkDispatcher {
    public void sendHandshake(ServerPlayer player) {
        // The handshake carries Journeymap.VERSION.
        Dispatcher.sendToClient(new HandshakePacket(Journeymap.VERSION), player);
    }

    /** The permissions as they are for a player who is (or is not) a server admin. */
    public void sendClientPermissions(ServerPlayer player, boolean admin) {
        // admin comes from the caller rather than from the manager, so PaperOpListener can send
        // the status an op or deop command is about to set.
        PermissionsManager pm = PermissionsManager.getInstance();
        // The server-wide settings (waypoints allowed, death points) are read fresh on each send,
        // and global-only is judged for the given admin flag.
        Dispatcher.sendToClient(new ClientPermissionsPacket(admin, pm.isWaypointsAllowed(),
                pm.isGlobalWaypointsOnly(admin), pm.isDeathPointsAllowed()), player);
    }

    /** SELF (unless global waypoints only) and PENDING; admins also GLOBAL and each known player's USER scope. */
    public void sendAvailableScopes(ServerPlayer player, boolean admin) {
        // Example: a non-admin for whom global-only is false gets SELF and PENDING. An admin with
        // global-only false and two other players in PlayerData gets SELF, PENDING, GLOBAL and two
        // USER entries.
        List<WaypointAvailableScopesPacket.ScopeEntry> scopes = new ArrayList<>();
        if (!PermissionsManager.getInstance().isGlobalWaypointsOnly(admin)) {
            scopes.add(new WaypointAvailableScopesPacket.ScopeEntry("SELF", "", ""));
        }
        scopes.add(new WaypointAvailableScopesPacket.ScopeEntry("PENDING", "", ""));
        if (admin) {
            scopes.add(new WaypointAvailableScopesPacket.ScopeEntry("GLOBAL", "", ""));
            // Lists every player with an entry in PlayerData, online or not, and skips the admin's
            // own UUID. The USER entries follow the HashMap's order, which is unspecified.
            PlayerData.getPlayerData().getAllPlayers().stream()
                    .filter(dto -> !dto.getUuid().equals(player.getStringUUID()))
                    .forEach(dto -> scopes.add(new WaypointAvailableScopesPacket.ScopeEntry("USER", dto.getUuid(), dto.getDisplayName())));
        }
        Dispatcher.sendToClient(new WaypointAvailableScopesPacket(scopes), player);
    }

    public void sendWaypointScopeResponse(ServerPlayer player, String scopeType, String scopeUserId,
                                          List<CompoundTag> groups, List<CompoundTag> waypoints) {
        Dispatcher.sendToClient(new WaypointScopeResponsePacket(scopeType, scopeUserId, groups, waypoints), player);
    }

    public void sendWaypointPush(ServerPlayer player, String scopeType, String scopeUserId, List<CompoundTag> waypoints) {
        // UPSERT carries the waypoint tags with a null guid list; the delete below does the
        // reverse, so each push sets exactly one of the two lists.
        Dispatcher.sendToClient(new WaypointPushPacket(WaypointPushPacket.Action.UPSERT, scopeType, scopeUserId, waypoints, null), player);
    }

    public void sendWaypointDelete(ServerPlayer player, String scopeType, String scopeUserId, List<String> guids) {
        Dispatcher.sendToClient(new WaypointPushPacket(WaypointPushPacket.Action.DELETE, scopeType, scopeUserId, null, guids), player);
    }

    public void sendCrudSaveSuccess(ServerPlayer player, WaypointCrudActionType type, String scopeType, CompoundTag nbt) {
        sendCrud(player, new WaypointCrudResult.SaveSuccess(type, nbt), scopeType);
    }

    public void sendCrudIdSuccess(ServerPlayer player, WaypointCrudActionType type, String scopeType, String id) {
        sendCrud(player, new WaypointCrudResult.IdSuccess(type, id), scopeType);
    }

    /** A missing message (an exception without one) is sent as "unknown error". */
    public void sendCrudFailure(ServerPlayer player, WaypointCrudActionType type, String scopeType, String message) {
        sendCrud(player, new WaypointCrudResult.Failure(type, message == null ? "unknown error" : message), scopeType);
    }

    private void sendCrud(ServerPlayer player, WaypointCrudResult result, String scopeType) {
        // A null scope is sent as the empty string, so the response never carries a null scope.
        Dispatcher.sendToClient(new WaypointCrudResponsePacket(result, scopeType == null ? "" : scopeType), player);
    }

    public void sendWaypointShareTargets(ServerPlayer player, List<WaypointShareTargetsResponsePacket.PlayerEntry> entries) {
        Dispatcher.sendToClient(new WaypointShareTargetsResponsePacket(entries), player);
    }

    public void sendWaypointNotification(ServerPlayer player, String senderName, CompoundTag waypointNbt) {
        Dispatcher.sendToClient(new WaypointNotificationPacket(senderName, waypointNbt), player);
    }

    public void sendWaypointSettingsResponse(ServerPlayer player, WaypointSettingsResponsePacket response) {
        Dispatcher.sendToClient(response, player);
    }

    // The client's sends to the server.

    public void sendWaypointScopeRequest(String scopeType, String scopeUserId) {
        Dispatcher.sendToServer(new WaypointScopeRequestPacket(scopeType, scopeUserId));
    }

    public void sendWaypointCrudRequest(WaypointCrudAction action, String scopeType, String scopeUserId) {
        Dispatcher.sendToServer(new WaypointCrudRequestPacket(action, scopeType, scopeUserId));
    }

    /** In packets of at most MAX_WAYPOINTS waypoints, the bound the server decodes. */
    public void sendWaypointShareSubmit(List<CompoundTag> waypointNbts, List<String> targetUuids, boolean allKnownUsers) {
        // Lists.partition gives consecutive slices; if MAX_WAYPOINTS were 50, then 120 waypoints
        // would go as 50, 50 and 20. An empty list sends no packet at all. targetUuids and
        // allKnownUsers are repeated in every part. The slices are views of waypointNbts, so the
        // caller must not change that list while this runs.
        for (List<CompoundTag> part : Lists.partition(waypointNbts, WaypointShareOperation.MAX_WAYPOINTS)) {
            Dispatcher.sendToServer(new WaypointShareOperationPacket(new WaypointShareOperation.Submit(part, targetUuids, allKnownUsers)));
        }
    }

    /** In packets of at most MAX_PENDING guids, the bound the server decodes. */
    public void sendWaypointPendingAction(List<String> waypointGuids, boolean accept) {
        // Split the same way as share submits, and an empty list again sends nothing. The accept
        // flag chooses between AcceptPending and DeclinePending for every part alike.
        for (List<String> part : Lists.partition(waypointGuids, WaypointShareOperation.MAX_PENDING)) {
            Dispatcher.sendToServer(new WaypointShareOperationPacket(accept
                    ? new WaypointShareOperation.AcceptPending(part) : new WaypointShareOperation.DeclinePending(part)));
        }
    }

    public void sendWaypointBlockUser(String targetUuid, boolean block) {
        // true sends BlockUser and false sends UnblockUser; both carry only the target's UUID.
        Dispatcher.sendToServer(new WaypointShareOperationPacket(block
                ? new WaypointShareOperation.BlockUser(targetUuid) : new WaypointShareOperation.UnblockUser(targetUuid)));
    }

    public void sendWaypointSettingsRequest() {
        // The settings and share-target queries share WaypointQueryPacket and differ only in
        // QueryType.
        Dispatcher.sendToServer(new WaypointQueryPacket(WaypointQueryPacket.QueryType.FETCH_SHARE_SETTINGS));
    }

    public void sendWaypointShareTargetsRequest() {
        Dispatcher.sendToServer(new WaypointQueryPacket(WaypointQueryPacket.QueryType.FETCH_SHARE_TARGETS));
    }

    public void sendWaypointSettingsUpdate(boolean acceptShares, boolean chatNotifications) {
        // Both flags are always sent together, so to change one the caller must pass the current
        // value of the other.
        Dispatcher.sendToServer(new WaypointSettingsUpdatePacket(acceptShares, chatNotifications));
    }

    public void sendGlobalWaypointVisibility(String id, boolean isGroup, boolean disabled, String targetUserId) {
        // isGroup says whether id names a group or a single waypoint.
        Dispatcher.sendToServer(new GlobalWaypointVisibilityPacket(id, isGroup, disabled, targetUserId));
    }
}
