/*
 * A plain button that carries an id and a label. A press reports the item to its parent before its
 * own handler runs, so the parent's selection is already updated when the handler reads it. An
 * empty tooltip string sets no tooltip.
 */
package journeymap.client.ui.component.dropdown;

import journeymap.client.ui.component.buttons.Button;

/**
 * One entry of a drop-down list: pressing it tells its parent it was chosen, then runs its own
 * handler.
 */
public class DropDownItem extends Button {
    protected final SelectableParent parent;
    private final Object id;
    private final String label;

    public DropDownItem(SelectableParent parent, Object id, String label) {
        this(parent, id, label, "");
    }

    public DropDownItem(SelectableParent parent, Object id, String label, String tooltip) {
        this(parent, id, label, tooltip, b -> {
        });
    }

    protected DropDownItem(SelectableParent parent, Object id, String label, String tooltip, OnPress onPress) {
        super(label, onPress);
        this.parent = parent;
        this.id = id;
        this.label = label;
        if (!tooltip.isEmpty()) setTooltip(tooltip);
    }

    public Object getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void onPress() {
        // This order matters: a handler that reads the parent's selection sees this item.
        parent.setSelected(this);
        super.onPress();
    }
}
