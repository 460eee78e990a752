/*
 * Holds the waypoint display and waypoint manager settings. They are saved under the name
 * "waypoint", which ClientPropertiesBase turns into journeymap.waypoint.config.
 */
package journeymap.client.properties;

import journeymap.client.ui.waypointmanager.waypoint.CoordinatesLayout;
import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.config.BooleanField;
import journeymap.common.properties.config.EnumField;

/**
 * Settings of waypoints and the waypoint manager.
 */
public class WaypointProperties extends ClientPropertiesBase {
    public final BooleanField managerEnabled = new BooleanField(ClientCategory.Waypoint, "jm.waypoint.enable_manager", true, true, 10);
    public final BooleanField managerDimensionFocus = new BooleanField(ClientCategory.Waypoint, "jm.waypoint.dimension_focus", false, 20);
    public final BooleanField displayOnLocatorBar = new BooleanField(ClientCategory.Waypoint, "jm.waypoint.locator_bar", true, 30);
    public final BooleanField disableStrikeThrough = new BooleanField(ClientCategory.Waypoint, "jm.waypoint.disable_strikethrough", false, 40);
    /**
     * The delete confirmation flag and the coordinate layout are filed under Category.Hidden
     * instead of ClientCategory.Waypoint, unlike the four fields above.
     */
    public final BooleanField showDeleteConfirmation = new BooleanField(Category.Hidden, "jm.waypoint.show_delete_confirmation", true, 50);
    public final EnumField<CoordinatesLayout> coordinatesFormat = new EnumField<>(Category.Hidden, "jm.waypoint.editor.coord_layout", CoordinatesLayout.XZY, 60);

    /**
     * This name picks the config file, so renaming it would stop the saved waypoint settings from
     * being found.
     */
    @Override
    public String getName() {
        return "waypoint";
    }
}
