package journeymap.client.ui.component;

import net.minecraft.client.gui.layouts.LayoutElement;

/**
 * A list slot whose contents are a layout of widgets; init builds them and repositionElements
 * places them.
 */
public abstract class LayoutSlot<T> extends Slot<T> {

    public abstract LayoutElement getLayout();
    public abstract void init();

    /** Should call this to reposition elements when list width updates */
    public abstract void repositionElements();
}
