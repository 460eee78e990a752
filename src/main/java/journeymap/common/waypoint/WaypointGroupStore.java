/*
 * Holds the in-memory registry of waypoint groups, keyed by GUID in insertion order, behind a
 * lazily created singleton. Groups arrive either from a server snapshot (loadFromServerScope, then
 * loadGlobalOverlay) or from disk through reset and load, which also restores missing native
 * groups. Each write checks backend.isRemote() at call time and goes either to the remote backend
 * or to the local DAO. Group membership is not stored here: it is found by scanning WaypointStore
 * for waypoints whose group id matches, and transfers and removals go back through WaypointStore
 * to save or delete those waypoints. Display settings live in the settings of the ALL group.
 */
package journeymap.common.waypoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

import journeymap.api.services.EventBus;
import journeymap.api.v2.common.event.common.WaypointGroupTransferEvent;
import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.Journeymap;
import journeymap.common.nbt.waypoint.WaypointDAO;
import journeymap.common.waypoint.predefined.AllWaypointsGroup;
import journeymap.common.waypoint.predefined.DeathWaypointGroup;
import journeymap.common.waypoint.predefined.LockedGroup;

@ParametersAreNonnullByDefault
public class WaypointGroupStore {
    /**
     * Created on the first getInstance call; reset clears its contents but keeps the same
     * instance.
     */
    private static WaypointGroupStore INSTANCE;
    /**
     * The native groups share the mod id "journeymap" and fixed GUIDs, and their names are
     * translated once, when the class loads. ensureNativeGroup compares against these names, so a
     * stored native group whose name differs is replaced.
     */
    public static final WaypointGroup DEFAULT = new WaypointGroupImpl("journeymap", Constants.getString("jm.waypoint.groups.default.name"), "journeymap_default");
    public static final WaypointGroup DEATH = new DeathWaypointGroup("journeymap", Constants.getString("jm.waypoint.groups.death.name"), "journeymap_death");
    public static final WaypointGroup TEMP = new LockedGroup("journeymap", Constants.getString("jm.waypoint.groups.temp.name"), "journeymap_temp");
    public static final WaypointGroup ALL = new AllWaypointsGroup("journeymap", Constants.getString("jm.waypoint.groups.all.name"), "journeymap_all");
    /** Legacy default group GUID, still resolved as a fallback. */
    @Deprecated
    public static final String GLOBAL_DEFAULT_GUID = "journeymap_global_default";
    /**
     * Insertion order decides the order seen by getAll, getForMod, bulkSave and pruning.
     */
    private final Map<String, WaypointGroup> groupMap = new LinkedHashMap<>();
    /** GUIDs of groups merged from the locked global overlay. */
    private final Set<String> globalGroupGuids = new HashSet<>();

    public static WaypointGroupStore getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WaypointGroupStore();
        }
        return INSTANCE;
    }

    public static String getDisplaySetting(String key, String defaultValue) {
        // If ALL is not registered, get falls back along its chain, so the setting is read from
        // the stored DEFAULT group or from a constant instead.
        return getInstance().get(ALL.getGuid()).getSettings().getDisplaySetting(key, defaultValue);
    }

    public static String setDisplaySetting(String key, String value) {
        // The ALL group's settings are changed in place and then re-put with the self scope, which
        // persists them if the group is persistent; the old value is returned.
        WaypointGroupImpl all = getInstance().get(ALL.getGuid());
        String previous = all.getSettings().setDisplaySetting(key, value);
        getInstance().put(all, WaypointScope.self());
        return previous;
    }

    public static WaypointGroup getNewWaypointDefaultGroup() {
        // If the saved GUID names a deleted group, for example "x", getNullable returns null and
        // the DEFAULT constant is used instead.
        String guid = getDisplaySetting("default_group", DEFAULT.getGuid());
        WaypointGroupImpl g = getInstance().getNullable(guid);
        return g != null ? g : DEFAULT;
    }

    /**
     * Never returns null. The fallback order is the requested GUID, then the stored DEFAULT, then
     * the legacy global default, then the DEFAULT constant. Every stored value is cast to
     * WaypointGroupImpl.
     */
    public WaypointGroupImpl get(String guid) {
        WaypointGroup g = groupMap.get(guid);
        if (g == null) {
            g = groupMap.get(DEFAULT.getGuid());
        }
        if (g == null) {
            g = groupMap.get(GLOBAL_DEFAULT_GUID);
        }
        return g != null ? (WaypointGroupImpl) g : (WaypointGroupImpl) DEFAULT;
    }

    /** Lookup without default fallback. */
    public WaypointGroupImpl getNullable(String guid) {
        return (WaypointGroupImpl) groupMap.get(guid);
    }

    /**
     * Keeps a valid {@code groupId} if present, otherwise {@link #DEFAULT}. Never creates groups.
     */
    public String resolveGroupIdOrDefault(String groupId) {
        if (groupId != null && groupMap.containsKey(groupId)) {
            return groupId;
        }
        return DEFAULT.getGuid();
    }

    /**
     * Does a full scan of WaypointStore on every call, matching each waypoint's group id to this
     * group's GUID.
     */
    public List<Waypoint> getWaypoints(WaypointGroup waypointGroup) {
        ArrayList<Waypoint> waypoints = new ArrayList<>();
        WaypointStore.getInstance().getAll().forEach(wp -> {
            if (wp.getGroupId().equals(waypointGroup.getGuid())) {
                waypoints.add(wp);
            }
        });
        return waypoints;
    }

    /**
     * Seeds {@link #ALL} (and scoped defaults) from a server/local snapshot.
     * Clears global overlay groups; call {@link #loadGlobalOverlay} after this.
     */
    public void loadFromServerScope(Collection<WaypointGroupImpl> groups) {
        loadFromServerScope(groups, null);
    }

    /**
     * Everything already registered is dropped, overlay groups included. ALL is added if the
     * snapshot lacks it, and the other native groups are added only for a SELF scope. The
     * one-argument overload passes null, so it adds ALL alone.
     */
    public void loadFromServerScope(Collection<WaypointGroupImpl> groups, WaypointScope scope) {
        globalGroupGuids.clear();
        groupMap.clear();
        for (WaypointGroupImpl g : groups) {
            groupMap.put(g.getGuid(), g);
        }
        groupMap.putIfAbsent(ALL.getGuid(), ALL);
        if (scope != null && scope.type() == WaypointScope.Type.SELF) {
            groupMap.putIfAbsent(DEFAULT.getGuid(), DEFAULT);
            groupMap.putIfAbsent(DEATH.getGuid(), DEATH);
            groupMap.putIfAbsent(TEMP.getGuid(), TEMP);
        }
    }

    public void loadGlobalOverlay(Collection<WaypointGroupImpl> groups) {
        // Removing the previous overlay first makes repeated calls replace the overlay rather than
        // add to it. If an overlay GUID matches a scoped group, that entry is overwritten, and the
        // next overlay load removes it without restoring it.
        globalGroupGuids.forEach(groupMap::remove);
        globalGroupGuids.clear();
        for (WaypointGroupImpl g : groups) {
            g.setLocked(true);
            groupMap.put(g.getGuid(), g);
            globalGroupGuids.add(g.getGuid());
        }
    }

    public boolean isGlobalOverlayGroup(String guid) {
        return globalGroupGuids.contains(guid);
    }

    public void put(WaypointGroup waypointGroup, WaypointScope scope) {
        WaypointBackend backend = WaypointHandler.getInstance().getBackend();
        // Checked before insertion, so the remote backend can tell a create from an update.
        boolean isNew = !groupMap.containsKey(waypointGroup.getGuid());
        // The map is updated even for non-persistent groups; only the saving below depends on
        // isPersistent.
        groupMap.put(waypointGroup.getGuid(), waypointGroup);
        if (backend.isRemote()) {
            if (waypointGroup.isPersistent()) {
                backend.saveGroup(scope, (WaypointGroupImpl) waypointGroup, isNew);
            }
            return;
        }
        if (waypointGroup.isPersistent()) {
            WaypointDAO dao = WaypointHandler.getInstance().getDao();
            // In local mode bulkSave follows, so every other dirty group is written too and the
            // DAO file is saved.
            dao.addGroup(waypointGroup);
            bulkSave();
        }
    }

    /** Local-only removal. Does not notify the server. */
    public void removeLocal(WaypointGroup waypointGroup) {
        // Changes memory only: no DAO or backend call, and the group's waypoints keep their group
        // id.
        groupMap.remove(waypointGroup.getGuid());
        globalGroupGuids.remove(waypointGroup.getGuid());
    }

    public void remove(WaypointGroup waypointGroup, WaypointScope scope) {
        // The waypoints are collected before the map entry goes. Each one is then deleted through
        // WaypointStore before the group itself is deleted remotely or on disk. The overlay GUID
        // set is left as it is.
        List<Waypoint> waypointsInGroup = getWaypoints(waypointGroup);
        groupMap.remove(waypointGroup.getGuid());
        waypointsInGroup.forEach(wp -> WaypointStore.getInstance().remove((ClientWaypointImpl) wp, false, scope));
        WaypointBackend backend = WaypointHandler.getInstance().getBackend();
        if (backend.isRemote()) {
            backend.deleteGroup(scope, waypointGroup.getGuid(), false);
            return;
        }
        WaypointDAO dao = WaypointHandler.getInstance().getDao();
        dao.deleteGroup(waypointGroup);
        dao.save(true);
    }

    public void reset() {
        globalGroupGuids.clear();
        groupMap.clear();
        // With the waypoint manager disabled the store stays empty, so get returns the DEFAULT
        // constant for every GUID.
        if (JourneymapClient.getInstance().getWaypointProperties().managerEnabled.get()) {
            load();
        }
    }

    public boolean transferWaypoint(WaypointGroup to, String waypointId, WaypointScope scope) {
        // For an unregistered add-on group, an existing group with the same name and mod id is
        // reused instead of registering a duplicate. For example, a new "Mines" object from mod
        // "foo" with a fresh GUID sends the waypoint to the stored "Mines"/"foo" group. Otherwise
        // the target is registered and persisted through put.
        if (groupMap.get(to.getGuid()) == null) {
            if (!"journeymap".equals(to.getModId())) {
                WaypointGroup group = groupMap.values()
                    .stream()
                    .filter(grp -> grp.getName().equals(to.getName()) && grp.getModId().equals(to.getModId()))
                    .findFirst()
                    .orElse(null);
                if (group != null) {
                    return transfer(group, waypointId, scope);
                }
            }
            put(to, scope);
        }
        return transfer(to, waypointId, scope);
    }

    private boolean transfer(WaypointGroup to, String waypointId, WaypointScope scope) {
        ClientWaypointImpl waypoint = WaypointStore.getInstance().get(waypointId);
        // Returns true once the rules allow the move, even if an event listener cancels it inside
        // move.
        if (canTransferWaypoint(to, waypoint)) {
            move(to, waypoint, scope);
            return true;
        }
        return false;
    }

    private void move(WaypointGroup to, ClientWaypointImpl waypoint, WaypointScope scope) {
        // The event carries the waypoint's current group, the target and the waypoint. Only an
        // uncancelled event changes the group id and saves the waypoint.
        if (!EventBus.post(new WaypointGroupTransferEvent(waypoint.getGroup(), to, waypoint)).isCancelled()) {
            waypoint.setGroupId(to.getGuid());
            WaypointStore.getInstance().save(waypoint, false, scope);
        }
    }

    public boolean canTransferWaypoint(WaypointGroup to, Waypoint waypoint) {
        // Because get never returns null, an unknown source group id resolves to DEFAULT, so
        // moving such a waypoint to DEFAULT fails as a same-group move. TEMP is the only locked
        // group allowed on either side. For example, DEATH to DEFAULT is refused, TEMP to DEFAULT
        // is allowed, and any move into ALL is refused.
        WaypointGroupImpl from = get(waypoint.getGroupId());
        return (from != null && (!isLockedGroup(to) || TEMP.getGuid().equals(to.getGuid())))
            && (!isLockedGroup(from) || TEMP.getGuid().equals(from.getGuid()))
            && !ALL.getGuid().equals(to.getGuid())
            && !from.getGuid().equals(to.getGuid());
    }

    private boolean isLockedGroup(WaypointGroup group) {
        // DEATH and TEMP count as locked by GUID even when their locked flag is off; overlay
        // groups count through the flag that loadGlobalOverlay sets.
        return DEATH.getGuid().equals(group.getGuid())
            || TEMP.getGuid().equals(group.getGuid())
            || group.isLocked();
    }

    private void load() {
        WaypointDAO dao = WaypointHandler.getInstance().getDao();
        // Adds to the map without clearing it, which relies on reset having cleared it first. The
        // logged count does not include native groups added below.
        groupMap.putAll(dao.getGroups());
        Journeymap.getLogger().info("Loaded {} waypoint groups from disk.", groupMap.size());
        WaypointScope self = WaypointScope.self();
        boolean remote = WaypointHandler.getInstance().getBackend().isRemote();
        ensureNativeGroup(ALL, self, remote);
        ensureNativeGroup(DEFAULT, self, remote);
        ensureNativeGroup(DEATH, self, remote);
        ensureNativeGroup(TEMP, self, remote);
    }

    /**
     * Restores a missing or renamed native group. Local mode persists it; remote mode
     * only keeps it in memory without backend requests.
     */
    private void ensureNativeGroup(WaypointGroup nativeGroup, WaypointScope scope, boolean remote) {
        WaypointGroup existing = groupMap.get(nativeGroup.getGuid());
        // A stored group with the native GUID but another name, such as one saved under a
        // different language, is replaced by the constant. In remote mode the replacement stays in
        // memory only; in local mode put persists it.
        if (existing != null && existing.getName().equals(nativeGroup.getName())) {
            return;
        }
        if (remote) {
            groupMap.put(nativeGroup.getGuid(), nativeGroup);
        } else {
            put(nativeGroup, scope);
        }
    }

    public void bulkSave() {
        WaypointBackend backend = WaypointHandler.getInstance().getBackend();
        // Remote saving happens only for a SELF scope, with the self scope used when no scope is
        // active. Overlay groups are skipped, and the dirty flag is cleared only after the backend
        // call.
        if (backend.isRemote()) {
            WaypointScope scope = WaypointStore.getInstance().getActiveScope();
            if (scope == null) {
                scope = WaypointScope.self();
            }
            if (scope.type() != WaypointScope.Type.SELF) {
                return;
            }
            for (WaypointGroup group : groupMap.values()) {
                WaypointGroupImpl impl = (WaypointGroupImpl) group;
                if (impl.isDirty() && group.isPersistent() && !globalGroupGuids.contains(group.getGuid())) {
                    backend.saveGroup(scope, impl, false);
                    impl.setDirty(false);
                }
            }
            return;
        }
        WaypointDAO dao = WaypointHandler.getInstance().getDao();
        // Locally, overlay groups are not skipped, the dirty flag is cleared before addGroup, and
        // the DAO file is written once even when nothing was dirty.
        for (WaypointGroup group : groupMap.values()) {
            WaypointGroupImpl impl = (WaypointGroupImpl) group;
            if (impl.isDirty() && group.isPersistent()) {
                impl.setDirty(false);
                dao.addGroup(impl);
            }
        }
        dao.save(true);
    }

    public List<WaypointGroup> getAll() {
        // Returns a snapshot that later map changes do not affect.
        return groupMap.values().stream().toList();
    }

    public List<WaypointGroup> getForMod(String modId) {
        return groupMap.values().stream().filter(group -> modId.equals(group.getModId())).toList();
    }

    public List<String> getWaypointsIds(WaypointGroupImpl waypointGroup) {
        return getWaypoints(waypointGroup).stream().map(Waypoint::getGuid).toList();
    }

    public void remove(WaypointGroup group, Boolean deleteWaypoints, WaypointScope scope) {
        // A GLOBAL scope only drops the map entry. Its waypoints and the overlay GUID set are
        // untouched and nothing is persisted.
        if (scope != null && scope.type() == WaypointScope.Type.GLOBAL) {
            groupMap.remove(group.getGuid());
            return;
        }
        if (deleteWaypoints) {
            WaypointStore.getInstance().remove(group, scope);
        } else {
            // Keeping the waypoints moves each one to DEFAULT first, even out of a locked group.
            group.getWaypointIds().forEach(id -> move(DEFAULT, WaypointStore.getInstance().get(id), scope));
        }
        // Runs after the waypoints are moved or deleted. Any waypoint still in the group, such as
        // one whose move a listener cancelled, is deleted here along with the group.
        remove(group, scope);
    }

    public void removeAll(String modId, boolean deleteWaypoints, WaypointScope scope) {
        // getForMod returns a separate list, so removing groups during this loop does not change
        // what is iterated.
        getForMod(modId).forEach(g -> remove(g, deleteWaypoints, scope));
    }

    /**
     * Drops groups owned by add-ons (any mod id other than {@code journeymap}),
     * keeping global overlay groups, and fires a delete event for each.
     */
    public void pruneAddonSelfEntries() {
        // Collected first and removed in a second pass so the map is not changed while it is being
        // iterated. Nothing is persisted, and each delete event is fired with false.
        List<WaypointGroup> toPrune = new ArrayList<>();
        for (WaypointGroup g : new ArrayList<>(groupMap.values())) {
            if ("journeymap".equals(g.getModId())) {
                continue;
            }
            if (globalGroupGuids.contains(g.getGuid())) {
                continue;
            }
            toPrune.add(g);
        }
        for (WaypointGroup g : toPrune) {
            groupMap.remove(g.getGuid());
            WaypointGroupEventManager.deleteGroupEvent(g, false);
        }
    }

    public static boolean isNative(WaypointGroup group) {
        // The legacy global default GUID counts as native even though it has no constant group.
        return ALL.getGuid().equals(group.getGuid())
            || TEMP.getGuid().equals(group.getGuid())
            || DEFAULT.getGuid().equals(group.getGuid())
            || DEATH.getGuid().equals(group.getGuid())
            || GLOBAL_DEFAULT_GUID.equals(group.getGuid());
    }

    public static String displayName(WaypointGroup group) {
        if (group == null) {
            return "";
        }
        String raw = group.getName();
        if (raw == null) {
            return "";
        }
        // Names starting with "jm." are treated as translation keys; other names, and an empty
        // string for a null group or name, are returned as they are.
        return raw.startsWith("jm.") ? Constants.getString(raw) : raw;
    }
}
