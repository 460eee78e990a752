package journeymap.client.ui.component.dropdown;

/**
 * Told which item of a drop-down list was chosen.
 */
public interface SelectableParent {
    /**
     * Called by the chosen item before the item's own handler runs.
     */
    void setSelected(DropDownItem item);
}
