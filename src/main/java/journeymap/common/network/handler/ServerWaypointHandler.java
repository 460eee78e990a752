package journeymap.common.network.handler;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.api.services.EventBus;
import journeymap.api.services.Services;
import journeymap.api.v2.common.event.common.WaypointEvent;
import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.event.common.WaypointGroupTransferEvent;
import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.server.event.GlobalWaypointEvent;
import journeymap.api.v2.server.event.GlobalWaypointGroupEvent;
import journeymap.api.v2.server.event.WaypointPendingActionEvent;
import journeymap.api.v2.server.event.WaypointShareSubmitEvent;
import journeymap.common.Journeymap;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.nbt.GlobalWaypointData;
import journeymap.common.nbt.PlayerData;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.nbt.model.PendingWaypointDTO;
import journeymap.common.nbt.model.PlayerDTO;
import journeymap.common.nbt.model.ServerWaypointPlayerRecord;
import journeymap.common.network.dispatch.NetworkDispatcher;
import journeymap.common.network.packets.GlobalWaypointVisibilityPacket;
import journeymap.common.network.packets.WaypointCrudRequestPacket;
import journeymap.common.network.packets.WaypointScopeRequestPacket;
import journeymap.common.network.packets.WaypointSettingsResponsePacket;
import journeymap.common.network.packets.WaypointSettingsUpdatePacket;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;
import journeymap.common.network.packets.crud.WaypointCrudAction;
import journeymap.common.network.packets.crud.WaypointCrudActionType;
import journeymap.common.network.packets.share.WaypointShareOperation;
import journeymap.common.util.PermissionsManager;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

/**
 * Server-side handler for all waypoint network packets.
 * <p>
 * Posts cancellable events via {@link journeymap.api.services.EventBus} before applying
 * CRUD operations, enforces admin permission for GLOBAL and USER scopes as well as the
 * globalWaypointsOnly restriction, and dispatches scope requests to the correct data store.
 * Waypoints and groups are encoded and decoded with {@link WaypointCodecs} and
 * {@link WaypointGroupCodecs}.
 */
public class ServerWaypointHandler {

    /**
     * Tracks which scope each player last requested.
     * Key: player UUID, Value: scope type string ("SELF", "GLOBAL", "USER", "PENDING").
     * Used by {@link #broadcastGlobalScope} to send unfiltered global data to players viewing the GLOBAL scope.
     */
    private final Map<UUID, String> playerActiveScopes = new ConcurrentHashMap<>();

    // ── Scope Request ─────────────────────────────────────────────────────────

    /**
     * Handles a scope request from a client.
     * Gates admin-level scopes behind {@link PermissionsManager#canServerAdmin}.
     * Encodes the requested data via {@link WaypointCodecs} and sends scoped
     * groups and waypoints immediately. For SELF and USER scopes the GLOBAL scope
     * is sent as well (unless the player is the singleplayer host).
     *
     * @param sender the requesting player
     * @param packet packet containing scope type and user ID
     */
    public void onScopeRequest(ServerPlayer sender, WaypointScopeRequestPacket packet) {
        String scopeType = packet.getScopeType();
        String scopeUserId = packet.getScopeUserId();
        // Only the client's own request says which scope it views; the server's re-sends leave it.
        playerActiveScopes.put(sender.getUUID(), scopeType);
        onScopeRequest(sender, scopeType, scopeUserId);
    }

    /**
     * Public entry point for re-sending global scope to a specific online player,
     * filtered by that player's own disabled-global lists.
     *
     * @param player the online player to (re-)send global waypoints to
     */
    public void sendGlobalScopeToPlayer(ServerPlayer player) {
        sendGlobalScopeToPlayer(player, player.getUUID());
    }

    /**
     * Sends enabled global waypoints/groups to {@code receiver}, filtered by
     * {@code perspectiveUuid}'s disabled-global lists.
     * <p>
     * The receiver is who sees the data; the perspective is whose overrides apply.
     * These differ when an admin toggles another user's visibility: the receiver
     * is the admin, the perspective is the target user.
     *
     * @param receiver       who receives the packet
     * @param perspectiveUuid whose disabled-global lists determine visibility
     */
    public void sendGlobalScopeToPlayer(ServerPlayer receiver, UUID perspectiveUuid) {
        // The singleplayer host never receives global scope from this method or from the raw
        // variant. Both return before any encoding or sending.
        if (isSingleplayerHost(receiver)) {
            return;
        }
        ensureDefaultGlobalGroup();
        var global = GlobalWaypointData.getGlobalWaypointData();
        var enabledGroups = global.getGroups().values().stream()
                .filter(WaypointGroupImpl::isEnabled)
                .toList();
        var enabledWaypoints = global.getWaypoints().values().stream()
                .filter(wp -> wp.getSettings().isEnabled())
                .toList();
        var groupTags = encodeGroups(enabledGroups);
        var waypointTags = encodeWaypoints(enabledWaypoints);
        // Nothing to mark when both lists are empty; the (empty) GLOBAL reply below still goes out.
        if (!groupTags.isEmpty() || !waypointTags.isEmpty()) {
            // The receiver and the perspective can differ: when an admin looks at another user,
            // that user's disabled lists decide what the admin sees. If the perspective player has
            // no stored data, nothing is marked disabled and every enabled global entry goes out
            // as is.
            PlayerDTO playerDto = PlayerData.getPlayerData().getNullable(perspectiveUuid);
            if (playerDto != null) {
                Set<String> disabledWpIds = playerDto.getDisabledGlobalWaypointIds();
                Set<String> disabledGrIds = playerDto.getDisabledGlobalGroupIds();
                // Disabled entries are still sent, with "enable" set to false in their settings,
                // rather than left out. The client can then show them with the toggle off instead
                // of losing them. Waypoints and groups without a "guid" are matched against the
                // empty string.
                for (CompoundTag tag : waypointTags) {
                    if (disabledWpIds.contains(tag.getString("guid").orElse(""))) {
                        // A tag without a "settings" compound gets a new empty one, so the
                        // "enable" flag always has a place to go before the tag is sent.
                        CompoundTag settings = tag.getCompound("settings").orElseGet(CompoundTag::new);
                        settings.putBoolean("enable", false);
                        tag.put("settings", settings);
                    }
                }
                for (CompoundTag tag : groupTags) {
                    if (disabledGrIds.contains(tag.getString("guid").orElse(""))) {
                        CompoundTag settings = tag.getCompound("settings").orElseGet(CompoundTag::new);
                        settings.putBoolean("enable", false);
                        tag.put("settings", settings);
                    }
                }
            }
        }
        Journeymap.getInstance().getDispatcher().sendWaypointScopeResponse(
                receiver, "GLOBAL", "", groupTags, waypointTags);
    }

    /**
     * Sends all global waypoints and groups to a player WITHOUT filtering by
     * enabled state or disabled-global lists. Used for players currently viewing
     * the GLOBAL scope.
     *
     * @param receiver the online player to send global scope to
     */
    private void sendRawGlobalScopeToPlayer(ServerPlayer receiver) {
        if (isSingleplayerHost(receiver)) {
            return;
        }
        ensureDefaultGlobalGroup();
        var global = GlobalWaypointData.getGlobalWaypointData();
        var groupTags = encodeGroups(global.getGroups().values());
        var waypointTags = encodeWaypoints(global.getWaypoints().values());
        Journeymap.getInstance().getDispatcher().sendWaypointScopeResponse(
                receiver, "GLOBAL", "", groupTags, waypointTags);
    }

    /**
     * Refreshes global scope for every online player that has player data.
     * Players viewing the GLOBAL scope receive the unfiltered data; everyone else
     * receives it filtered by their own disabled-global lists.
     */
    public void broadcastGlobalScope() {
        for (ServerPlayer player : Services.COMMON_SERVICE.getServer().getPlayerList().getPlayers()) {
            // Online players without a PlayerDTO are skipped entirely, so they get no global
            // refresh from a broadcast.
            if (PlayerData.getPlayerData().getNullable(player.getUUID()) == null) {
                continue;
            }
            sendGlobalScopeAsViewed(player);
        }
    }

    /** Re-sends global data to a player as the scope they view wants it. */
    private void sendGlobalScopeAsViewed(ServerPlayer player) {
        // Players whose last requested scope was GLOBAL get every entry, including disabled
        // ones, so the admin view shows the full set. Everyone else gets the filtered view. A
        // player with no recorded scope counts as non-GLOBAL.
        if ("GLOBAL".equals(playerActiveScopes.get(player.getUUID()))) {
            sendRawGlobalScopeToPlayer(player);
        } else {
            // Global is always pushed to every connected player so the toggle is available
            // in the Player Waypoint Manager regardless of which tab they're viewing.
            // Per-player disabled-global filtering is applied here.
            sendGlobalScopeToPlayer(player);
        }
    }

    // ── Internal ──────────────────────────────────────────────────────────────

    /** Ensures the server always has at least one usable global group for new global waypoints. */
    private void ensureDefaultGlobalGroup() {
        var global = GlobalWaypointData.getGlobalWaypointData();
        // "journeymap_global_default" is the fixed GUID of the default global group. Deleting that
        // group elsewhere only removes its waypoints, and transfers and group deletes fall back to
        // it.
        var defaultGlobal = global.getGroups().get("journeymap_global_default");
        boolean dirty = false;
        if (defaultGlobal == null) {
            defaultGlobal = new WaypointGroupImpl("journeymap", "jm.waypoint.groups.global.name",
                    "journeymap_global_default");
            dirty = true;
        } else if ("Global".equals(defaultGlobal.getName())) {
            defaultGlobal.setName("jm.waypoint.groups.global.name");
            dirty = true;
        }
        if (defaultGlobal.getDescription() == null || defaultGlobal.getDescription().isEmpty()) {
            defaultGlobal.setDescription("jm.waypoint.groups.global.description");
            dirty = true;
        }
        // The group is written back only when something changed, so this runs cheaply before every
        // global send.
        if (dirty) {
            global.putGroup(defaultGlobal);
        }
    }

    /** Returns true if the player is the singleplayer host. */
    private static boolean isSingleplayerHost(ServerPlayer receiver) {
        MinecraftServer server = Services.COMMON_SERVICE.getServer();
        if (server != null && server.isSingleplayer()) {
            GameProfile hostProfile = server.getSingleplayerProfile();
            // The host is matched by profile name, ignoring case, and not by UUID. On a dedicated
            // server, or when no host profile is set, this is always false.
            return hostProfile != null && hostProfile.name().equalsIgnoreCase(receiver.getGameProfile().name());
        }
        return false;
    }

    /**
     * Pushes a targeted waypoint delta after a CRUD change.
     * SAVE and TRANSFER actions send a waypoint push; DELETE actions send a waypoint delete.
     * GLOBAL changes go to every online player with player data; USER changes go to the
     * sender and, if online, the target user (as SELF scope); SELF changes go to the sender only.
     */
    private void distributeWaypointChange(ServerPlayer sender, WaypointCrudAction action, String scopeType, String scopeUserId) {
        // A null user id is turned into the empty string here, so the USER branch below and the
        // packets sent never carry null.
        scopeUserId = scopeUserId == null ? "" : scopeUserId;
        NetworkDispatcher dispatcher = Journeymap.getInstance().getDispatcher();
        // SaveGroup counts as an upsert, but the group lookups below only return a tag for
        // SaveWaypoint or for a waypoint found by GUID. For a SaveGroup the empty GUID usually
        // finds nothing and no push is sent. Group saves refresh clients through whole-scope
        // re-sends in handleSaveGroup instead.
        boolean isUpsert = action instanceof WaypointCrudAction.SaveWaypoint ||
                            action instanceof WaypointCrudAction.SaveGroup ||
                            action instanceof WaypointCrudAction.TransferWaypoint;

        if ("GLOBAL".equals(scopeType)) {
            // Global data changed — push delta to everyone with a PlayerDTO.
            for (ServerPlayer player : Services.COMMON_SERVICE.getServer().getPlayerList().getPlayers()) {
                if (PlayerData.getPlayerData().getNullable(player.getUUID()) == null) {
                    continue;
                }
                if (isUpsert) {
                    // The tag is looked up again for every player in the loop, so each push
                    // carries its own tag instance.
                    var wpTag = lookupWaypointTagForGlobal(action);
                    if (wpTag != null) {
                        dispatcher.sendWaypointPush(player, scopeType, scopeUserId, List.of(wpTag));
                    }
                } else {
                    // Deletes send only the GUID. For save actions getGuidFromAction returns "",
                    // but those never reach this branch because they count as upserts.
                    dispatcher.sendWaypointDelete(player, scopeType, scopeUserId, List.of(getGuidFromAction(action)));
                }
            }
        } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
            // Push delta to the sender viewing that user's scope.
            if (isUpsert) {
                var wpTag = lookupWaypointTagForUser(action, scopeUserId);
                if (wpTag != null) {
                    dispatcher.sendWaypointPush(sender, scopeType, scopeUserId, List.of(wpTag));
                }
            } else {
                dispatcher.sendWaypointDelete(sender, scopeType, scopeUserId, List.of(getGuidFromAction(action)));
            }
            // Additionally push to the target user if online.
            try {
                // If scopeUserId is not a UUID, the sender still got the push above and only the
                // target push is skipped.
                ServerPlayer targetPlayer = Services.COMMON_SERVICE.getServer().getPlayerList().getPlayer(
                        UUID.fromString(scopeUserId));
                if (targetPlayer != null) {
                    if (isUpsert) {
                        var wpTag = lookupWaypointTagForUser(action, scopeUserId);
                        if (wpTag != null) {
                            dispatcher.sendWaypointPush(targetPlayer, "SELF", "", List.of(wpTag));
                        }
                    } else {
                        dispatcher.sendWaypointDelete(targetPlayer, "SELF", "", List.of(getGuidFromAction(action)));
                    }
                }
            } catch (IllegalArgumentException ignored) {
            }
        } else {
            // Push delta to the sender only (SELF scope).
            if (isUpsert) {
                var wpTag = lookupWaypointTagForSelf(action, sender);
                if (wpTag != null) {
                    dispatcher.sendWaypointPush(sender, "SELF", "", List.of(wpTag));
                }
            } else {
                dispatcher.sendWaypointDelete(sender, "SELF", "", List.of(getGuidFromAction(action)));
            }
        }
    }

    /** Extracts the target GUID from a CRUD action for delete/transfer operations. */
    private static String getGuidFromAction(WaypointCrudAction action) {
        // The switch covers every WaypointCrudAction case without a default, so adding a new
        // action type will make this fail to compile until it is handled here.
        return switch (action) {
            case WaypointCrudAction.DeleteWaypoint d -> d.guid();
            case WaypointCrudAction.DeleteGroup d -> d.guid();
            case WaypointCrudAction.TransferWaypoint t -> t.guid();
            // Save actions carry NBT and not a standalone GUID. The empty string keeps callers
            // from getting null.
            case WaypointCrudAction.SaveWaypoint s -> "";
            case WaypointCrudAction.SaveGroup sg -> "";
        };
    }

    /** Looks up the encoded waypoint NBT from global data for a delta push. */
    private CompoundTag lookupWaypointTagForGlobal(WaypointCrudAction action) {
        // For a save, the client's own NBT is pushed back as sent instead of re-encoding the
        // stored object. Other actions re-encode the current stored waypoint, and return null if
        // it is gone, so nothing is pushed.
        if (action instanceof WaypointCrudAction.SaveWaypoint s) {
            return s.nbt();
        }
        String guid = getGuidFromAction(action);
        WaypointImpl wp = GlobalWaypointData.getGlobalWaypointData().getWaypoints().get(guid);
        return wp == null ? null : encodeWaypoint(wp);
    }

    /** Looks up the encoded waypoint NBT from a player's record for a delta push. */
    private CompoundTag lookupWaypointTagForUser(WaypointCrudAction action, String userId) {
        if (action instanceof WaypointCrudAction.SaveWaypoint s) {
            return s.nbt();
        }
        String guid = getGuidFromAction(action);
        var record = PlayerWaypointData.getPlayerWaypointData().getRecord(userId);
        WaypointImpl wp = record.getWaypoints().get(guid);
        return wp == null ? null : encodeWaypoint(wp);
    }

    /** Looks up the encoded waypoint NBT from the sender's record for a delta push. */
    private CompoundTag lookupWaypointTagForSelf(WaypointCrudAction action, ServerPlayer sender) {
        if (action instanceof WaypointCrudAction.SaveWaypoint s) {
            return s.nbt();
        }
        String guid = getGuidFromAction(action);
        var record = PlayerWaypointData.getPlayerWaypointData().getRecord(sender);
        WaypointImpl wp = record.getWaypoints().get(guid);
        return wp == null ? null : encodeWaypoint(wp);
    }

    /** Encodes a single waypoint to CompoundTag. Returns null on failure. */
    private CompoundTag encodeWaypoint(WaypointImpl wp) {
        var result = WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(NbtOps.INSTANCE, wp);
        // A failed encode is dropped and gives null, so callers skip the push instead of sending a
        // partial tag.
        return result.result().map(t -> (CompoundTag) t).orElse(null);
    }


    /**
     * This is also called internally to re-send whole scopes after changes, such as group saves,
     * deletes, shares and pending actions, so any permission check here applies to those paths
     * too.
     */
    private void onScopeRequest(ServerPlayer sender, String scopeType, String scopeUserId) {
        // Server-level admin restriction: GLOBAL and USER (another player's data) scopes require
        // jm.server.admin. SELF + PENDING remain accessible for local-only users who still need
        // to manage their personal waypoints.
        boolean isAdminScope = "GLOBAL".equals(scopeType)
                || ("USER".equals(scopeType) && !scopeUserId.isEmpty());
        if (isAdminScope && !PermissionsManager.getInstance().canServerAdmin(sender)) {
            Journeymap.getLogger().warn(
                    "onScopeRequest: rejected non-admin {} scope request from {} (userId='{}')",
                    scopeType,
                    sender.getName().getString(), scopeUserId);
            // Send empty scope response so the client knows the server refused.
            Journeymap.getInstance().getDispatcher().sendWaypointScopeResponse(
                    sender, scopeType, scopeUserId,
                    new ArrayList<>(),
                    new ArrayList<>());
            // A refused scope is not one the player views.
            playerActiveScopes.remove(sender.getUUID());
            return;
        }

        List<CompoundTag> groupTags;
        List<CompoundTag> waypointTags;

        if ("GLOBAL".equals(scopeType)) {
            ensureDefaultGlobalGroup();
            var global = GlobalWaypointData.getGlobalWaypointData();
            groupTags = encodeGroups(global.getGroups().values());
            waypointTags = encodeWaypoints(global.getWaypoints().values());
        } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
            var data = PlayerWaypointData.getPlayerWaypointData();
            try {
                // The UUID is parsed and formatted again so the record is looked up by its normal
                // text form, for example an upper-case id is read as lower case. A malformed id
                // gives empty lists instead of an error.
                UUID targetUuid = UUID.fromString(scopeUserId);
                var record = data.getRecord(targetUuid.toString());
                groupTags = encodeGroups(record.getGroups().values());
                waypointTags = encodeWaypoints(record.getWaypoints().values());
            } catch (IllegalArgumentException e) {
                Journeymap.getLogger().warn("onScopeRequest: invalid USER scope userId '{}'", scopeUserId);
                groupTags = new ArrayList<>();
                waypointTags = new ArrayList<>();
            }
        } else if ("PENDING".equals(scopeType)) {
            var record = PlayerWaypointData.getPlayerWaypointData().getRecord(sender);
            // Pending shares have no groups. The reply holds only waypoints.
            groupTags = new ArrayList<>();
            var pendingTags = new ArrayList<CompoundTag>();
            for (var dto : record.getPendingWaypoints().values()) {
                var result = WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(NbtOps.INSTANCE, dto.waypoint());
                result.ifSuccess(tag -> {
                    CompoundTag wpTag = (CompoundTag) tag;
                    // The sender's name and UUID are added to each tag under extra keys, so the
                    // client can show who shared it and block that sender. The stored waypoint is
                    // not changed.
                    wpTag.putString("pendingFrom", dto.fromPlayerName());
                    wpTag.putString("pendingFromUuid", dto.fromPlayerUuid());
                    pendingTags.add(wpTag);
                });
                // Waypoints that fail to encode are logged and left out. The rest of the pending
                // list is still sent.
                result.ifError(err -> Journeymap.getLogger().warn(
                        "onScopeRequest: could not encode pending waypoint {}: {}", dto.getGuid(), err.message()));
            }
            waypointTags = pendingTags;
        } else {
            // SELF scope — check globalWaypointsOnly enforcement.
            if (PermissionsManager.getInstance().isGlobalWaypointsOnly(sender)) {
                groupTags = new ArrayList<>();
                waypointTags = new ArrayList<>();
            } else {
                var data = PlayerWaypointData.getPlayerWaypointData();
                var record = data.getRecord(sender);
                groupTags = encodeGroups(record.getGroups().values());
                waypointTags = encodeWaypoints(record.getWaypoints().values());
            }
        }

        Journeymap.getInstance().getDispatcher().sendWaypointScopeResponse(
                sender, scopeType, scopeUserId, groupTags, waypointTags);

        // If the player requested their own scope, also send them the global waypoints.
        // Global data is always pushed so the toggle is available in the manager
        // regardless of which tab the player is clicking. Per-player disabled-global
        // filtering is applied downstream in sendGlobalScopeToPlayer(ServerPlayer, UUID).
        if ("SELF".equals(scopeType)) {
            // Global goes out after the scoped reply, so a SELF view always comes with a fresh
            // global list, filtered unless a re-send reaches a player viewing GLOBAL.
            sendGlobalScopeAsViewed(sender);
        } else if ("USER".equals(scopeType)
                && PermissionsManager.getInstance().canServerAdmin(sender)) {
            // Admin viewing another player's data — send global scope filtered by the
            // viewed user's disabled-global lists, falling back to the admin's own.
            try {
                sendGlobalScopeToPlayer(sender, UUID.fromString(scopeUserId));
            } catch (IllegalArgumentException e) {
                // A malformed user id falls back to the admin's own disabled lists.
                sendGlobalScopeToPlayer(sender);
            }
        }
    }

    // ── CRUD Operations ───────────────────────────────────────────────────────

    /**
     * Handles a CRUD request from a client.
     * Delegates to scope-specific sub-handlers.
     */
    public void onCrudRequest(ServerPlayer sender, WaypointCrudRequestPacket packet) {
        WaypointCrudAction action = packet.getAction();
        String scopeType = packet.getScopeType();
        String scopeUserId = packet.getScopeUserId();

        // globalWaypointsOnly players may not create/modify waypoints or groups of their own: SELF,
        // and every other scope but GLOBAL and USER with a user id, falls back to their record.
        if (!"GLOBAL".equals(scopeType) && !("USER".equals(scopeType) && !scopeUserId.isEmpty())) {
            if (PermissionsManager.getInstance().isGlobalWaypointsOnly(sender)) {
                Journeymap.getLogger().debug(
                        "onCrudRequest: rejected {} for {} — globalWaypointsOnly active",
                        action.type(), sender.getName().getString());
                return;
            }
        }

        switch (action) {
            case WaypointCrudAction.SaveWaypoint s -> handleSaveWaypoint(sender, scopeType, scopeUserId, s);
            case WaypointCrudAction.DeleteWaypoint d -> handleDeleteWaypoint(sender, scopeType, scopeUserId, d);
            case WaypointCrudAction.SaveGroup s -> handleSaveGroup(sender, scopeType, scopeUserId, s);
            case WaypointCrudAction.DeleteGroup d -> handleDeleteGroup(sender, scopeType, scopeUserId, d);
            case WaypointCrudAction.TransferWaypoint t -> handleTransferWaypoint(sender, scopeType, scopeUserId, t);
        }
    }

    // ── Waypoint CRUD ─────────────────────────────────────────────────────────

    private void handleSaveWaypoint(ServerPlayer sender, String scopeType, String scopeUserId,
            WaypointCrudAction.SaveWaypoint s) {
        try {
            CompoundTag nbt = s.nbt();
            WaypointImpl wp = decodeWaypoint(nbt);
            boolean applied;
            if ("GLOBAL".equals(scopeType)) {
                // requireAdmin throws SecurityException, and the catch below turns it into a
                // failure reply with the exception message.
                requireAdmin(sender, scopeType);
                var global = GlobalWaypointData.getGlobalWaypointData();
                if (wp == null) {
                    Journeymap.getLogger().warn(
                            "GLOBAL save: failed to decode waypoint NBT");
                    applied = false;
                } else {
                    // CREATE or UPDATE is decided by whether the GUID is already stored, before
                    // the put. A GUID seen for the first time is a create.
                    boolean isNew = !global.getWaypoints().containsKey(wp.getGuid());
                    var event = new GlobalWaypointEvent(
                            wp, isNew
                                    ? GlobalWaypointEvent.Context.CREATE
                                    : GlobalWaypointEvent.Context.UPDATE);
                    EventBus.post(event);
                    if (event.isCancelled()) {
                        applied = false;
                    } else {
                        // Global saves are not persisted with an explicit save call like the
                        // player record branches. GlobalWaypointData.putWaypoint is relied on to
                        // store the change.
                        global.putWaypoint(wp);
                        applied = true;
                    }
                }
            } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
                requireAdmin(sender, scopeType);
                var data = PlayerWaypointData.getPlayerWaypointData();
                // The record is fetched before the decode check, so even a bad NBT asks the data
                // store for the target user's record.
                var record = data.getRecord(scopeUserId);
                if (wp == null) {
                    Journeymap.getLogger().warn(
                            "USER save: failed to decode waypoint NBT");
                    applied = false;
                } else {
                    boolean isNew = !record.getWaypoints().containsKey(wp.getGuid());
                    // A new death waypoint skips the event and is always stored. See
                    // fireWaypointSaveEvent.
                    if (!fireWaypointSaveEvent(wp, isNew)) {
                        applied = false;
                    } else {
                        record.putWaypoint(wp);
                        data.saveRecord(record);
                        applied = true;
                    }
                }
            } else {
                var data = PlayerWaypointData.getPlayerWaypointData();
                var record = data.getRecord(sender);
                if (wp == null) {
                    Journeymap.getLogger().warn(
                            "SELF save: failed to decode waypoint NBT");
                    applied = false;
                } else {
                    boolean isNew = !record.getWaypoints().containsKey(wp.getGuid());
                    if (!fireWaypointSaveEvent(wp, isNew)) {
                        applied = false;
                    } else {
                        record.putWaypoint(wp);
                        data.saveRecord(record);
                        applied = true;
                    }
                }
            }

            // Decode failures and cancelled events both end up here and get the same "rejected"
            // reason, so the client cannot tell them apart.
            if (!applied) {
                Journeymap.getInstance().getDispatcher().sendCrudFailure(
                        sender, WaypointCrudActionType.SAVE_WAYPOINT, scopeType, "rejected");
                return;
            }

            // Success echoes the client's original NBT, not a re-encoded copy of the stored
            // waypoint.
            Journeymap.getInstance().getDispatcher().sendCrudSaveSuccess(
                    sender, WaypointCrudActionType.SAVE_WAYPOINT, scopeType, nbt);
            // Other viewers are only updated after the sender has been told about the success.
            distributeWaypointChange(sender, s, scopeType, scopeUserId);
        } catch (Exception e) {
            Journeymap.getLogger().error(
                    "Waypoint CRUD SAVE_WAYPOINT failed for {} scope={}: {}",
                    sender.getName().getString(), scopeType, e.getMessage(), e);
            Journeymap.getInstance().getDispatcher().sendCrudFailure(
                    sender, WaypointCrudActionType.SAVE_WAYPOINT, scopeType, e.getMessage());
        }
    }

    private void handleDeleteWaypoint(ServerPlayer sender, String scopeType, String scopeUserId,
            WaypointCrudAction.DeleteWaypoint d) {
        try {
            String guid = d.guid();
            if ("GLOBAL".equals(scopeType)) {
                requireAdmin(sender, scopeType);
                var global = GlobalWaypointData.getGlobalWaypointData();
                var wp = global.getWaypoints().get(guid);
                // The delete event is posted before removal, while the waypoint is still
                // stored. A cancelled delete is refused as a cancelled save is.
                if (wp != null && EventBus.post(new GlobalWaypointEvent(
                        wp, GlobalWaypointEvent.Context.DELETED)).isCancelled()) {
                    Journeymap.getInstance().getDispatcher().sendCrudFailure(
                            sender, WaypointCrudActionType.DELETE_WAYPOINT, scopeType, "rejected");
                    return;
                }
                // Removal runs even when the GUID is unknown, so deleting a missing waypoint still
                // reports success and pushes a delete.
                global.removeWaypoint(guid);
            } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
                requireAdmin(sender, scopeType);
                var data = PlayerWaypointData.getPlayerWaypointData();
                var record = data.getRecord(scopeUserId);
                var wp = record.getWaypoints().get(guid);
                // Player-scope deletes post the common WaypointEvent on the server side, while
                // global deletes use GlobalWaypointEvent.
                if (wp != null && EventBus.post(new WaypointEvent(
                        wp, WaypointEvent.Context.DELETED, null,
                        CommonEvent.Side.Server)).isCancelled()) {
                    Journeymap.getInstance().getDispatcher().sendCrudFailure(
                            sender, WaypointCrudActionType.DELETE_WAYPOINT, scopeType, "rejected");
                    return;
                }
                record.removeWaypoint(guid);
                data.saveRecord(record);
            } else {
                var data = PlayerWaypointData.getPlayerWaypointData();
                var record = data.getRecord(sender);
                var wp = record.getWaypoints().get(guid);
                if (wp != null && EventBus.post(new WaypointEvent(
                        wp, WaypointEvent.Context.DELETED, null,
                        CommonEvent.Side.Server)).isCancelled()) {
                    Journeymap.getInstance().getDispatcher().sendCrudFailure(
                            sender, WaypointCrudActionType.DELETE_WAYPOINT, scopeType, "rejected");
                    return;
                }
                record.removeWaypoint(guid);
                data.saveRecord(record);
            }

            Journeymap.getInstance().getDispatcher().sendCrudIdSuccess(
                    sender, WaypointCrudActionType.DELETE_WAYPOINT, scopeType, guid);
            distributeWaypointChange(sender, d, scopeType, scopeUserId);
        } catch (Exception e) {
            Journeymap.getLogger().error(
                    "Waypoint CRUD DELETE_WAYPOINT failed for {} scope={}: {}",
                    sender.getName().getString(), scopeType, e.getMessage(), e);
            Journeymap.getInstance().getDispatcher().sendCrudFailure(
                    sender, WaypointCrudActionType.DELETE_WAYPOINT, scopeType, e.getMessage());
        }
    }

    // ── Group CRUD ────────────────────────────────────────────────────────────

    private void handleSaveGroup(ServerPlayer sender, String scopeType, String scopeUserId,
            WaypointCrudAction.SaveGroup s) {
        try {
            CompoundTag nbt = s.nbt();
            WaypointGroupImpl group = decodeGroup(nbt);
            boolean applied;
            if ("GLOBAL".equals(scopeType)) {
                requireAdmin(sender, scopeType);
                var global = GlobalWaypointData.getGlobalWaypointData();
                if (group == null) {
                    Journeymap.getLogger().warn(
                            "GLOBAL save: failed to decode group NBT");
                    applied = false;
                } else {
                    boolean isNew = !global.getGroups().containsKey(group.getGuid());
                    var event = new GlobalWaypointGroupEvent(
                            group, isNew
                                    ? GlobalWaypointGroupEvent.Context.CREATE
                                    : GlobalWaypointGroupEvent.Context.UPDATE);
                    EventBus.post(event);
                    if (event.isCancelled()) {
                        applied = false;
                    } else {
                        global.putGroup(group);
                        applied = true;
                    }
                }
            } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
                requireAdmin(sender, scopeType);
                var data = PlayerWaypointData.getPlayerWaypointData();
                var record = data.getRecord(scopeUserId);
                if (group == null) {
                    Journeymap.getLogger().warn(
                            "USER save: failed to decode group NBT");
                    applied = false;
                } else {
                    boolean isNew = !record.getGroups().containsKey(group.getGuid());
                    var event = new WaypointGroupEvent(
                            group, isNew
                                    ? WaypointGroupEvent.Context.CREATE
                                    : WaypointGroupEvent.Context.UPDATE);
                    EventBus.post(event);
                    if (event.isCancelled()) {
                        applied = false;
                    } else {
                        record.putGroup(group);
                        data.saveRecord(record);
                        applied = true;
                    }
                }
            } else {
                var data = PlayerWaypointData.getPlayerWaypointData();
                var record = data.getRecord(sender);
                if (group == null) {
                    Journeymap.getLogger().warn(
                            "SELF save: failed to decode group NBT");
                    applied = false;
                } else {
                    boolean isNew = !record.getGroups().containsKey(group.getGuid());
                    var event = new WaypointGroupEvent(
                            group, isNew
                                    ? WaypointGroupEvent.Context.CREATE
                                    : WaypointGroupEvent.Context.UPDATE);
                    EventBus.post(event);
                    if (event.isCancelled()) {
                        applied = false;
                    } else {
                        record.putGroup(group);
                        data.saveRecord(record);
                        applied = true;
                    }
                }
            }

            if (!applied) {
                Journeymap.getInstance().getDispatcher().sendCrudFailure(
                        sender, WaypointCrudActionType.SAVE_GROUP, scopeType, "rejected");
                return;
            }

            // Group saves answer the sender, then re-send whole scopes instead of pushing deltas,
            // because a group's enabled state changes how its waypoints show.
            Journeymap.getInstance().getDispatcher().sendCrudSaveSuccess(
                    sender, WaypointCrudActionType.SAVE_GROUP, scopeType, nbt);
            // Group changes affect scope visibility (enabled state, settings) for all viewers.
            if ("GLOBAL".equals(scopeType)) {
                // A global group change reaches every online player with player data, filtered per
                // player.
                broadcastGlobalScope();
            } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
                // The admin gets the USER scope again, and the target, if online, gets their SELF
                // scope.
                onScopeRequest(sender, scopeType, scopeUserId);
                try {
                    ServerPlayer targetPlayer = Services.COMMON_SERVICE.getServer().getPlayerList().getPlayer(
                            UUID.fromString(scopeUserId));
                    if (targetPlayer != null) {
                        // The target's viewed scope stays as it is; they get global data as it
                        // wants it.
                        onScopeRequest(targetPlayer, "SELF", "");
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        } catch (Exception e) {
            Journeymap.getLogger().error(
                    "Waypoint CRUD SAVE_GROUP failed for {} scope={}: {}",
                    sender.getName().getString(), scopeType, e.getMessage(), e);
            Journeymap.getInstance().getDispatcher().sendCrudFailure(
                    sender, WaypointCrudActionType.SAVE_GROUP, scopeType, e.getMessage());
        }
    }

    @SuppressWarnings("IfCanBeSwitch")
    private void handleDeleteGroup(ServerPlayer sender, String scopeType, String scopeUserId,
            WaypointCrudAction.DeleteGroup d) {
        try {
            String guid = d.guid();
            boolean deleteWaypoints = d.deleteWaypoints();
            if ("GLOBAL".equals(scopeType)) {
                requireAdmin(sender, scopeType);
                var global = GlobalWaypointData.getGlobalWaypointData();
                // The default global group can never be removed. Deleting it clears its waypoints
                // no matter what deleteWaypoints says, because there is no other group to move
                // them to.
                boolean isDefaultGroup = "journeymap_global_default".equals(guid);
                if (isDefaultGroup) {
                    // The default global group itself is kept; only its waypoints are removed.
                    var waypointsToDelete = new ArrayList<>(global.getWaypoints().entrySet()).stream()
                            .filter(e -> guid.equals(e.getValue().getGroupId()))
                            .toList();
                    waypointsToDelete.forEach(e -> global.removeWaypoint(e.getKey()));
                } else {
                    WaypointGroupImpl group = global.getGroups().get(guid);
                    if (group != null && EventBus.post(new GlobalWaypointGroupEvent(
                            group, GlobalWaypointGroupEvent.Context.DELETED)).isCancelled()) {
                        Journeymap.getInstance().getDispatcher().sendCrudFailure(
                                sender, WaypointCrudActionType.DELETE_GROUP, scopeType, "rejected");
                        return;
                    }
                    global.removeGroup(guid);
                    if (deleteWaypoints) {
                        var waypointsToDelete = new ArrayList<>(global.getWaypoints().entrySet()).stream()
                                .filter(e -> guid.equals(e.getValue().getGroupId()))
                                .toList();
                        waypointsToDelete.forEach(e -> global.removeWaypoint(e.getKey()));
                    } else {
                        // When waypoints are kept, they move to the default global group so they
                        // still belong to a group that exists.
                        var waypointsInGroup = new ArrayList<>(global.getWaypoints().values()).stream()
                                .filter(wp -> guid.equals(wp.getGroupId()))
                                .toList();
                        waypointsInGroup.forEach(wp -> {
                            wp.setGroupId("journeymap_global_default");
                            global.putWaypoint(wp);
                        });
                    }
                }
                // Global deletes broadcast full scopes right away. Unlike waypoint deletes, no
                // per-item delta is sent.
                broadcastGlobalScope();
            } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
                requireAdmin(sender, scopeType);
                var data = PlayerWaypointData.getPlayerWaypointData();
                var record = data.getRecord(scopeUserId);
                var group = record.getGroups().get(guid);
                if (group != null && EventBus.post(new WaypointGroupEvent(
                        group, WaypointGroupEvent.Context.DELETED, deleteWaypoints)).isCancelled()) {
                    Journeymap.getInstance().getDispatcher().sendCrudFailure(
                            sender, WaypointCrudActionType.DELETE_GROUP, scopeType, "rejected");
                    return;
                }
                // Kept waypoints move to the default group, as in GLOBAL.
                record.removeGroup(guid);
                if (deleteWaypoints) {
                    var waypointsToDelete = new ArrayList<>(record.getWaypoints().entrySet()).stream()
                            .filter(e -> guid.equals(e.getValue().getGroupId()))
                            .toList();
                    waypointsToDelete.forEach(e -> record.removeWaypoint(e.getKey()));
                } else {
                    record.getWaypoints().values().stream().filter(wp -> guid.equals(wp.getGroupId()))
                            .forEach(wp -> wp.setGroupId("journeymap_default"));
                }
                data.saveRecord(record);
                onScopeRequest(sender, scopeType, scopeUserId);
                try {
                    ServerPlayer targetPlayer = Services.COMMON_SERVICE.getServer().getPlayerList().getPlayer(
                            UUID.fromString(scopeUserId));
                    if (targetPlayer != null) {
                        onScopeRequest(targetPlayer, "SELF", "");
                    }
                } catch (IllegalArgumentException ignored) {
                }
            } else {
                var data = PlayerWaypointData.getPlayerWaypointData();
                var record = data.getRecord(sender);
                var group = record.getGroups().get(guid);
                if (group != null && EventBus.post(new WaypointGroupEvent(
                        group, WaypointGroupEvent.Context.DELETED, deleteWaypoints)).isCancelled()) {
                    Journeymap.getInstance().getDispatcher().sendCrudFailure(
                            sender, WaypointCrudActionType.DELETE_GROUP, scopeType, "rejected");
                    return;
                }
                record.removeGroup(guid);
                if (deleteWaypoints) {
                    var waypointsToDelete = new ArrayList<>(record.getWaypoints().entrySet()).stream()
                            .filter(e -> guid.equals(e.getValue().getGroupId()))
                            .toList();
                    waypointsToDelete.forEach(e -> record.removeWaypoint(e.getKey()));
                } else {
                    record.getWaypoints().values().stream().filter(wp -> guid.equals(wp.getGroupId()))
                            .forEach(wp -> wp.setGroupId("journeymap_default"));
                }
                data.saveRecord(record);
            }

            // The id success reply comes after the scope re-sends above, so clients may get fresh
            // data before the confirmation.
            Journeymap.getInstance().getDispatcher().sendCrudIdSuccess(
                    sender, WaypointCrudActionType.DELETE_GROUP, scopeType, guid);
        } catch (Exception e) {
            Journeymap.getLogger().error(
                    "Waypoint CRUD DELETE_GROUP failed for {} scope={}: {}",
                    sender.getName().getString(), scopeType, e.getMessage(), e);
            Journeymap.getInstance().getDispatcher().sendCrudFailure(
                    sender, WaypointCrudActionType.DELETE_GROUP, scopeType, e.getMessage());
        }
    }

    // ── Transfer ──────────────────────────────────────────────────────────────

    private void handleTransferWaypoint(ServerPlayer sender, String scopeType, String scopeUserId,
            WaypointCrudAction.TransferWaypoint t) {
        try {
            String waypointGuid = t.guid();
            String targetGroupGuid = t.targetGroupGuid();
            if ("GLOBAL".equals(scopeType)) {
                requireAdmin(sender, scopeType);
                var global = GlobalWaypointData.getGlobalWaypointData();
                var wp = global.getWaypoints().get(waypointGuid);
                if (wp != null) {
                    // The transfer event gets the old group id, read before it is overwritten. A
                    // cancelled move is refused as a cancelled save is.
                    if (fireGlobalTransferEvent(wp, wp.getGroupId(), targetGroupGuid)) {
                        Journeymap.getInstance().getDispatcher().sendCrudFailure(
                                sender, WaypointCrudActionType.TRANSFER_WAYPOINT, scopeType, "rejected");
                        return;
                    }
                    wp.setGroupId(targetGroupGuid);
                    global.putWaypoint(wp);
                    // A global transfer both broadcasts full scopes and then pushes a delta below,
                    // so global clients are refreshed twice.
                    broadcastGlobalScope();
                }
                // Success is reported even when the waypoint GUID is unknown and nothing moved.
                Journeymap.getInstance().getDispatcher().sendCrudIdSuccess(
                        sender, WaypointCrudActionType.TRANSFER_WAYPOINT, scopeType, waypointGuid);
                distributeWaypointChange(sender, t, scopeType, scopeUserId);
                return;
            }

            // Editing another user's waypoints requires admin; otherwise the sender's own record is used.
            if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
                requireAdmin(sender, scopeType);
            }
            // A USER scope with an empty user id is treated as the sender's own data, the same as
            // SELF.
            String recordOwner = "USER".equals(scopeType) && !scopeUserId.isEmpty()
                    ? scopeUserId
                    : sender.getStringUUID();
            var data = PlayerWaypointData.getPlayerWaypointData();
            var record = data.getRecord(recordOwner);
            var wp = record.getWaypoints().get(waypointGuid);
            if (wp != null) {
                if (firePlayerTransferEvent(record, wp, wp.getGroupId(), targetGroupGuid)) {
                    Journeymap.getInstance().getDispatcher().sendCrudFailure(
                            sender, WaypointCrudActionType.TRANSFER_WAYPOINT, scopeType, "rejected");
                    return;
                }
                wp.setGroupId(targetGroupGuid);
                record.putWaypoint(wp);
            }
            // The record is saved even when no waypoint matched.
            data.saveRecord(record);
            Journeymap.getInstance().getDispatcher().sendCrudIdSuccess(
                    sender, WaypointCrudActionType.TRANSFER_WAYPOINT, scopeType, waypointGuid);
            distributeWaypointChange(sender, t, scopeType, scopeUserId);
        } catch (Exception e) {
            Journeymap.getLogger().error(
                    "Waypoint CRUD TRANSFER_WAYPOINT failed for {} scope={}: {}",
                    sender.getName().getString(), scopeType, e.getMessage(), e);
            Journeymap.getInstance().getDispatcher().sendCrudFailure(
                    sender, WaypointCrudActionType.TRANSFER_WAYPOINT, scopeType, e.getMessage());
        }
    }

    // ── Event Helpers ─────────────────────────────────────────────────────────

    /**
     * Fires a waypoint save event unless the waypoint is a death waypoint being
     * inserted for the first time ({@code isNew=true} and
     * {@code groupId == "journeymap_death"}). Later updates of death waypoints
     * fire events normally.
     *
     * @return {@code true} if the save should proceed, {@code false} if cancelled
     */
    private boolean fireWaypointSaveEvent(WaypointImpl wp, boolean isNew) {
        // A death waypoint is one whose group id is "journeymap_death". Only its first insert
        // skips the event, so a listener cannot cancel the creation of a death marker. Later
        // updates fire UPDATE as usual.
        boolean isDeath = "journeymap_death".equals(wp.getGroupId());
        if (isNew && isDeath) {
            return true;
        }
        var event = new WaypointEvent(
                wp,
                isNew
                        ? WaypointEvent.Context.CREATE
                        : WaypointEvent.Context.UPDATE,
                null, CommonEvent.Side.Server);
        EventBus.post(event);
        return !event.isCancelled();
    }

    /** Returns true when a listener cancelled the move. */
    private static boolean fireGlobalTransferEvent(WaypointImpl wp,
                                                  String fromGroupId, String toGroupId) {
        var global = GlobalWaypointData.getGlobalWaypointData();
        // The source group can be null if the old group id no longer exists. Only a missing target
        // group stops the event.
        WaypointGroupImpl fromGroup = global.getGroups().get(fromGroupId);
        WaypointGroupImpl toGroup = global.getGroups().get(toGroupId);
        if (toGroup == null) {
            return false; // Cannot fire event without target group.
        }
        return EventBus.post(
                new WaypointGroupTransferEvent(fromGroup, toGroup, wp)).isCancelled();
    }

    private static boolean firePlayerTransferEvent(ServerWaypointPlayerRecord record,
                                                 WaypointImpl wp,
                                                 String fromGroupId, String toGroupId) {
        WaypointGroupImpl fromGroup = record.getGroups().get(fromGroupId);
        WaypointGroupImpl toGroup = record.getGroups().get(toGroupId);
        if (toGroup == null) {
            return false; // Cannot fire event without target group.
        }
        return EventBus.post(
                new WaypointGroupTransferEvent(fromGroup, toGroup, wp)).isCancelled();
    }

    /** Throws SecurityException if the player lacks jm.server.admin. */
    private void requireAdmin(ServerPlayer player, String scopeType) {
        if (!PermissionsManager.getInstance().canServerAdmin(player)) {
            throw new SecurityException("Player does not have admin permission for " + scopeType + " scope");
        }
    }

    /**
     * Handles a visibility toggle for a global waypoint or group.
     * <p>
     * When {@code targetUserId} is present (admin toggling another user's visibility),
     * updates that player's disabled-global list and pushes the affected player's
     * individual scope update. No global broadcast is sent because the change is
     * private to the target user.
     * <p>
     * When {@code targetUserId} is empty (self-toggle), updates the sender's list and
     * pushes the full scope to the sender only.
     *
     * @param sender the player sending the toggle request
     * @param packet the visibility packet
     */
    public void onGlobalWaypointVisibility(ServerPlayer sender, GlobalWaypointVisibilityPacket packet) {
        try {
            String id = packet.getId();
            boolean isGroup = packet.isGroup();
            boolean disabled = packet.isDisabled();
            String targetUserId = packet.getTargetUserId();

            // Validate the ID exists in Global data to prevent orphaned disabled-global entries.
            var global = GlobalWaypointData.getGlobalWaypointData();
            // Only ids present in the current global data can be toggled, so the disabled lists
            // cannot fill up with unknown ids.
            boolean exists = isGroup
                    ? global.getGroups().containsKey(id)
                    : global.getWaypoints().containsKey(id);
            if (!exists) {
                Journeymap.getLogger().warn(
                        "onGlobalWaypointVisibility: unknown {} ID '{}' from player {}; ignoring",
                        isGroup ? "group" : "waypoint", id, sender.getName().getString());
                return;
            }

            UUID targetUuid;
            // An empty or null target id means a self-toggle, which needs no admin rights.
            if (targetUserId != null && !targetUserId.isEmpty()) {
                // Target user is explicitly specified — requires admin permission.
                if (!PermissionsManager.getInstance().canServerAdmin(sender)) {
                    Journeymap.getLogger().warn(
                            "onGlobalWaypointVisibility: rejected cross-user toggle from non-admin {} (target='{}')",
                            sender.getName().getString(), targetUserId);
                    return;
                }
                try {
                    targetUuid = UUID.fromString(targetUserId);
                } catch (IllegalArgumentException e) {
                    Journeymap.getLogger().warn(
                            "onGlobalWaypointVisibility: invalid targetUserId '{}' from {}",
                            targetUserId, sender.getName().getString());
                    return;
                }
            } else {
                // Self-toggle — update the sender's own list.
                targetUuid = sender.getUUID();
            }

            PlayerData playerData = PlayerData.getPlayerData();
            // getPlayer is used here, not getNullable. The toggle assumes the target has player
            // data, and any failure ends in the catch below, which only logs.
            PlayerDTO dto = playerData.getPlayer(targetUuid);

            if (isGroup) {
                if (disabled) {
                    dto.addDisabledGlobalGroupId(id);
                } else {
                    dto.removeDisabledGlobalGroupId(id);
                }
            } else {
                if (disabled) {
                    dto.addDisabledGlobalWaypointId(id);
                } else {
                    dto.removeDisabledGlobalWaypointId(id);
                }
            }
            // The toggle changes PlayerData, so that store is marked dirty. The global store is
            // not touched.
            playerData.setDirty();

            // Re-send the target player's global scope with updated filtering.
            // No global broadcast — this is a per-player visibility change.
            ServerPlayer targetPlayer = Services.COMMON_SERVICE.getServer().getPlayerList().getPlayer(targetUuid);
            if (targetPlayer != null) {
                // The target gets global data as the scope they view wants it.
                sendGlobalScopeAsViewed(targetPlayer);
            }
            // If admin toggled another user's visibility, also send the admin the
            // global scope as seen by the target user.
            if (!targetUuid.equals(sender.getUUID())) {
                sendGlobalScopeToPlayer(sender, targetUuid);
            }
        } catch (Exception e) {
            Journeymap.getLogger().error(
                    "Error handling GlobalWaypointVisibility from {}: {}",
                    sender.getName().getString(), e.getMessage());
        }
    }

    /**
     * Handles a request for the list of known players that waypoints can be shared with.
     *
     * @param sender the requesting player
     */
    public void onShareTargetsRequest(ServerPlayer sender) {
        try {
            List<WaypointShareTargetsResponsePacket.PlayerEntry> entries = new ArrayList<>();
            PlayerList playerList = Services.COMMON_SERVICE.getServer().getPlayerList();
            String senderUuid = sender.getStringUUID();
            // Every known player except the sender is listed, online or not. Players who block the
            // sender or refuse shares are still shown, with canShare false.
            for (PlayerDTO dto : PlayerData.getPlayerData().getAllPlayers()) {
                if (dto.getUuid().equals(senderUuid)) {
                    continue;
                }
                String name = dto.getDisplayName();
                try {
                    // An online player's current name wins over the stored display name. A stored
                    // UUID that does not parse keeps the stored name.
                    ServerPlayer online = playerList.getPlayer(UUID.fromString(dto.getUuid()));
                    if (online != null) {
                        name = online.getName().getString();
                    }
                } catch (IllegalArgumentException ignored) {
                }
                boolean canShare = dto.isAcceptShares()
                        && !dto.getBlockedSenders().contains(senderUuid);
                entries.add(new WaypointShareTargetsResponsePacket.PlayerEntry(dto.getUuid(), name, canShare));
            }
            Journeymap.getInstance().getDispatcher().sendWaypointShareTargets(sender, entries);
        } catch (Throwable t) {
            Journeymap.getLogger().error(
                    "Error handling WaypointShareTargetsRequest: {}", t.getMessage());
        }
    }

    /**
     * Handles a waypoint share submit from the client.
     * <p>
     * Dispatches to all targets, then sends one consolidated notification
     * per recipient. When {@code allKnownUsers} is true the recipient list is
     * every player who has logged in at least once; otherwise only the explicitly
     * named UUIDs are targeted.
     * <p>
     * Share relies entirely on the {@link journeymap.common.nbt.model.PendingWaypointDTO} +
     * visibility system, which already enforces blocking (blocked senders are
     * skipped in processShareForTargets).
     */
    public void onShareSubmit(ServerPlayer sender, WaypointShareOperation.Submit op) {
        try {
            String senderUuid = sender.getStringUUID();
            String senderName = sender.getName().getString();

            List<UUID> targets;
            if (op.allKnownUsers()) {
                // "All known users" means every stored PlayerDTO minus the sender, whether online
                // or not. A stored UUID that cannot be parsed fails the whole submit through the
                // catch below.
                targets = PlayerData.getPlayerData().getAllPlayers().stream()
                        .map(dto -> UUID.fromString(dto.getUuid()))
                        .filter(uuid -> !uuid.toString().equals(senderUuid))
                        .toList();
            } else {
                // Explicit targets may include the sender or duplicates. processShareForTargets
                // only filters by the recipient's settings.
                targets = op.targetUuids().stream()
                        .map(UUID::fromString)
                        .toList();
            }

            Set<UUID> reachedAtLeastOnce = new HashSet<>();
            for (CompoundTag waypointNbt : op.waypointNbts()) {
                var decoded = decodeWaypoint(waypointNbt);
                if (decoded == null) {
                    continue;
                }
                // Each waypoint gets a fresh mutable copy of the targets, so a listener can narrow
                // recipients for one waypoint without affecting the others.
                List<UUID> mutableTargets = new ArrayList<>(targets);
                var event = new WaypointShareSubmitEvent(
                        UUID.fromString(senderUuid), senderName, decoded, mutableTargets);
                EventBus.post(event);
                if (event.isCancelled()) {
                    continue;
                }
                // A recipient reached by any waypoint is counted once, so they get one
                // notification for the whole batch.
                reachedAtLeastOnce.addAll(processShareForTargets(senderUuid, senderName, waypointNbt, mutableTargets));
            }

            // One notification per reached recipient; the waypoint NBT is included only
            // when a single waypoint was shared, otherwise null is sent.
            CompoundTag singleOrNullNbt = op.waypointNbts().size() == 1 ? op.waypointNbts().get(0) : null;
            for (UUID targetUuid : reachedAtLeastOnce) {
                ServerPlayer targetPlayer = Services.COMMON_SERVICE.getServer().getPlayerList().getPlayer(targetUuid);
                // Offline recipients still keep the pending entries and simply get no notification
                // now.
                if (targetPlayer == null) {
                    continue;
                }
                PlayerDTO recipientDto = PlayerData.getPlayerData().getNullable(targetUuid);
                // An empty sender name tells the client not to post a chat message, while the
                // pending list is still refreshed.
                String notifName = (recipientDto != null && recipientDto.isChatNotificationsEnabled())
                        ? senderName : "";
                Journeymap.getInstance().getDispatcher().sendWaypointNotification(
                        targetPlayer, notifName, singleOrNullNbt);
                onScopeRequest(targetPlayer, "PENDING",
                        targetUuid.toString());
            }
        } catch (Throwable t) {
            Journeymap.getLogger().error(
                    "Error handling WaypointShareOperation.Submit: {}", t.getMessage());
            // Any failure is reported as a failed SELF save with the exception message, because
            // there is no share-specific failure type.
            Journeymap.getInstance().getDispatcher().sendCrudFailure(
                    sender, WaypointCrudActionType.SAVE_WAYPOINT,
                    "SELF",
                    "Failed to share waypoint: " + t.getMessage());
        }
    }

    /**
     * Shared dispatch logic used by both the batch Submit handler and the
     * NBT-based {@link #onShareSubmit(String, String, CompoundTag, List)} path.
     *
     * @param senderUuid the sender's UUID (string)
     * @param senderName the sender's display name
     * @param waypointNbt the waypoint NBT (wrapped in {@link PendingWaypointDTO})
     * @param targets UUIDs to dispatch to
     * @return the set of recipient UUIDs that actually received the pending entry
     *         (i.e., excluding missing player data, shares disabled, or blocked sender).
     */
    private Set<UUID> processShareForTargets(String senderUuid, String senderName,
                                             CompoundTag waypointNbt, List<UUID> targets) {
        // The NBT is decoded again instead of reusing the caller's object, so each recipient's
        // pending entry is built from the NBT. A missing GUID is rejected, because it is the
        // pending map key.
        var waypoint = decodeWaypoint(waypointNbt);
        if (waypoint == null || waypoint.getGuid() == null) {
            Journeymap.getLogger().warn(
                    "processShareForTargets: could not decode waypoint NBT from {}", senderUuid);
            return Set.of();
        }

        PlayerWaypointData waypointData = PlayerWaypointData.getPlayerWaypointData();
        Set<UUID> reached = new HashSet<>();
        for (UUID targetUuid : targets) {
            PlayerDTO recipientDto = PlayerData.getPlayerData().getNullable(targetUuid);
            // Recipients without player data, with shares turned off, or who have blocked the
            // sender are skipped here. This is where blocking is enforced for every share path.
            if (recipientDto == null
                    || !recipientDto.isAcceptShares()
                    || recipientDto.getBlockedSenders().contains(senderUuid)) {
                continue;
            }
            var pendingDto = new PendingWaypointDTO(
                    waypoint, senderUuid, senderName,
                    PendingWaypointDTO.Visibility.VISIBLE);
            var record = waypointData.getRecord(targetUuid.toString());
            // Keyed by waypoint GUID, so sharing the same waypoint again replaces the earlier
            // pending entry, including one from another sender with that GUID.
            record.putPendingWaypoint(waypoint.getGuid(), pendingDto);
            // Each recipient's record is saved as soon as it changes, so an error partway through
            // leaves earlier recipients already stored.
            waypointData.saveRecord(record);
            reached.add(targetUuid);
        }
        return reached;
    }

    /**
     * Handles a waypoint share request from the sender (NBT-based entry point).
     * <p>
     * Posts a {@link WaypointShareSubmitEvent} for the waypoint, stores it as pending
     * for each reachable target and notifies online recipients.
     *
     * @param senderUuid the sender's UUID (string)
     * @param senderName the sender's display name
     * @param waypointNbt the waypoint NBT
     * @param targets UUIDs to share with
     */
    public void onShareSubmit(String senderUuid, String senderName,
                              CompoundTag waypointNbt, List<UUID> targets) {
        var decoded = decodeWaypoint(waypointNbt);
        if (decoded == null) {
            return;
        }
        List<UUID> mutableTargets = new ArrayList<>(targets);
        var event = new WaypointShareSubmitEvent(
                UUID.fromString(senderUuid), senderName, decoded, mutableTargets);
        EventBus.post(event);
        if (event.isCancelled()) {
            return;
        }
        Set<UUID> reached = processShareForTargets(senderUuid, senderName, waypointNbt, mutableTargets);
        for (UUID targetUuid : reached) {
            ServerPlayer targetPlayer = Services.COMMON_SERVICE.getServer().getPlayerList().getPlayer(targetUuid);
            if (targetPlayer == null) {
                continue;
            }
            PlayerDTO recipientDto = PlayerData.getPlayerData().getNullable(targetUuid);
            String notifName = (recipientDto != null && recipientDto.isChatNotificationsEnabled())
                    ? senderName : "";
            // This single-waypoint path always attaches the NBT to the notification.
            Journeymap.getInstance().getDispatcher().sendWaypointNotification(
                    targetPlayer, notifName, waypointNbt);
            onScopeRequest(targetPlayer, "PENDING", targetUuid.toString());
        }
    }

    /**
     * Handles batch acceptance or denial of pending waypoints.
     * On accept: if the waypoint's group is not a known recipient group, reassign
     * to the recipient's Default group before adding it to their SELF scope.
     * On decline: remove from pending without adding to SELF scope.
     * Fires {@link journeymap.api.v2.server.event.WaypointPendingActionEvent} on each item
     * before applying the action; cancelled events leave the pending entry intact.
     *
     * @param sender the accepting/declining player
     * @param waypointGuids list of pending waypoint GUIDs to process
     * @param accept true to accept into SELF scope, false to decline
     */
    public void onPendingAction(ServerPlayer sender, List<String> waypointGuids, boolean accept) {
        try {
            PlayerWaypointData waypointData = PlayerWaypointData.getPlayerWaypointData();
            // Records are looked up by string UUID, which matches how processShareForTargets
            // stores pending entries.
            var record = waypointData.getRecord(sender.getStringUUID());

            for (String guid : waypointGuids) {
                var pending = record.getPendingWaypoints().get(guid);
                // Unknown or already handled GUIDs are skipped, so repeated or stale requests do
                // nothing.
                if (pending == null) {
                    continue;
                }
                var event = new WaypointPendingActionEvent(
                        sender.getUUID(), pending.waypoint(),
                        accept
                                ? WaypointPendingActionEvent.Action.ACCEPT
                                : WaypointPendingActionEvent.Action.DECLINE);
                EventBus.post(event);
                if (event.isCancelled()) {
                    continue;
                }

                if (accept) {
                    var wp = pending.waypoint();
                    // Reassign to Default if the original group doesn't exist in the recipient's data.
                    if (!isKnownRecipientGroup(record, wp.getGroupId())) {
                        wp.setGroupId("journeymap_default");
                    }
                    record.putWaypoint(wp);
                }
                // Both accept and decline remove the pending entry, and a cancelled event skips
                // the removal as well.
                record.removePendingWaypoint(guid);
            }
            // The record is saved once after the loop, so the whole batch is written together.
            waypointData.saveRecord(record);

            // Push updated scopes to the recipient.
            onScopeRequest(sender, "SELF", "");
            onScopeRequest(sender, "PENDING", sender.getStringUUID());
        } catch (Throwable t) {
            Journeymap.getLogger().error(
                    "Error handling WaypointPendingAction: {}", t.getMessage());
        }
    }

    /**
     * Handles a block/unblock request.
     *
     * @param sender the player performing the block/unblock
     * @param targetUuid the sender UUID to block/unblock
     * @param block true to block, false to unblock
     */
    public void onBlockUser(ServerPlayer sender, String targetUuid, boolean block) {
        try {
            PlayerData playerData = PlayerData.getPlayerData();
            PlayerDTO dto = playerData.getPlayer(sender);
            if (block) {
                dto.addBlockedSender(targetUuid);
                // Purge any existing pending waypoints from the blocked user.
                PlayerWaypointData waypointData = PlayerWaypointData.getPlayerWaypointData();
                var record = waypointData.getRecord(sender);
                // The pending entries are copied first, so removals do not change the map being
                // streamed. Only entries whose stored sender UUID matches the blocked id are
                // dropped.
                new ArrayList<>(record.getPendingWaypoints().entrySet()).stream()
                        .filter(e -> targetUuid.equals(e.getValue().fromPlayerUuid()))
                        .forEach(e -> record.removePendingWaypoint(e.getKey()));
                waypointData.saveRecord(record);
            } else {
                // Unblocking does not bring back purged pending waypoints.
                dto.removeBlockedSender(targetUuid);
            }
            playerData.setDirty();
            // Refresh the pending list so the manager UI updates.
            onScopeRequest(sender, "PENDING", sender.getStringUUID());
        } catch (Exception e) {
            Journeymap.getLogger().error(
                    "Error handling block user request from {}: {}",
                    sender.getName().getString(), e.getMessage());
        }
    }

    /**
     * Handles a player settings request (accept shares, chat notifications and blocked list).
     *
     * @param sender the requesting player
     */
    public void onSettingsRequest(ServerPlayer sender) {
        try {
            PlayerData playerData = PlayerData.getPlayerData();
            PlayerDTO dto = playerData.getPlayer(sender);
            var blocked = new ArrayList<WaypointSettingsResponsePacket.BlockedEntry>();
            for (String uuid : dto.getBlockedSenders()) {
                // Resolve a display name from stored player data, falling back to the UUID.
                PlayerDTO blockedDto = playerData.getNullable(UUID.fromString(uuid));
                // Blocked users with no stored data are shown by their raw UUID.
                String displayName = blockedDto != null ? blockedDto.getDisplayName() : uuid;
                blocked.add(new WaypointSettingsResponsePacket.BlockedEntry(uuid, displayName));
            }
            var response = new WaypointSettingsResponsePacket(
                    dto.isAcceptShares(), dto.isChatNotificationsEnabled(), blocked);
            Journeymap.getInstance().getDispatcher().sendWaypointSettingsResponse(sender, response);
        } catch (Exception e) {
            Journeymap.getLogger().error(
                    "Error handling settings request from {}: {}",
                    sender.getName().getString(), e.getMessage());
        }
    }

    /**
     * Handles a player settings update (accept shares and chat notifications).
     *
     * @param sender the updating player
     * @param packet containing the new settings values
     */
    public void onSettingsUpdate(ServerPlayer sender, WaypointSettingsUpdatePacket packet) {
        try {
            PlayerData playerData = PlayerData.getPlayerData();
            PlayerDTO dto = playerData.getPlayer(sender);
            dto.setAcceptShares(packet.isAcceptShares());
            dto.setChatNotificationsEnabled(packet.isChatNotifications());
            // Only the two flags change. The blocked list is read back but not changed here.
            playerData.setDirty();

            // Send updated settings back as confirmation.
            var blocked = new ArrayList<WaypointSettingsResponsePacket.BlockedEntry>();
            for (String uuid : dto.getBlockedSenders()) {
                PlayerDTO blockedDto = playerData.getNullable(UUID.fromString(uuid));
                String displayName = blockedDto != null ? blockedDto.getDisplayName() : uuid;
                blocked.add(new WaypointSettingsResponsePacket.BlockedEntry(uuid, displayName));
            }
            var response = new WaypointSettingsResponsePacket(
                    dto.isAcceptShares(), dto.isChatNotificationsEnabled(), blocked);
            Journeymap.getInstance().getDispatcher().sendWaypointSettingsResponse(sender, response);
        } catch (Exception e) {
            Journeymap.getLogger().error(
                    "Error handling settings update from {}: {}",
                    sender.getName().getString(), e.getMessage());
        }
    }

    // ── Codec Helpers ─────────────────────────────────────────────────────────

    /** Decodes a single waypoint from CompoundTag. Returns null on failure. */
    private WaypointImpl decodeWaypoint(CompoundTag tag) {
        if (tag == null) {
            return null;
        }
        var result = WaypointCodecs.V1_WAYPOINT_CODEC.parse(NbtOps.INSTANCE, tag);
        // Parse errors give null instead of being thrown, so every caller must check for null.
        return result.result().orElse(null);
    }

    /** Decodes a single waypoint group from CompoundTag. Returns null on failure. */
    private WaypointGroupImpl decodeGroup(CompoundTag tag) {
        if (tag == null) {
            return null;
        }
        var result = WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.parse(NbtOps.INSTANCE, tag);
        return result.result().orElse(null);
    }

    /** Encodes a collection of waypoints to CompoundTags. */
    private List<CompoundTag> encodeWaypoints(Iterable<WaypointImpl> waypoints) {
        List<CompoundTag> result = new ArrayList<>();
        for (WaypointImpl wp : waypoints) {
            var r = WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(NbtOps.INSTANCE, wp);
            // Encoding failures are logged per item and left out, so the list can be shorter than
            // the input.
            r.ifSuccess(tag -> result.add((CompoundTag) tag));
            r.ifError(err -> Journeymap.getLogger().warn(
                    "ServerWaypointHandler: could not encode waypoint {}: {}", wp.getGuid(), err.message()));
        }
        return result;
    }

    /** Encodes a collection of groups to CompoundTags. */
    private List<CompoundTag> encodeGroups(Iterable<WaypointGroupImpl> groups) {
        List<CompoundTag> result = new ArrayList<>();
        for (WaypointGroupImpl group : groups) {
            var r = WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.encodeStart(NbtOps.INSTANCE, group);
            r.ifSuccess(tag -> result.add((CompoundTag) tag));
            r.ifError(err -> Journeymap.getLogger().warn(
                    "ServerWaypointHandler: could not encode group {}: {}", group.getGuid(), err.message()));
        }
        return result;
    }

    /**
     * Returns true if the given group ID is one of the recipient's own groups
     * or one of the built-in groups. Accept flow uses this to decide whether the
     * pending waypoint keeps its original group or falls back to Default.
     */
    private static boolean isKnownRecipientGroup(ServerWaypointPlayerRecord record,
                                                  String groupId) {
        // A null group id is never known, so the waypoint goes to the default group.
        if (groupId == null) {
            return false;
        }
        if (record.getGroups().containsKey(groupId)) {
            return true;
        }
        // Built-in group ids count as known even when the recipient's record does not list them.
        return "journeymap_default".equals(groupId)
                || "journeymap_death".equals(groupId)
                || "journeymap_temp".equals(groupId)
                || "journeymap_all".equals(groupId);
    }
}
