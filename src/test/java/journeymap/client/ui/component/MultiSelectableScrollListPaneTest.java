/*
 * Checks how MultiSelectableScrollListPane tracks several selected rows. Plain clicks start a new
 * selection, Control-clicks toggle single rows, Tab adds the next row, and selectAll takes every
 * row. getSelected is the current row, getAllSelected keeps list order, and isSelectedItem takes a
 * row index. The pane sits in a Gui host screen and is driven by clicks inside each row.
 */
package journeymap.client.ui.component;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collection;
import java.util.List;

import journeymap.client.ui.Gui;
import journeymap.client.ui.option.SlotMetadata;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import org.junit.jupiter.api.Test;

class MultiSelectableScrollListPaneTest {
    /**
     * A minimal slot with no metadata or children; the test only needs rows that can be clicked
     * and selected.
     */
    static class Row extends Slot<Object> {
        public Collection<SlotMetadata<Object>> getMetadata() { return List.of(); }
        public List<? extends Slot<Object>> getChildSlots(int listWidth, int columnWidth) { return List.of(); }
        public SlotMetadata<Object> getLastPressed() { return null; }
        public SlotMetadata getCurrentTooltip() { return null; }
        public void setEnabled(boolean enabled) { }
        public boolean contains(SlotMetadata<Object> slotMetadata) { return false; }
    }

    final Minecraft mc = Minecraft.getInstance();

    private void click(Row row, int modifiers) {
        // Offsetting by 5 keeps the click inside the row's bounds.
        mc.click(row.getX() + 5, row.getY() + 5, modifiers);
    }

    @Test
    void controlClickTogglesTabAddsAndPlainClickStartsOver() {
        Row a = new Row(), b = new Row(), c = new Row();
        MultiSelectableScrollListPane<Row> pane = new MultiSelectableScrollListPane<>(mc, 0, 0, 200, 100, 20);
        pane.setSlots(List.of(a, b, c));
        Gui.host(pane);

        click(a, 0);
        // Control adds c without dropping a, and the list stays in row order.
        click(c, KeyEvent.MOD_CONTROL);
        assertEquals(List.of(a, c), pane.getAllSelected());
        // Control-clicking a selected row removes it, and the current row stays c.
        click(a, KeyEvent.MOD_CONTROL);
        assertEquals(List.of(c), pane.getAllSelected());
        assertSame(c, pane.getSelected());

        // A plain click replaces the whole selection with b.
        click(b, 0);
        assertEquals(List.of(b), pane.getAllSelected());
        // Tab adds the row after b and makes it the current one.
        mc.pressKey(KeyEvent.KEY_TAB, 0);
        assertEquals(List.of(b, c), pane.getAllSelected());
        assertSame(c, pane.getSelected());
        // Index 1 is b and index 0 is a, which the plain click dropped.
        assertTrue(pane.isSelectedItem(1) && !pane.isSelectedItem(0));

        pane.selectAll();
        assertEquals(3, pane.getSelectedCount());
    }
}
