package journeymap.client.ui.component.widgets;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.ui.Gui;
import journeymap.client.ui.component.buttons.RadioButton;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

/**
 * Checks that the list keeps exactly one radio on and that each press reports the value of the
 * button pressed.
 */
class RadioButtonListWidgetTest {
    @Test
    void exactlyOneRadioIsOnAndPressesReportTheirValue() {
        List<Identifier> values = List.of(Identifier.parse("a:one"), Identifier.parse("a:two"), Identifier.parse("a:three"));
        List<Identifier> changes = new ArrayList<>();
        // The enabled value is equal to the first value (as read back from a setting), not the same instance.
        ImageRadioButtonListWidget<Identifier> radios = new ImageRadioButtonListWidget<>("jm.test.radios", values, Identifier.parse("a:one"), 8, 8, changes::add);
        Gui.host(radios);
        // A second visit (as a screen re-registering its widgets) must not add the buttons again.
        List<AbstractWidget> visited = new ArrayList<>();
        radios.visitWidgets(visited::add);
        List<RadioButton> buttons = visited.stream().filter(RadioButton.class::isInstance).map(RadioButton.class::cast).toList();
        // There is exactly one button per value. More would mean this visit added the buttons
        // again.
        assertEquals(3, buttons.size());
        // The button equal to the enabled value starts on, though a different instance was passed
        // in.
        assertEquals(List.of(true, false, false), buttons.stream().map(RadioButton::getState).toList());

        Gui.click(buttons.get(2), 0);
        Gui.click(buttons.get(1), 0);
        // Only the last pressed button stays on. Pressing another turns the earlier one off.
        assertEquals(List.of(false, true, false), buttons.stream().map(RadioButton::getState).toList());
        // Every press reports its value once, in press order.
        assertEquals(List.of(values.get(2), values.get(1)), changes);
    }
}
