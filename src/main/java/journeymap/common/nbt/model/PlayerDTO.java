/*
 * Keeps one player's server-side settings under a UUID string: a display name, six boolean flags,
 * two share preferences, and sets of blocked sender ids and disabled global waypoint and group
 * ids. Each constructor hands off to the next longer one, and defaults fill any field it does not
 * take. The sets are exposed only as read-only views and change only through the add and remove
 * methods. The four viewChunk methods combine a stored flag with a live lookup of the player on
 * the current server and an admin permission check.
 */
package journeymap.common.nbt.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import journeymap.api.services.Services;
import journeymap.common.util.PermissionsManager;

import net.minecraft.server.level.ServerPlayer;

public class PlayerDTO {
    /**
     * Constructors always set all six flags; the single-argument constructor makes visible true
     * and the other five false.
     */
    private boolean hiddenUnderground, visible, chunkEntity, chunkFull, chunkBlock, chunkInaccessible;
    /**
     * Only the viewChunk methods parse this string, so a malformed UUID is accepted here and
     * throws IllegalArgumentException only when one of those methods is called.
     */
    private final String uuid;
    private String displayName;
    /**
     * Not final because the eleven- and thirteen-argument constructors replace it with a copy of
     * the caller's list.
     */
    private Set<String> blockedSenders = new HashSet<>();
    /**
     * Both preferences stay true unless a constructor that takes them or a setter changes them.
     */
    private boolean acceptShares = true;
    private boolean chatNotificationsEnabled = true;
    private Set<String> disabledGlobalWaypointIds = new HashSet<>();
    private Set<String> disabledGlobalGroupIds = new HashSet<>();

    /**
     * Gives an empty display name, visible true, every other flag false, both preferences true and
     * all three sets empty.
     */
    public PlayerDTO(String uuid) {
        this(uuid, "", false, true, false, false, false, false);
    }

    public PlayerDTO(String uuid, boolean hiddenUnderground, boolean visible, boolean chunkEntity, boolean chunkFull, boolean chunkBlock, boolean chunkInaccessible) {
        this(uuid, "", hiddenUnderground, visible, chunkEntity, chunkFull, chunkBlock, chunkInaccessible);
    }

    public PlayerDTO(String uuid, String displayName, boolean hiddenUnderground, boolean visible, boolean chunkEntity, boolean chunkFull, boolean chunkBlock, boolean chunkInaccessible) {
        this.uuid = uuid;
        this.displayName = displayName;
        this.hiddenUnderground = hiddenUnderground;
        this.visible = visible;
        this.chunkEntity = chunkEntity;
        this.chunkFull = chunkFull;
        this.chunkBlock = chunkBlock;
        this.chunkInaccessible = chunkInaccessible;
    }

    public PlayerDTO(String uuid, String displayName, boolean hiddenUnderground, boolean visible,
                     boolean chunkEntity, boolean chunkFull, boolean chunkBlock, boolean chunkInaccessible,
                     List<String> blockedSendersList, boolean acceptShares, boolean chatNotificationsEnabled) {
        this(uuid, displayName, hiddenUnderground, visible, chunkEntity, chunkFull, chunkBlock, chunkInaccessible);
        // The list is copied, so later changes to the caller's list do not reach this object, and
        // duplicates collapse; for example, ["a","a","b"] gives two blocked senders.
        this.blockedSenders = new HashSet<>(blockedSendersList);
        this.acceptShares = acceptShares;
        this.chatNotificationsEnabled = chatNotificationsEnabled;
    }

    public PlayerDTO(String uuid, String displayName, boolean hiddenUnderground, boolean visible,
                     boolean chunkEntity, boolean chunkFull, boolean chunkBlock, boolean chunkInaccessible,
                     List<String> blockedSendersList, boolean acceptShares, boolean chatNotificationsEnabled,
                     List<String> disabledGlobalWaypointIdsList, List<String> disabledGlobalGroupIdsList) {
        this(uuid, displayName, hiddenUnderground, visible, chunkEntity, chunkFull, chunkBlock, chunkInaccessible,
             blockedSendersList, acceptShares, chatNotificationsEnabled);
        // Runs after the chained constructor, which leaves these sets empty, so each set ends up
        // holding exactly the distinct ids from its list.
        this.disabledGlobalWaypointIds.addAll(disabledGlobalWaypointIdsList);
        this.disabledGlobalGroupIds.addAll(disabledGlobalGroupIdsList);
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isHiddenUnderground() {
        return hiddenUnderground;
    }

    public void setHiddenUnderground(boolean hiddenUnderground) {
        this.hiddenUnderground = hiddenUnderground;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isChunkEntity() {
        return chunkEntity;
    }

    public void setChunkEntity(boolean chunkEntity) {
        this.chunkEntity = chunkEntity;
    }

    public boolean isChunkFull() {
        return chunkFull;
    }

    public void setChunkFull(boolean chunkFull) {
        this.chunkFull = chunkFull;
    }

    public boolean isChunkBlock() {
        return chunkBlock;
    }

    public void setChunkBlock(boolean chunkBlock) {
        this.chunkBlock = chunkBlock;
    }

    public boolean isChunkInaccessible() {
        return chunkInaccessible;
    }

    public void setChunkInaccessible(boolean chunkInaccessible) {
        this.chunkInaccessible = chunkInaccessible;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns a live read-only view, not a copy: it reflects later add and remove calls, but
     * changing it directly throws UnsupportedOperationException.
     */
    public Set<String> getBlockedSenders() {
        return Collections.unmodifiableSet(blockedSenders);
    }

    public void addBlockedSender(String uuid) {
        this.blockedSenders.add(uuid);
    }

    public void removeBlockedSender(String uuid) {
        this.blockedSenders.remove(uuid);
    }

    public boolean isAcceptShares() {
        return acceptShares;
    }

    public void setAcceptShares(boolean accept) {
        this.acceptShares = accept;
    }

    public boolean isChatNotificationsEnabled() {
        return chatNotificationsEnabled;
    }

    public void setChatNotificationsEnabled(boolean enabled) {
        this.chatNotificationsEnabled = enabled;
    }

    public Set<String> getDisabledGlobalWaypointIds() {
        return Collections.unmodifiableSet(disabledGlobalWaypointIds);
    }

    public Set<String> getDisabledGlobalGroupIds() {
        return Collections.unmodifiableSet(disabledGlobalGroupIds);
    }

    public void addDisabledGlobalWaypointId(String id) {
        this.disabledGlobalWaypointIds.add(id);
    }

    public void removeDisabledGlobalWaypointId(String id) {
        this.disabledGlobalWaypointIds.remove(id);
    }

    public void addDisabledGlobalGroupId(String id) {
        this.disabledGlobalGroupIds.add(id);
    }

    public void removeDisabledGlobalGroupId(String id) {
        this.disabledGlobalGroupIds.remove(id);
    }

    public boolean viewChunkEntity() {
        // The lookup and UUID parse run before the flag is checked, so a bad UUID throws even when
        // chunkEntity is false. If the player is not online, getPlayer returns null, and that null
        // goes to canServerAdmin.
        ServerPlayer player = Services.COMMON_SERVICE.getServer().getPlayerList().getPlayer(UUID.fromString(uuid));
        // True only when the stored flag is set and canServerAdmin approves the player.
        return chunkEntity && PermissionsManager.getInstance().canServerAdmin(player);
    }

    public boolean viewChunkFull() {
        ServerPlayer player = Services.COMMON_SERVICE.getServer().getPlayerList().getPlayer(UUID.fromString(uuid));
        // Uses the same lookup and rule as viewChunkEntity, applied to chunkFull.
        return chunkFull && PermissionsManager.getInstance().canServerAdmin(player);
    }

    public boolean viewChunkBlock() {
        ServerPlayer player = Services.COMMON_SERVICE.getServer().getPlayerList().getPlayer(UUID.fromString(uuid));
        // Uses the same lookup and rule as viewChunkEntity, applied to chunkBlock.
        return chunkBlock && PermissionsManager.getInstance().canServerAdmin(player);
    }

    public boolean viewChunkInaccessible() {
        ServerPlayer player = Services.COMMON_SERVICE.getServer().getPlayerList().getPlayer(UUID.fromString(uuid));
        // Uses the same lookup and rule as viewChunkEntity, applied to chunkInaccessible.
        return chunkInaccessible && PermissionsManager.getInstance().canServerAdmin(player);
    }
}
