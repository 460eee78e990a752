/*
 * Group list slot that behaves like GroupSlot except that canEdit always returns false.
 */
package journeymap.client.ui.waypointmanager.group;

import journeymap.api.v2.common.waypoint.WaypointGroup;

public class GlobalOverlayGroupSlot extends GroupSlot {
    public GlobalOverlayGroupSlot(WaypointGroup group, int width, int height, GroupSlotActions actions) {
        super(group, width, height, actions);
    }

    @Override
    protected boolean canEdit() {
        return false;
    }
}
