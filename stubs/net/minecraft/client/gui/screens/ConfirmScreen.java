// Stand-in for the game's ConfirmScreen (a yes/no question that answers its callback), which cannot be had here.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    protected final BooleanConsumer callback;
    private final Component message;
    protected final Component yesButton;
    protected final Component noButton;
    protected final LinearLayout layout = LinearLayout.vertical().spacing(8);

    public ConfirmScreen(BooleanConsumer callback, Component title, Component message, Component yesButton, Component noButton) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }

    @Override
    protected void init() {
        layout.defaultCellSetting().alignHorizontallyCenter();
        layout.addChild(new StringWidget(title, font));
        layout.addChild(new MultiLineTextWidget(message, font).setMaxWidth(width - 50).setCentered(true));
        addButtons(layout.addChild(LinearLayout.horizontal().spacing(4)));
        layout.visitWidgets(this::addRenderableWidget);
        repositionElements();
    }

    protected void addButtons(LinearLayout buttons) {
        buttons.addChild(Button.builder(yesButton, b -> callback.accept(true)).build());
        buttons.addChild(Button.builder(noButton, b -> callback.accept(false)).build());
    }

    @Override
    protected void repositionElements() {
        layout.arrangeElements();
        FrameLayout.centerInRectangle(layout, getRectangle());
    }

    /** Escape answers no. */
    @Override
    public void onClose() {
        callback.accept(false);
    }
}
