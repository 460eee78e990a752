/*
 * Opens the chat screen prefilled with a waypoint's chat string, or with given text, and places
 * the cursor at the start of the input.
 */
package journeymap.client.ui.waypointmanager;

import journeymap.client.waypoint.ClientWaypointImpl;

import net.minecraft.client.gui.screens.ChatScreen;

public class WaypointChat extends ChatScreen {

    public WaypointChat(ClientWaypointImpl waypoint) {
        this(waypoint.toChatString());
    }

    public WaypointChat(String text) {
        super(text, false);
    }

    @Override
    public void init() {
        super.init();
        // Runs after the base init, which sets up the input field.
        this.input.moveCursorToStart(false);
    }
}
