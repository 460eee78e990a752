/*
 * Asks a yes-or-no question. It shows the bold translated message with a confirm button that
 * responds true and a cancel button that responds false.
 */
package journeymap.client.ui.component.popupscreenbutton.simple;

import journeymap.client.ui.component.buttons.Button;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.Component;

public class ConfirmationPopup extends PopupButtonScreen<Boolean> {
    private final Component confirm;
    private final Component cancel;

    public ConfirmationPopup(String messageKey, String confirmKey, String cancelKey) {
        super(Component.translatable(messageKey));
        confirm = Component.translatable(confirmKey);
        cancel = Component.translatable(cancelKey);
        // Starts as false, so that value is held until a button sets another.
        response = false;
    }

    public void init() {
        // Children are spaced 12 apart and centred horizontally by default.
        layout.spacing(12).defaultCellSetting().alignHorizontallyCenter();
        // The message wraps at 150 pixels and is centred line by line.
        layout.addChild(new MultiLineTextWidget(title.copy().withStyle(ChatFormatting.BOLD), font).setMaxWidth(150).setCentered(true));

        LinearLayout bottomButtons = LinearLayout.horizontal();
        bottomButtons.spacing(12);
        // Button widths follow the translated text plus 10 pixels of padding.
        bottomButtons.addChild(
                Button.builder(confirm, b -> setResponseAndClose(true)).width(font.width(confirm) + 10).build()
        );
        bottomButtons.addChild(
                Button.builder(cancel, b -> setResponseAndClose(false)).width(font.width(cancel) + 10).build()
        );
        layout.addChild(bottomButtons);

        // Every widget in the layout is registered for drawing and input, then positioned.
        layout.visitWidgets(this::addRenderableWidget);
        repositionElements();
    }
}
