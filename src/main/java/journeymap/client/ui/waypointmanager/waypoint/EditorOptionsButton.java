/*
 * Creates a button 20 pixels high and as wide as its translated label plus 10 pixels; it opens the
 * waypoint editor's options popup and ignores the popup's result.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import journeymap.client.ui.component.popupscreenbutton.PopupButton;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Opens the waypoint editor's options. */
public class EditorOptionsButton extends PopupButton<Boolean> {
    public EditorOptionsButton() {
        super(Minecraft.getInstance().font.width(Component.translatable("jm.waypoint.editor.options")) + 10, 20,
                Component.translatable("jm.waypoint.editor.options"), EditorOptionsPopup::new, saved -> {
                });
    }
}
