package journeymap.common.network.handler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.log.ChatLog;
import journeymap.client.ui.waypointmanager.WaypointManager;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.PendingBadgeState;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.client.waypoint.WaypointScopeSnapshotCache;
import journeymap.client.waypoint.WaypointShareTargetsCache;
import journeymap.common.Journeymap;
import journeymap.common.network.packets.ClientPermissionsPacket;
import journeymap.common.network.packets.HandshakePacket;
import journeymap.common.network.packets.ServerAdminSavePropPacket;
import journeymap.common.network.packets.WaypointAvailableScopesPacket;
import journeymap.common.network.packets.WaypointCrudResponsePacket;
import journeymap.common.network.packets.WaypointNotificationPacket;
import journeymap.common.network.packets.WaypointPushPacket;
import journeymap.common.network.packets.WaypointScopeResponsePacket;
import journeymap.common.network.packets.WaypointSettingsResponsePacket;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;
import journeymap.common.network.packets.crud.WaypointCrudResult;
import journeymap.common.properties.AddonServerProperties;
import journeymap.common.properties.PropertiesManager;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeDescriptor;
import journeymap.common.waypoint.WaypointScopeSnapshot;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

/**
 * Applies the server's packets on the client: permissions, scopes and their waypoints, share
 * targets, settings and notifications.
 */
public class ClientPacketHandler {
    /** Kept statically, because each settings reply is handled by a new handler. */
    private static WaypointSettingsResponsePacket lastSettingsResponse;

    /**
     * Null until a settings reply is handled or stored through the setter.
     */
    public static WaypointSettingsResponsePacket getLastSettingsResponse() {
        return lastSettingsResponse;
    }

    /**
     * Lets code without a handler instance store the reply; passing null clears it.
     */
    public static void setLastSettingsResponse(WaypointSettingsResponsePacket packet) {
        lastSettingsResponse = packet;
    }

    /** The server has the mod: the waypoints now live there. */
    public void onHandshake(HandshakePacket packet) {
        // The version is only logged; nothing here compares it with the client's own.
        Journeymap.getLogger().info("Server has JourneyMap {}", packet.getVersion());
        WaypointHandler.getInstance().onServerHandshake();
    }

    public void onClientPermissions(ClientPermissionsPacket packet) {
        // Four booleans passed by position: keep this order in step with setPermissions, as a swap
        // still compiles and hands out the wrong permission.
        JourneymapClient.getInstance().getStateHandler().setPermissions(packet.isServerAdmin(), packet.isWaypointsAllowed(),
                packet.isGlobalWaypointsOnly(), packet.isDeathPointsAllowed());
    }

    /** Keeps the scopes the player may open and asks for the player's own waypoints. */
    public void onAvailableScopes(WaypointAvailableScopesPacket packet) {
        // An empty display name falls back to the translated scope type, e.g. type "SELF" looks up
        // "jm.waypoint.scope.self". Locale.ROOT keeps the lowercasing the same in every user
        // locale.
        WaypointStore.getInstance().setAvailableScopes(packet.getScopes().stream()
                .map(e -> new WaypointScopeDescriptor(WaypointScope.of(e.scopeType(), e.userId()), e.displayName().isEmpty()
                        ? Constants.getString("jm.waypoint.scope." + e.scopeType().toLowerCase(Locale.ROOT)) : e.displayName()))
                .toList());
        // Only the SELF scope is asked for here, with an empty user id.
        JourneymapClient.getInstance().getDispatcher().sendWaypointScopeRequest(WaypointScope.Type.SELF.name(), "");
    }

    public void onWaypointScopeResponse(WaypointScopeResponsePacket packet) {
        // LinkedHashMap keeps the server's order; a later group with the same guid replaces the
        // earlier one but keeps its place.
        Map<String, WaypointGroupImpl> groups = new LinkedHashMap<>();
        packet.getGroups().forEach(tag -> {
            WaypointGroupImpl group = WaypointHandler.decodeGroup(tag);
            // A tag that fails to decode is dropped rather than failing the whole reply.
            if (group != null) groups.put(group.getGuid(), group);
        });
        Map<String, WaypointImpl> waypoints = new LinkedHashMap<>();
        putWaypoints(waypoints, packet.getWaypoints());
        // A full reply, so the groups are loaded as well.
        update(new WaypointScopeSnapshot(WaypointScope.of(packet.getScopeType(), packet.getScopeUserId()), groups, waypoints), true);
    }

    /** A change to some waypoints of a scope, applied to that scope's last snapshot. */
    public void onWaypointPush(WaypointPushPacket packet) {
        WaypointScopeSnapshot old = WaypointScopeSnapshotCache.get(WaypointScope.of(packet.getScopeType(), packet.getScopeUserId()));
        // Copied, so the cached snapshot stays as it was until update() caches the new one.
        Map<String, WaypointImpl> waypoints = new LinkedHashMap<>(old.waypoints());
        // Every action other than UPSERT is taken as a removal by guid; an unknown guid is simply
        // not found.
        if (packet.getAction() == WaypointPushPacket.Action.UPSERT) {
            putWaypoints(waypoints, packet.getWaypoints());
        } else {
            packet.getGuids().forEach(waypoints::remove);
        }
        // The old groups are carried over and not reloaded into the store.
        update(new WaypointScopeSnapshot(old.scope(), old.groups(), waypoints), false);
    }

    /** Successes come back as pushes and scope replies; a refusal is told in chat. */
    public void onWaypointCrudResponse(WaypointCrudResponsePacket packet) {
        if (packet.getResult() instanceof WaypointCrudResult.Failure failure) {
            ChatLog.announceError(Constants.getString("jm.waypoint.crud.failed", failure.errorMessage()));
        }
    }

    /** Shares arrived: the badge counts them; an empty sender name means no chat message. */
    public void onWaypointNotification(WaypointNotificationPacket packet) {
        // Counted once per packet, even when it carries several waypoints or has no sender name.
        PendingBadgeState.increment();
        if (!packet.getSenderName().isEmpty()) {
            // A null tag means several waypoints, so the message names only the sender; otherwise
            // it also names the waypoint, or "" if the tag has no name.
            CompoundTag tag = packet.getWaypointNbt();
            ChatLog.announce(Component.literal(tag == null ? Constants.getString("jm.waypoint.share.received_many", packet.getSenderName())
                    : Constants.getString("jm.waypoint.share.received", packet.getSenderName(), tag.getString("name").orElse(""))).withStyle(ChatFormatting.AQUA));
        }
    }

    public void onWaypointShareTargets(WaypointShareTargetsResponsePacket packet) {
        WaypointShareTargetsCache.set(packet.getEntries());
    }

    public void onWaypointSettingsResponse(WaypointSettingsResponsePacket packet) {
        lastSettingsResponse = packet;
    }

    /** The server's addon options (by mod id) as last sent to this admin, for the options screen. */
    public static final Map<String, AddonServerProperties> SERVER_ADDON_PROPERTIES = new ConcurrentHashMap<>();

    public void onServerAdminProperties(ServerAdminSavePropPacket packet) {
        // Keyed by the mod id read from the payload; a later payload for the same mod replaces the
        // earlier entry.
        String modId = PropertiesManager.addonModId(packet.getPayload());
        SERVER_ADDON_PROPERTIES.put(modId, AddonServerProperties.fromPayload(modId, packet.getPayload()));
    }

    /**
     * Fills by guid, so a waypoint already present is replaced; undecodable tags are skipped.
     */
    private static void putWaypoints(Map<String, WaypointImpl> waypoints, List<CompoundTag> tags) {
        tags.forEach(tag -> {
            ClientWaypointImpl wp = WaypointHandler.decodeWaypoint(tag);
            if (wp != null) waypoints.put(wp.getGuid(), wp);
        });
    }

    /**
     * The active scope's snapshot replaces the stores' groups and waypoints; while another scope
     * than GLOBAL is active, the GLOBAL ones are laid over it as locked entries. Then the snapshot
     * is cached, which runs a screen's callback, and an open waypoint manager shows the stores. A
     * push leaves the active scope's groups as they are (a group saved since the scope's reply is
     * not in the cached snapshot).
     */
    private static void update(WaypointScopeSnapshot snapshot, boolean withGroups) {
        WaypointScope scope = snapshot.scope();
        WaypointScope active = WaypointStore.getInstance().getActiveScope();
        // Only the active scope's snapshot reaches the stores; a snapshot for any other scope is
        // only cached.
        if (scope.equals(active)) {
            if (withGroups) WaypointGroupStore.getInstance().loadFromServerScope(snapshot.groups().values(), scope);
            WaypointStore.getInstance().loadFromServerScope(clientWaypoints(snapshot));
        }
        // The GLOBAL overlay is laid again when the active scope's own entries were just loaded,
        // or when GLOBAL itself changed. With GLOBAL active, its entries are already the main ones
        // and get no overlay.
        if (active != null && active.type() != WaypointScope.Type.GLOBAL && (scope.equals(active) || scope.type() == WaypointScope.Type.GLOBAL)) {
            // A GLOBAL snapshot is used as it arrives, since the cache still holds the previous
            // one; otherwise the cached GLOBAL snapshot is used.
            WaypointScopeSnapshot global = scope.type() == WaypointScope.Type.GLOBAL ? snapshot : WaypointScopeSnapshotCache.get(WaypointScope.global());
            WaypointGroupStore.getInstance().loadGlobalOverlay(global.groups().values());
            WaypointStore.getInstance().loadGlobalOverlay(clientWaypoints(global));
        }
        // Cached only after the stores are loaded, so the GLOBAL lookup above still sees the
        // previous snapshot and the callback run here sees the loaded stores.
        WaypointScopeSnapshotCache.put(snapshot);
        // Runs for every snapshot, active or not, so an open manager always shows the stores'
        // latest state.
        if (Minecraft.getInstance().screen instanceof WaypointManager manager) manager.refresh();
    }

    private static List<ClientWaypointImpl> clientWaypoints(WaypointScopeSnapshot snapshot) {
        // The cast holds because every waypoint enters through putWaypoints, which only stores
        // ClientWaypointImpl.
        return snapshot.waypoints().values().stream().map(wp -> (ClientWaypointImpl) wp).toList();
    }
}
