package journeymap.client.ui.fullscreen;

import journeymap.client.JourneymapClient;
import journeymap.client.properties.FullMapProperties;
import journeymap.client.ui.fullscreen.layer.WaypointLayer;
import journeymap.client.ui.fullscreen.menu.FullScreenPopupMenu;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/**
 * The fullscreen map: a canvas centred on a block (the player's at first), drawn at the full
 * map's zoom level, with its context menu.
 */
public class Fullscreen extends Screen {
    /**
     * Added as a widget in init.
     */
    public final FullScreenPopupMenu popupMenu = new FullScreenPopupMenu(this);
    /** The mouse position of the last frame. */
    public int mx, my;
    private double centerX, centerZ;

    public Fullscreen() {
        super(Component.empty());
        // With no player the view stays centred on 0,0.
        if (minecraft.player != null) {
            centerX = minecraft.player.position().x();
            centerZ = minecraft.player.position().z();
        }
    }

    @Override
    protected void init() {
        addRenderableWidget(popupMenu);
    }

    private static FullMapProperties props() {
        return JourneymapClient.getInstance().getFullMapProperties();
    }

    /** Pixels per block: the zoom level over 512. */
    public double getScale() {
        // A zoom level of 512 draws one pixel per block; 1024 gives 2 and 256 gives 0.5.
        return props().zoomLevel.get() / 512.0;
    }

    public double getCenterX() {
        return centerX;
    }

    public double getCenterZ() {
        return centerZ;
    }

    /** Moves the view by this many screen pixels. */
    public void moveCanvas(double dx, double dy) {
        // Pixels become blocks by dividing by the scale, so at scale 2, 10 pixels move 5 blocks.
        // Screen y moves world z.
        centerX += dx / getScale();
        centerZ += dy / getScale();
    }

    public void zoomIn() {
        // Doubles the zoom, capped at the property's maximum.
        setZoom(Math.min(props().zoomLevel.getMaxValue(), props().zoomLevel.get() * 2));
    }

    public void zoomOut() {
        // Halves the zoom with integer division, never below 1; for example 3 becomes 1.
        setZoom(Math.max(1, props().zoomLevel.get() / 2));
    }

    private void setZoom(int zoom) {
        props().zoomLevel.set(zoom);
        // Saved on every change so the zoom outlasts the screen.
        props().save();
    }

    /** The block under the mouse: its column's top block where the chunk is loaded, else at the player's height. */
    public BlockPos getBlockAtMouse() {
        // The screen centre maps to the view centre. floor rounds negatives down, so -0.5 gives
        // -1, where a cast would give 0.
        int x = (int) Math.floor(centerX + (mx - width / 2.0) / getScale());
        int z = (int) Math.floor(centerZ + (my - height / 2.0) / getScale());
        ClientLevel level = minecraft.level;
        // The fallback height is the player's feet, or sea level when there is no player.
        int y = minecraft.player != null ? (int) Math.floor(minecraft.player.position().y()) : level.getSeaLevel();
        // x >> 4 is the chunk and x & 15 the column within it, which holds for negatives: -1 is
        // column 15 of chunk -1.
        if (level.hasChunk(x >> 4, z >> 4)) {
            int top = level.getChunk(x >> 4, z >> 4).getTopBlockY(x & 15, z & 15);
            // A top below the level's minimum height means an empty column, so the fallback height
            // is kept.
            if (top >= level.getMinY()) {
                y = top;
            }
        }
        return new BlockPos(x, y, z);
    }

    public void createWaypointAtMouse() {
        createWaypoint(getBlockAtMouse());
    }

    /** A new waypoint at the block, named by its coordinates, saved through the waypoint backend. */
    public void createWaypoint(BlockPos pos) {
        String dimension = minecraft.level.dimension().location().toString();
        // Named by its coordinates, for example "10, 64, -3".
        ClientWaypointImpl waypoint = new ClientWaypointImpl(new WaypointImpl(pos.getX() + ", " + pos.getY() + ", " + pos.getZ(), pos, dimension));
        WaypointStore.getInstance().save(waypoint, true, WaypointHandler.getInstance().getBackend().getDefaultScope());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Kept for getBlockAtMouse, so menu actions use the mouse position of the last frame.
        mx = mouseX;
        my = mouseY;
        // Same mapping as getBlockAtMouse but without flooring, so fractional world coordinates go
        // to the layer.
        WaypointLayer.onMouseMove(minecraft.level.dimension().location().toString(),
                centerX + (mx - width / 2.0) / getScale(), centerZ + (my - height / 2.0) / getScale(), getScale());
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** Any click closes the context menu, after an entry under it has run. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        boolean handled = super.mouseClicked(event, doubleClick);
        popupMenu.close();
        return handled;
    }
}
