/*
 * Builds a row of equal-width buttons, one per scope, and reports a pick through the callback
 * while disabling the button of the current scope. build creates the buttons at a position,
 * reposition moves and resizes the existing ones, and visitWidgets hands them to the screen, so
 * build must run first for the other two to act. With fewer than two scopes nothing is built and
 * the height is 0.
 */
package journeymap.client.ui.waypointmanager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import journeymap.client.ui.component.buttons.Button;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeDescriptor;

import net.minecraft.client.gui.components.AbstractWidget;

/**
 * Builds the scope selector buttons.
 */
public class ScopeSelectorPanel {

    private static final int BUTTON_HEIGHT = 16;

    private final List<WaypointScopeDescriptor> scopes;
    private final Consumer<WaypointScope> onScopeSelected;
    private WaypointScope currentScope;
    private final List<Button> buttons = new ArrayList<>();

    public ScopeSelectorPanel(
            List<WaypointScopeDescriptor> scopes,
            WaypointScope currentScope,
            Consumer<WaypointScope> onScopeSelected) {
        this.scopes = scopes;
        this.currentScope = currentScope;
        this.onScopeSelected = onScopeSelected;
    }

    public boolean isVisible() {
        return scopes.size() > 1;
    }

    public int getHeight() {
        // 16 pixels of button plus 4 of spacing gives 20 when shown.
        return isVisible() ? BUTTON_HEIGHT + 4 : 0;
    }

    public void build(int x, int y, int totalWidth) {
        buttons.clear();
        if (!isVisible()) return;

        // Integer division: 100 pixels over 3 scopes gives 33 each, leaving 1 pixel unused on the
        // right. isVisible guarantees at least two scopes, so no division by zero.
        int buttonWidth = totalWidth / scopes.size();
        int bx = x;

        for (WaypointScopeDescriptor desc : scopes) {
            WaypointScope scope = desc.scope();
            String label = desc.displayName();

            Button btn = new Button(buttonWidth, BUTTON_HEIGHT, label,
                    b -> selectScope(scope));
            btn.setPosition(bx, y);
            // The active scope's button is disabled, marking it and preventing a repeat selection.
            btn.active = !scope.equals(currentScope);
            buttons.add(btn);
            bx += buttonWidth;
        }
    }

    public void reposition(int x, int y, int totalWidth) {
        // Nothing to move when the panel is hidden or build has not yet created buttons.
        if (!isVisible() || buttons.isEmpty()) return;

        int buttonWidth = totalWidth / scopes.size();
        int bx = x;

        for (Button btn : buttons) {
            btn.setWidth(buttonWidth);
            btn.setPosition(bx, y);
            bx += buttonWidth;
        }
    }

    private void selectScope(WaypointScope scope) {
        currentScope = scope;
        // Update button states
        for (int i = 0; i < scopes.size(); i++) {
            // Pairs buttons and scopes by index, relying on build having added them in the list's
            // order.
            buttons.get(i).active = !scopes.get(i).scope().equals(currentScope);
        }
        // The callback runs after the button states are updated, so it sees the new scope already
        // marked.
        onScopeSelected.accept(scope);
    }

    public void visitWidgets(Consumer<AbstractWidget> consumer) {
        buttons.forEach(consumer);
    }

    public WaypointScope getCurrentScope() {
        return currentScope;
    }
}
