/*
 * Keeps per-player settings in a map keyed by the UUID string, saved as SavedData in the server's
 * data storage under journeymap:player_data. getPlayerData loads or creates the instance;
 * getPlayer(ServerPlayer) creates entries and keeps display names current, while the UUID lookups
 * only read. This class marks itself dirty only when a display name changes, so any other edit to
 * a returned entry must be marked dirty by the caller to be saved.
 */
package journeymap.common.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import journeymap.api.services.Services;
import journeymap.common.codecs.MiscCodecs;
import journeymap.common.nbt.model.PlayerDTO;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * The players' settings (one {@link PlayerDTO} per player UUID), saved with the world's data
 * storage. A player gets an entry when they first join.
 */
public class PlayerData extends SavedData {
    /**
     * Only uuid is required; every other key has a default, so entries saved with fewer keys still
     * decode. The list getters copy with List.copyOf for encoding.
     */
    private static final Codec<PlayerDTO> PLAYER_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("uuid").forGetter(PlayerDTO::getUuid),
            Codec.STRING.optionalFieldOf("display_name", "").forGetter(PlayerDTO::getDisplayName),
            Codec.BOOL.optionalFieldOf("hidden_underground", false).forGetter(PlayerDTO::isHiddenUnderground),
            Codec.BOOL.optionalFieldOf("visible", true).forGetter(PlayerDTO::isVisible),
            Codec.BOOL.optionalFieldOf("chunk_entity", false).forGetter(PlayerDTO::isChunkEntity),
            Codec.BOOL.optionalFieldOf("chunk_full", false).forGetter(PlayerDTO::isChunkFull),
            Codec.BOOL.optionalFieldOf("chunk_block", false).forGetter(PlayerDTO::isChunkBlock),
            Codec.BOOL.optionalFieldOf("chunk_inaccessible", false).forGetter(PlayerDTO::isChunkInaccessible),
            Codec.STRING.listOf().optionalFieldOf("blocked_senders", List.of()).forGetter(d -> List.copyOf(d.getBlockedSenders())),
            Codec.BOOL.optionalFieldOf("accept_shares", true).forGetter(PlayerDTO::isAcceptShares),
            Codec.BOOL.optionalFieldOf("chat_notifications", true).forGetter(PlayerDTO::isChatNotificationsEnabled),
            Codec.STRING.listOf().optionalFieldOf("disabled_global_waypoints", List.of()).forGetter(d -> List.copyOf(d.getDisabledGlobalWaypointIds())),
            Codec.STRING.listOf().optionalFieldOf("disabled_global_groups", List.of()).forGetter(d -> List.copyOf(d.getDisabledGlobalGroupIds()))
    ).apply(i, PlayerDTO::new));

    /**
     * The decoded map is put into a new HashMap, so computeIfAbsent in getPlayer can add players
     * after a load.
     */
    private static final Codec<PlayerData> CODEC = RecordCodecBuilder.create(i -> i.group(
            MiscCodecs.mutableMapCodec(Codec.STRING, PLAYER_CODEC).fieldOf("players").forGetter(d -> d.players)
    ).apply(i, players -> new PlayerData(new HashMap<>(players))));

    /**
     * PlayerData::new is the factory used when there is no saved data yet, which gives an empty
     * map.
     */
    public static final SavedDataType<PlayerData> TYPE = new SavedDataType<>(
            Identifier.parse("journeymap:player_data"),
            PlayerData::new,
            CODEC,
            DataFixTypes.OPTIONS
    );

    /**
     * Keys are UUID strings: getStringUUID and UUID.toString give the same form, so both getPlayer
     * overloads reach the same entry.
     */
    private final Map<String, PlayerDTO> players;

    public PlayerData() {
        this(new HashMap<>());
    }

    private PlayerData(Map<String, PlayerDTO> players) {
        this.players = players;
    }

    /**
     * Requires a running server. The data storage caches the instance, so repeated calls share one
     * map.
     */
    public static PlayerData getPlayerData() {
        return Services.COMMON_SERVICE.getServer().getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Returns null for a player with no entry and never creates one.
     */
    public PlayerDTO getNullable(UUID uuid) {
        return players.get(uuid.toString());
    }

    /** The player's entry, created on first use; the stored name follows the player's name. */
    public PlayerDTO getPlayer(ServerPlayer player) {
        String name = player.getName().getString();
        // PlayerDTO::new receives the UUID string as the new entry's key.
        PlayerDTO dto = players.computeIfAbsent(player.getStringUUID(), PlayerDTO::new);
        // Marking dirty only on a change keeps routine lookups from forcing a save. A rename, or a
        // new entry whose stored name differs, is written on the next save.
        if (!name.equals(dto.getDisplayName())) {
            dto.setDisplayName(name);
            setDirty();
        }
        return dto;
    }

    /** The entry of a player who has joined before; throws for one who never has. */
    public PlayerDTO getPlayer(UUID uuid) {
        PlayerDTO dto = getNullable(uuid);
        if (dto == null) {
            // Callers use this overload only for players who must already have an entry;
            // getNullable is the non-throwing form.
            throw new IllegalArgumentException("No player data for " + uuid);
        }
        return dto;
    }

    public Collection<PlayerDTO> getAllPlayers() {
        // This is the map's live values view: later joins show up in it, and removing through it
        // would drop players from the saved data.
        return players.values();
    }
}
