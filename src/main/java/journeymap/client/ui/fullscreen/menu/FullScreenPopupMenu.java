/*
 * Builds and lays out the fullscreen map's context menu. A display method fills the entry list for
 * either a waypoint or a plain block. The caller stores the click point with setClickLoc, and
 * resetPass then stacks the entries downward from that point, clamped to the screen. The same list
 * serves as the child widgets for input and is drawn each frame, so an empty list shows and
 * handles nothing.
 */
package journeymap.client.ui.fullscreen.menu;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.Constants;
import journeymap.client.ui.component.buttons.Button;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.core.BlockPos;

/**
 * The fullscreen map's context menu: a column of options for a waypoint or for a block, opened
 * where it was asked for.
 */
public class FullScreenPopupMenu extends AbstractContainerEventHandler implements Renderable {
    private final Fullscreen fullscreen;
    private final List<Button> entries = new ArrayList<>();
    /**
     * Top-left corner the menu was asked for; it is used only by resetPass, so it must be set
     * before that call.
     */
    private int clickX, clickY;

    public FullScreenPopupMenu(Fullscreen fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * The point is stored as given and only clamped later, at layout time.
     */
    public void setClickLoc(int x, int y) {
        clickX = x;
        clickY = y;
    }

    /** Enable or disable the waypoint, delete it. */
    public void displayWaypointOptions(BlockPos blockPos, ClientWaypointImpl waypoint) {
        // Clearing first lets a new display call replace any menu still open.
        entries.clear();
        add("jm.fullscreen.menu.toggle_waypoint", () -> WaypointStore.getInstance().toggleWaypoints(List.of(waypoint)));
        add("jm.fullscreen.menu.delete_waypoint", () -> WaypointStore.getInstance().remove(waypoint, true, WaypointHandler.getInstance().getBackend().getDefaultScope()));
    }

    /** Create a waypoint at the block. */
    public void displayBasicOptions(BlockPos blockPos) {
        entries.clear();
        add("jm.fullscreen.menu.create_waypoint", () -> fullscreen.createWaypoint(blockPos));
    }

    private void add(String key, Runnable action) {
        // Each key is translated once, when the menu is filled, and the button runs its action on
        // press.
        entries.add(new Button(Constants.getString(key), button -> action.run()));
    }

    /** Lays the options out from the click location, kept inside the screen. */
    public void resetPass() {
        // Clamps the top so the whole column fits; for example, with a 240-pixel-high screen,
        // entries totalling 60 pixels and a click at y 220, the column starts at 180. If the
        // column is taller than the screen, it starts at 0.
        int y = Math.max(0, Math.min(clickY, fullscreen.height - entries.size() * Button.DEFAULT_HEIGHT));
        for (Button entry : entries) {
            // Each entry is clamped on its own, so a wide entry near the right edge moves left
            // while the others stay at the click x.
            entry.setX(Math.max(0, Math.min(clickX, fullscreen.width - entry.getWidth())));
            entry.setY(y);
            y += entry.getHeight();
        }
    }

    /**
     * Emptying the list also removes every child, and dropping focus stops keys going to a button
     * that no longer exists.
     */
    public void close() {
        entries.clear();
        setFocused(null);
    }

    @Override
    public List<? extends GuiEventListener> children() {
        return entries;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        entries.forEach(entry -> entry.extractRenderState(graphics, mouseX, mouseY, partialTick));
    }
}
