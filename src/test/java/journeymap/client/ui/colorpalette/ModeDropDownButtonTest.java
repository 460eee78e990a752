/*
 * Checks that ModeDropDownButton opens a dropdown pane screen and that choosing "Biomes" there
 * passes the item id to the handler. The choice also sets the static currentPalette and relabels
 * the button. Reopening the pane and clicking outside it returns to the host screen without
 * calling the handler again.
 */
package journeymap.client.ui.colorpalette;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.ui.Gui;
import journeymap.client.ui.component.dropdown.DropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.Test;

class ModeDropDownButtonTest {
    @Test
    void choosingAnItemSelectsItAndRunsTheHandlerAndAClickOutsideChoosesNothing() {
        List<Object> pressed = new ArrayList<>();
        // The handler records the id of the pressed dropdown item.
        ModeDropDownButton mode = new ModeDropDownButton(b -> pressed.add(((DropDownItem) b).getId()));
        Screen host = Gui.host(mode);
        Gui.click(mode, 0);
        assertInstanceOf(DropDownButton.PaneScreen.class, Minecraft.getInstance().screen);
        Gui.click("Biomes");
        assertEquals(List.of("biomes"), pressed);
        assertEquals("biomes", ModeDropDownButton.currentPalette);
        assertEquals("Biomes", mode.getMessage().getString());
        // currentPalette is static, so a newly made button also shows the chosen palette.
        assertEquals("Biomes", new ModeDropDownButton(b -> {}).getMessage().getString());

        Gui.click(mode, 0);
        // Point 0, 0 lies outside the pane, so the click only closes it.
        Minecraft.getInstance().click(0, 0, 0);
        assertSame(host, Minecraft.getInstance().screen);
        assertEquals(List.of("biomes"), pressed);
    }
}
