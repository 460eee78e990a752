/*
 * Checks popup buttons through the Gui helpers. Each press opens a popup screen built by a
 * supplier. The popup's answer goes to the caller's callback, and the host screen comes back when
 * the popup closes. The icon picker lists icons under a preview slot, filters them with its search
 * box, and answers a Response with the icon, colour and a flag. Confirmation and text popups
 * answer a boolean or the typed text, and answer null on Cancel. Every callback appends to the
 * shared answers list, so each test checks answers in order.
 */
package journeymap.client.ui.component.popupscreenbutton;

import static journeymap.client.ui.Gui.click;
import static journeymap.client.ui.Gui.widgets;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import journeymap.client.texture.TextureCache;
import journeymap.client.ui.Gui;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSelectButton;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSelectionScreen;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSlot;
import journeymap.client.ui.component.popupscreenbutton.simple.ConfirmationPopup;
import journeymap.client.ui.component.popupscreenbutton.simple.TextBoxPopup;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class PopupComponentsTest {
    final Minecraft mc = Minecraft.getInstance();
    final List<Object> answers = new ArrayList<>();

    /**
     * Button and screen get the same initial icon and colour; a new ImageSelectionScreen is built
     * each time the button opens it.
     */
    private ImageSelectButton<ImageSelectionScreen.Response> iconButton(Identifier initial, List<Identifier> icons) {
        return new ImageSelectButton<>(20, 20, 16, 16, initial, 0xFF0000, Component.literal("Icon"),
                () -> new ImageSelectionScreen(Component.literal("Pick"), initial, icons, 0xFF0000), answers::add);
    }

    private void search(String text) {
        // Clicking the first edit box focuses the search field before typing.
        click(widgets(EditBox.class).getFirst(), 0);
        mc.type(text);
    }

    /** The icons listed in the pane (the first ImageSlot is the preview above it). */
    private List<ImageSlot> listed() {
        List<ImageSlot> slots = widgets(ImageSlot.class);
        // The first ImageSlot is the preview, so the listed icons start at index 1.
        return slots.subList(1, slots.size());
    }

    private List<String> listedIds() {
        return listed().stream().map(s -> s.getImage().toString()).toList();
    }

    @Test
    void iconPickerOpensFiltersAndAnswersTheClickedIcon() {
        // All registered waypoint icons are offered, and "sk" matches only the skull.
        List<Identifier> icons = new ArrayList<>(TextureCache.waypointIconMap.keySet());
        Screen host = Gui.host(iconButton(icons.getFirst(), icons));
        click("Icon");
        assertInstanceOf(ImageSelectionScreen.class, mc.screen);
        search("sk");
        assertEquals(List.of("journeymap:textures/waypoint/icon/skull.png"), listedIds());
        click(listed().getFirst(), 0);
        click("Save");
        assertSame(host, mc.screen);
        // Save answers the chosen icon, the unchanged colour and false.
        assertEquals(List.of(new ImageSelectionScreen.Response(Identifier.parse("journeymap:textures/waypoint/icon/skull.png"), 0xFF0000, false)), answers);
    }

    @Test
    void iconSearchMatchesFileNameOnlyIgnoringCaseAndSortsByIt() {
        // The list is sorted by file name ignoring case, giving House, doghouse, star, zebra.
        List<Identifier> icons = List.of(Identifier.parse("ns:a/zebra.png"), Identifier.parse("house:b/star.png"), Identifier.parse("ns:c/House.png"), Identifier.parse("ns:d/doghouse.png"));
        // The initial icon is not in the list, which matters for the Cancel answer below.
        Identifier missing = Identifier.parse("ns:gone.png");
        Gui.host(iconButton(missing, icons));
        click("Icon");
        assertEquals(List.of("ns:c/House.png", "ns:d/doghouse.png", "house:b/star.png", "ns:a/zebra.png"), listedIds());
        // Only file names are matched, so house:b/star.png stays out even though its namespace
        // contains "house".
        search("HOUSE");
        assertEquals(List.of("ns:c/House.png", "ns:d/doghouse.png"), listedIds());
        search("x");
        assertEquals(List.of(), listedIds());
        // Cancel with an initial icon that is not in the list answers that icon.
        click("Cancel");
        assertEquals(List.of(new ImageSelectionScreen.Response(missing, 0xFF0000, true)), answers);
    }

    @Test
    void confirmationAndTextPopupsAnswerTheirCallers() {
        PopupButton<Boolean> confirm = new PopupButton<>(40, 20, Component.literal("Ask"), () -> new ConfirmationPopup("Delete?", "Yes", "No"), answers::add);
        PopupButton<String> text = new PopupButton<>(40, 20, Component.literal("Name"), () -> new TextBoxPopup(Component.literal("Name?")), answers::add);
        Screen host = Gui.host(confirm, text);
        click("Ask");
        // Each button press opens a new popup: Yes answers true and No answers false.
        click("Yes");
        click("Ask");
        click("No");
        click("Ask");
        // Escape closes the popup without an answer, which is why the list holds no third boolean.
        mc.pressKey(KeyEvent.KEY_ESCAPE, 0);
        assertSame(host, mc.screen);
        click("Name");
        click(widgets(EditBox.class).getFirst(), 0);
        mc.type("Base");
        // Backspace removes the last letter, so Continue answers "Bas".
        mc.pressKey(KeyEvent.KEY_BACKSPACE, 0);
        click("Continue");
        click("Name");
        // Cancel on the text popup answers null.
        click("Cancel");
        assertEquals(Arrays.asList(true, false, "Bas", null), answers);
        assertSame(host, mc.screen);
    }
}
