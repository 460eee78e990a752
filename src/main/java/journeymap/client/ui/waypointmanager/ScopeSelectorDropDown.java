package journeymap.client.ui.waypointmanager;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import journeymap.client.ui.component.dropdown.DropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeDescriptor;

import net.minecraft.network.chat.Component;

/**
 * Scope selector rendered as a {@link DropDownButton}.
 * Its initial label falls back to the first scope when the active scope is not in the list.
 */
public class ScopeSelectorDropDown extends DropDownButton {

    public ScopeSelectorDropDown(List<WaypointScopeDescriptor> scopes, WaypointScope activeScope,
                                  Consumer<WaypointScope> onScopeSelected) {
        // Clicks on anything other than a DropDownItem whose id is a WaypointScope are ignored.
        super(initialLabel(scopes, activeScope), b -> {
            if (b instanceof DropDownItem item && item.getId() instanceof WaypointScope s) {
                onScopeSelected.accept(s);
            }
        });

        setRenderSolidBackground(true);
        setDefaultStyle(false);
        setDrawBackground(false);
        this.scaleButtonWidth = false;
        this.buttonBuffer = 4;

        List<DropDownItem> items = scopes.stream()
                .map(desc -> new DropDownItem(this, desc.scope(), desc.displayName()))
                .collect(Collectors.toList());
        setItems(items);

        // Mark the active scope as selected
        items.stream()
                .filter(item -> item.getId() instanceof WaypointScope s && s.equals(activeScope))
                .findFirst()
                .ifPresent(item -> {
                    // Only reached when activeScope is in the list; otherwise selected stays unset
                    // while the label shows the first scope's name.
                    this.selected = item;
                    setMessage(Component.literal(item.getLabel()));
                });
    }

    /** True only when there are two or more scopes to choose from. */
    public boolean hasMultipleScopes() {
        // Items may be null before setItems has run.
        return items != null && items.size() > 1;
    }

    /**
     * Update the button width and propagate to the live pane screen if it is currently open.
     */
    public void updateWidth(int width) {
        this.setWidth(width);
        this.paneWidth = width;
        // The pane screen exists only while the list is open; a closed list picks up paneWidth the
        // next time it opens.
        if (this.paneScreen != null) {
            this.paneScreen.setPaneWidth(width);
        }
    }

    /**
     * Returns an empty label for an empty scope list instead of throwing.
     */
    private static String initialLabel(List<WaypointScopeDescriptor> scopes, WaypointScope activeScope) {
        return scopes.stream()
                .filter(d -> d.scope().equals(activeScope))
                .map(WaypointScopeDescriptor::displayName)
                .findFirst()
                .orElse(scopes.isEmpty() ? "" : scopes.get(0).displayName());
    }
}
