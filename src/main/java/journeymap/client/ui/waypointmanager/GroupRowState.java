package journeymap.client.ui.waypointmanager;

/**
 * Immutable snapshot of a single group row's state.
 *
 * @param guid         group identifier
 * @param name         localised display name
 * @param count        number of waypoints in this group
 * @param enabled      whether this group is currently enabled
 * @param nativeGroup  {@code true} for the active native group
 * @param allGroup     {@code true} for the synthetic "All" aggregate group
 * @param color        group color
 */
public record GroupRowState(String guid, String name, int count, boolean enabled,
                            boolean nativeGroup, boolean allGroup, Integer color) {
}
