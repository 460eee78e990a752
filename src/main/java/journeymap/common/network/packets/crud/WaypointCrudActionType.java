/*
 * Lists the five edit kinds; each constant's ordinal is its network tag.
 */
package journeymap.common.network.packets.crud;

public enum WaypointCrudActionType {
    SAVE_WAYPOINT,
    DELETE_WAYPOINT,
    SAVE_GROUP,
    DELETE_GROUP,
    TRANSFER_WAYPOINT
}
