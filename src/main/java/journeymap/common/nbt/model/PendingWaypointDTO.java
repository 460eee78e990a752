package journeymap.common.nbt.model;

import journeymap.common.waypoint.WaypointImpl;

/** Immutable data transfer object for a pending waypoint share. */
public record PendingWaypointDTO(WaypointImpl waypoint,
                                  String fromPlayerUuid,
                                  String fromPlayerName,
                                  Visibility visibility) {
  /**
   * The key is read from the wrapped waypoint on each call, so a null waypoint throws here.
   */
  public String getGuid() {
    return waypoint.getGuid();
  }

  public enum Visibility {VISIBLE, HIDDEN}
}
