package journeymap.common.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import journeymap.api.services.Services;
import journeymap.common.codecs.MiscCodecs;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.nbt.model.PendingWaypointDTO;
import journeymap.common.nbt.model.ServerWaypointPlayerRecord;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Stores per-player JourneyMap waypoints in the Minecraft world data storage.
 * Key is the player's raw UUID string, value is their waypoint record.
 *
 * Access via {@link #getPlayerWaypointData()}, which uses
 * {@link net.minecraft.world.level.storage.DimensionDataStorage#computeIfAbsent} to lazily
 * create or load the data on first access. Mutations call {@link #setDirty()} to flush at world save.
 */
public class PlayerWaypointData extends SavedData {

    // ---- Inner codecs (V1 shape, used for the per-player values) ----

    private static final Codec<Map<String, WaypointGroupImpl>> GUID_GROUP_CODEC = MiscCodecs.mutableMapCodec(
            Codec.STRING, WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC);

    /**
     * Keys are waypoint GUIDs within one player's map.
     */
    private static final Codec<Map<String, WaypointImpl>> GUID_WAYPOINT_CODEC = MiscCodecs.mutableMapCodec(
            Codec.STRING, WaypointCodecs.V1_WAYPOINT_CODEC);

    // ---- Per-player top-level fields ----

    private static final Codec<Map<String, Map<String, WaypointGroupImpl>>> PLAYER_GROUP_CODEC =
            MiscCodecs.mutableMapCodec(Codec.STRING, GUID_GROUP_CODEC);

    /**
     * Outer key is the player UUID string and inner key the waypoint GUID.
     */
    private static final Codec<Map<String, Map<String, WaypointImpl>>> PLAYER_WAYPOINT_CODEC =
            MiscCodecs.mutableMapCodec(Codec.STRING, GUID_WAYPOINT_CODEC);

    /**
     * Codec for {@link PendingWaypointDTO}; the visibility is stored by its enum name.
     */
    private static final Codec<PendingWaypointDTO> PENDING_WAYPOINT_CODEC = RecordCodecBuilder.create(i -> i.group(
            WaypointCodecs.V1_WAYPOINT_CODEC.fieldOf("waypoint").forGetter(PendingWaypointDTO::waypoint),
            Codec.STRING.fieldOf("from_player_uuid").forGetter(PendingWaypointDTO::fromPlayerUuid),
            Codec.STRING.fieldOf("from_player_name").forGetter(PendingWaypointDTO::fromPlayerName),
            Codec.STRING.fieldOf("visibility").forGetter(dto -> dto.visibility().name())
    ).apply(i, (waypoint, fromPlayerUuid, fromPlayerName, visibility) ->
            new PendingWaypointDTO(waypoint, fromPlayerUuid, fromPlayerName, PendingWaypointDTO.Visibility.valueOf(visibility))));

    /**
     * Keys of this inner map are passed as-is to record.putPendingWaypoint.
     */
    private static final Codec<Map<String, PendingWaypointDTO>> PLAYER_PENDING_CODEC =
            MiscCodecs.mutableMapCodec(Codec.STRING, PENDING_WAYPOINT_CODEC);

    /**
     * pending_by_player is optional and defaults to empty, so data saved without it still loads;
     * groups and waypoints are required.
     */
    private static final Codec<PlayerWaypointData> CODEC = RecordCodecBuilder.create(i -> i.group(
            PLAYER_GROUP_CODEC.fieldOf("groups_by_player").forGetter(d -> d.groupsByPlayer),
            PLAYER_WAYPOINT_CODEC.fieldOf("waypoints_by_player").forGetter(d -> d.waypointsByPlayer),
            MiscCodecs.mutableMapCodec(Codec.STRING, PLAYER_PENDING_CODEC)
                    .optionalFieldOf("pending_by_player", Map.of()).forGetter(d -> d.pendingByPlayer)
    ).apply(i, PlayerWaypointData::fromCodec));

    /**
     * The id names the saved file; changing it leaves existing data unloaded and starts empty.
     */
    public static final SavedDataType<PlayerWaypointData> TYPE = new SavedDataType<>(
            Identifier.parse("journeymap:player_waypoints"),
            PlayerWaypointData::new,
            CODEC,
            DataFixTypes.OPTIONS
    );

    private final Map<String, Map<String, WaypointGroupImpl>> groupsByPlayer;
    private final Map<String, Map<String, WaypointImpl>> waypointsByPlayer;
    private final Map<String, Map<String, PendingWaypointDTO>> pendingByPlayer;

    public PlayerWaypointData() {
        this(new HashMap<>(), new HashMap<>(), new HashMap<>());
    }

    private PlayerWaypointData(Map<String, Map<String, WaypointGroupImpl>> groups,
                               Map<String, Map<String, WaypointImpl>> waypoints,
                               Map<String, Map<String, PendingWaypointDTO>> pending) {
        this.groupsByPlayer = groups;
        this.waypointsByPlayer = waypoints;
        this.pendingByPlayer = pending;
    }

    private static PlayerWaypointData fromCodec(Map<String, Map<String, WaypointGroupImpl>> groups,
                                                Map<String, Map<String, WaypointImpl>> waypoints,
                                                Map<String, Map<String, PendingWaypointDTO>> pending) {
        // Copies only the outer maps into HashMaps; the inner per-player maps stay as decoded
        // until saveRecord replaces them.
        return new PlayerWaypointData(new HashMap<>(groups), new HashMap<>(waypoints), new HashMap<>(pending));
    }

    /**
     * Test-only hook: replaces the lookup path so unit tests can inject an in-memory instance.
     * Passing {@code null} clears the override.
     */
    static PlayerWaypointData testInstance = null;

    public static void setTestInstance(PlayerWaypointData instance) {
        testInstance = instance;
    }

    /**
     * Returns the player waypoint data of the running server, computing it on first access.
     * Delegates to the server's data storage unless a test instance has been set via
     * {@link #setTestInstance(PlayerWaypointData)}.
     */
    public static PlayerWaypointData getPlayerWaypointData() {
        // A test instance takes priority over the server lookup, so the server is never queried
        // while one is set.
        if (testInstance != null) return testInstance;
        final var server = Services.COMMON_SERVICE.getServer();
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Builds a {@link ServerWaypointPlayerRecord} view over the stored data for the given player.
     * Mutations on the returned record will not be reflected until it is passed back via
     * {@link #saveRecord(ServerWaypointPlayerRecord)}.
     */
    public ServerWaypointPlayerRecord getRecord(String playerUuid) {
        final var record = new ServerWaypointPlayerRecord(playerUuid);
        // A player with no entry yields an empty record rather than null, because each lookup
        // falls back to an empty map.
        groupsByPlayer.getOrDefault(playerUuid, Map.of()).values().forEach(record::putGroup);
        waypointsByPlayer.getOrDefault(playerUuid, Map.of()).values().forEach(record::putWaypoint);
        pendingByPlayer.getOrDefault(playerUuid, Map.of()).forEach(record::putPendingWaypoint);
        return record;
    }

    public ServerWaypointPlayerRecord getRecord(ServerPlayer player) {
        return getRecord(player.getStringUUID());
    }

    /**
     * Returns the union of all player UUIDs known across the three sections.
     */
    public Set<String> getAllPlayerUuids() {
        // A player may appear in just one section, so all three key sets are merged.
        var uuids = new HashSet<String>();
        uuids.addAll(groupsByPlayer.keySet());
        uuids.addAll(waypointsByPlayer.keySet());
        uuids.addAll(pendingByPlayer.keySet());
        return uuids;
    }

    /**
     * Writes the given record's contents back into this SavedData and marks it dirty. Replaces
     * any previously stored state for that player in all three sections.
     */
    public void saveRecord(ServerWaypointPlayerRecord record) {
        // Stores copies, so later edits to the record do not change the saved data until it is
        // saved again.
        groupsByPlayer.put(record.getPlayerId(), new HashMap<>(record.getGroups()));
        waypointsByPlayer.put(record.getPlayerId(), new HashMap<>(record.getWaypoints()));
        // Always writes all three entries, even empty ones, so the player is listed by
        // getAllPlayerUuids from then on.
        pendingByPlayer.put(record.getPlayerId(), new HashMap<>(record.getPendingWaypoints()));
        setDirty();
    }
}
