package journeymap.client.ui.component.popupscreenbutton;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A popup drawn over the screen that opened it. Subclasses build their widgets into the centred
 * vertical layout. setResponseAndClose hands the response to the OnClose callback and returns to
 * the opener; onClose alone returns without an answer.
 */
public abstract class PopupButtonScreen<T> extends Screen {
    protected final LinearLayout layout = LinearLayout.vertical();
    protected final Screen parent;
    protected T response;
    protected OnClose<T> onClose;

    protected PopupButtonScreen(Component title) {
        super(title);
        // The opener is whatever screen is current when the popup is constructed, and that is the
        // screen restored on close.
        this.parent = minecraft.screen;
    }

    /** Opens the popup over the current screen. */
    public void display() {
        minecraft.setScreen(this);
    }

    public void setOnClosed(OnClose<T> onClose) {
        this.onClose = onClose;
    }

    protected void setResponseAndClose(T response) {
        this.response = response;
        // The response is stored before the callback reads it.
        onClosed();
    }

    /** Hands the response to the callback, then returns to the opener. */
    protected void onClosed() {
        // With no callback the popup simply closes. The callback runs while the popup is still the
        // current screen.
        if (onClose != null) onClose.closed(response);
        onClose();
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    protected void repositionElements() {
        layout.arrangeElements();
        // The layout is sized before it is centred so the centring uses its final size.
        FrameLayout.centerInRectangle(layout, getRectangle());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The opener is drawn beneath with the mouse at -1,-1 so it shows no hover.
        if (parent != null) parent.extractRenderState(graphics, -1, -1, partialTick);
        // A translucent dark panel reaches 8 pixels beyond the layout on every side.
        graphics.fill(layout.getX() - 8, layout.getY() - 8, layout.getX() + layout.getWidth() + 8, layout.getY() + layout.getHeight() + 8, 0xE0000000);
        renderPopupScreen(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Hook for subclasses to draw extra content; by default it draws the widgets.
     */
    protected void renderPopupScreen(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    public interface OnClose<T> {
        void closed(T response);
    }
}
