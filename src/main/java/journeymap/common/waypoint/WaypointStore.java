/*
 * Keeps the client's waypoints by guid in insertion order, along with the active scope, the scopes
 * the server offers, and the guids of global waypoints overlaid on another scope. save and remove
 * post a waypoint event and hand the change to the backend that WaypointHandler supplies. The load
 * methods replace the map's contents from server data without events or backend calls. A scope
 * load also clears the overlay set, so loadGlobalOverlay has to follow loadFromServerScope for the
 * overlay to remain.
 */
package journeymap.common.waypoint;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import journeymap.api.services.EventBus;
import journeymap.api.v2.common.event.common.WaypointEvent;
import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.JourneymapClient;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.Journeymap;
import journeymap.common.nbt.waypoint.WaypointDAO;

import net.minecraft.client.Minecraft;

/**
 * The client's waypoints: those of the active scope, plus the server's global waypoints merged in
 * as a locked overlay while another scope is active. Changes go through the backend.
 */
public class WaypointStore {
    /**
     * Created on the first call to getInstance.
     */
    private static WaypointStore INSTANCE;
    private final Map<String, ClientWaypointImpl> waypoints = new LinkedHashMap<>();
    /**
     * Guids in the map that came from the global overlay; setEnabled reads this set and
     * removeLocal updates it.
     */
    private final Set<String> globalWaypointGuids = new HashSet<>();
    private WaypointScope activeScope;
    private List<WaypointScopeDescriptor> availableScopes = List.of();

    public static WaypointStore getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WaypointStore();
        }
        return INSTANCE;
    }

    public Collection<ClientWaypointImpl> getAll() {
        // Returns a copy, so callers can iterate while the store changes.
        return List.copyOf(waypoints.values());
    }

    public ClientWaypointImpl get(String guid) {
        return waypoints.get(guid);
    }

    public WaypointScope getActiveScope() {
        return activeScope;
    }

    public void setActiveScope(WaypointScope activeScope) {
        this.activeScope = activeScope;
    }

    public List<WaypointScopeDescriptor> getAvailableScopes() {
        return availableScopes;
    }

    public void setAvailableScopes(List<WaypointScopeDescriptor> availableScopes) {
        this.availableScopes = availableScopes;
    }

    public boolean isGlobalOverlayWaypoint(String guid) {
        return globalWaypointGuids.contains(guid);
    }

    /** Posts the create or update event; unless a listener cancels it, keeps the waypoint and hands it to the backend. */
    public void save(ClientWaypointImpl waypoint, boolean isNew, WaypointScope scope) {
        WaypointEvent event = new WaypointEvent(waypoint, isNew ? WaypointEvent.Context.CREATE : WaypointEvent.Context.UPDATE,
                waypoints.get(waypoint.getGuid()), CommonEvent.Side.Client);
        // A cancelled event leaves both the store and the backend untouched.
        if (EventBus.post(event).isCancelled()) {
            return;
        }
        waypoints.put(waypoint.getGuid(), waypoint);
        WaypointHandler.getInstance().getBackend().saveWaypoint(scope, waypoint, isNew);
    }

    public void remove(ClientWaypointImpl waypoint, boolean fireEvent, WaypointScope scope) {
        if (fireEvent) {
            // The posted event's result is not consulted, so the delete goes ahead whatever
            // listeners do.
            EventBus.post(new WaypointEvent(waypoint, WaypointEvent.Context.DELETED, null, CommonEvent.Side.Client));
        }
        WaypointHandler.getInstance().getBackend().deleteWaypoint(scope, waypoint.getGuid());
        waypoints.remove(waypoint.getGuid());
    }

    /** Removes every waypoint of the group. */
    public void remove(WaypointGroup group, WaypointScope scope) {
        // The group's members come from WaypointGroupStore and are cast to ClientWaypointImpl;
        // each one goes through the single-waypoint remove with its own event.
        WaypointGroupStore.getInstance().getWaypoints(group).forEach(wp -> remove((ClientWaypointImpl) wp, true, scope));
    }

    public void toggleWaypoints(List<ClientWaypointImpl> list) {
        // Each waypoint flips its own state, so a mixed list stays mixed with every flag inverted.
        list.forEach(wp -> setEnabled(wp, !wp.isEnabled()));
    }

    public void toggleWaypoints(List<ClientWaypointImpl> list, boolean enabled) {
        list.forEach(wp -> setEnabled(wp, enabled));
    }

    public static void toggleAllWaypoints(boolean enabled) {
        // Passes a copy of the values, so the loop does not walk the live map that save writes
        // into.
        getInstance().toggleWaypoints(List.copyOf(getInstance().waypoints.values()), enabled);
    }

    /** A global waypoint is hidden or shown for this player only (the server keeps the choice); any other is saved. */
    private void setEnabled(ClientWaypointImpl waypoint, boolean enabled) {
        waypoint.setEnabled(enabled);
        // Overlay waypoints are not saved through the backend; only the visibility choice is sent
        // to the server.
        if (isGlobalOverlayWaypoint(waypoint.getGuid())) {
            JourneymapClient.getInstance().getDispatcher().sendGlobalWaypointVisibility(waypoint.getGuid(), false, !enabled, "");
        } else {
            // With no active scope, the save goes to the player's own scope.
            save(waypoint, false, activeScope == null ? WaypointScope.self() : activeScope);
        }
    }

    /** Local mode: adds the waypoints to the store and the file in one write. */
    public void bulkAdd(List<ClientWaypointImpl> list) {
        WaypointDAO dao = WaypointHandler.getInstance().getDao();
        list.forEach(wp -> {
            // Skips events and the backend; each waypoint goes into the DAO, and the file is
            // written once after the loop.
            waypoints.put(wp.getGuid(), wp);
            dao.addWaypoint(wp);
        });
        dao.save(true);
    }

    /** Replaces all waypoints (the overlay too) with those of a scope. */
    public void loadFromServerScope(Collection<ClientWaypointImpl> list) {
        waypoints.clear();
        globalWaypointGuids.clear();
        list.forEach(wp -> waypoints.put(wp.getGuid(), wp));
    }

    /** Replaces the global overlay waypoints. */
    public void loadGlobalOverlay(Collection<ClientWaypointImpl> list) {
        // Old overlay entries leave the map first, so waypoints dropped from the overlay do not
        // linger. A new overlay waypoint with a scope waypoint's guid replaces it.
        globalWaypointGuids.forEach(waypoints::remove);
        globalWaypointGuids.clear();
        list.forEach(wp -> {
            waypoints.put(wp.getGuid(), wp);
            globalWaypointGuids.add(wp.getGuid());
        });
    }

    /** Drops a waypoint from the store only. */
    public void removeLocal(String guid) {
        waypoints.remove(guid);
        // Leaving the overlay set means the guid no longer counts as global.
        globalWaypointGuids.remove(guid);
    }

    /** Empties the store; in local mode it is filled again from the world's waypoints file. */
    public void reset() {
        waypoints.clear();
        globalWaypointGuids.clear();
        activeScope = WaypointScope.self();
        availableScopes = List.of();
        if (!WaypointHandler.getInstance().getBackend().isRemote()) {
            // Each waypoint from the file is wrapped in a new ClientWaypointImpl.
            WaypointHandler.getInstance().getDao().getWaypoints().values().forEach(wp -> waypoints.put(wp.getGuid(), new ClientWaypointImpl(wp)));
        }
    }

    /** Waypoints kept by another map mod in its files under the game folder. */
    public ExternalWaypoints getExternalWaypoints() {
        return new ExternalWaypoints(Minecraft.getInstance().gameDirectory.toPath());
    }

    public record ExternalWaypoints(Path gameDir) {
        /**
         * Sixteen colours, indexed by the line's colour field masked to its low four bits.
         */
        private static final int[] CHAT_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
                0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

        /**
         * Each "waypoint:name:initials:x:y:z:colour:disabled:type:set:..." line of the files under
         * XaeroWaypoints (a dimension's folder is dim%N); the set names the group. Other lines are skipped.
         */
        public List<ClientWaypointImpl> getXaeroWaypoints() {
            List<ClientWaypointImpl> list = new ArrayList<>();
            Path root = gameDir.resolve("XaeroWaypoints");
            if (!Files.isDirectory(root)) return list;
            try (Stream<Path> files = Files.walk(root)) {
                // Only .txt files are read, in sorted path order, so the result does not depend on
                // the walk order.
                for (Path file : files.filter(f -> f.toString().endsWith(".txt")).sorted().toList()) {
                    // With the "dim%" prefix removed, folder dim%-1 becomes -1 and maps to the
                    // nether; any other name has '$' turned into ':'.
                    String folder = file.getParent().getFileName().toString().replace("dim%", "");
                    String dim = switch (folder) {
                        case "0" -> "minecraft:overworld";
                        case "-1" -> "minecraft:the_nether";
                        case "1" -> "minecraft:the_end";
                        default -> folder.replace('$', ':');
                    };
                    for (String line : Files.readAllLines(file)) {
                        String[] f = line.split(":");
                        // split always yields at least one element, so reading f[0] does not fail
                        // even on an empty line.
                        if (!f[0].equals("waypoint")) continue;
                        try {
                            String set = f[9].equals("gui.xaero_default") ? WaypointImpl.DEFAULT_GROUP : f[9];
                            // Field 1 is the name, with the two-character escape turned into ':',
                            // the separator. Fields 3 to 5 are x, y and z, and field 7 is a
                            // disabled flag, inverted into enabled. A colour field of 17 gives 17
                            // & 15 = 1, the second entry.
                            list.add(new ClientWaypointImpl(new WaypointImpl(UUID.randomUUID().toString(), f[1].replace("\u00a7\u00a7", ":"), "journeymap", set,
                                    dim, List.of(dim), Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]),
                                    Optional.of(CHAT_COLORS[Integer.parseInt(f[6]) & 15]), new WaypointIcon(), new WaypointImpl.Settings(!Boolean.parseBoolean(f[7])))));
                        } catch (RuntimeException e) {
                            Journeymap.getLogger().warn("Skipped a malformed waypoint line in {}: {}", file, line);
                        }
                    }
                }
            } catch (IOException e) {
                // A read failure ends the whole import and is rethrown unchecked.
                throw new UncheckedIOException(e);
            }
            return list;
        }
    }
}
