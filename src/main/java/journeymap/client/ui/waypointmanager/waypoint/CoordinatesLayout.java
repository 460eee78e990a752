/*
 * Three coordinate layout choices, each carrying the translation key that getKey returns for
 * display as a keyed option.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import journeymap.api.v2.client.option.KeyedEnum;

public enum CoordinatesLayout implements KeyedEnum {
    XZY("jm.waypoint.editor.xzy"),
    XYZ("jm.waypoint.editor.zyz"),
    SINGLE_FIELD("jm.waypoint.editor.field");

    private final String key;

    CoordinatesLayout(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
