package journeymap.client.waypoint;

import java.util.HashMap;
import java.util.Map;

import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeSnapshot;

/**
 * The last snapshot the server sent for each scope. A screen registers a callback for a scope;
 * it runs once, on that scope's next update.
 */
public class WaypointScopeSnapshotCache {
    private static final Map<WaypointScope, WaypointScopeSnapshot> SNAPSHOTS = new HashMap<>();
    private static final Map<WaypointScope, Runnable> CALLBACKS = new HashMap<>();

    /** Never null: an empty snapshot for a scope not received yet. */
    public static WaypointScopeSnapshot get(WaypointScope scope) {
        // The empty snapshot is not stored.
        return SNAPSHOTS.getOrDefault(scope, WaypointScopeSnapshot.empty(scope));
    }

    public static void put(WaypointScopeSnapshot snapshot) {
        SNAPSHOTS.put(snapshot.scope(), snapshot);
        // Removed before it runs, so the callback can register a new one for the same scope.
        Runnable callback = CALLBACKS.remove(snapshot.scope());
        if (callback != null) {
            callback.run();
        }
    }

    public static void setOnScopeUpdate(WaypointScope scope, Runnable callback) {
        // One callback per scope; a later one replaces an earlier one that has not run.
        CALLBACKS.put(scope, callback);
    }

    public static void clear() {
        SNAPSHOTS.clear();
        CALLBACKS.clear();
    }
}
