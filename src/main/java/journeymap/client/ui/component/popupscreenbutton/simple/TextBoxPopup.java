/*
 * Prompts for a line of text. Continue responds with the box's contents, which may be an empty
 * string. Cancel responds with null, so callers can tell a cancel apart from empty input.
 */
package journeymap.client.ui.component.popupscreenbutton.simple;

import journeymap.client.ui.component.TextBox;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class TextBoxPopup extends PopupButtonScreen<String> {
    private TextBox textBox;

    public TextBoxPopup(Component title) {
        super(title);
    }

    @Override
    protected void init() {
        // Each init call makes a new, empty box, so text typed earlier is not carried into a
        // rebuilt screen.
        textBox = new TextBox("", font, 120, 20);
        layout.spacing(12).defaultCellSetting().alignHorizontallyCenter();
        layout.addChild(new MultiLineTextWidget(title.copy().withStyle(ChatFormatting.BOLD), font).setMaxWidth(150).setCentered(true));

        LinearLayout bottomButtons = LinearLayout.horizontal();
        bottomButtons.spacing(6);
        bottomButtons.addChild(
                Button.builder(CommonComponents.GUI_CONTINUE, b -> setResponseAndClose(textBox.getValue())).width(font.width(CommonComponents.GUI_CONTINUE) + 10).build()
        );
        bottomButtons.addChild(
                Button.builder(CommonComponents.GUI_CANCEL, b -> setResponseAndClose(null)).width(font.width(CommonComponents.GUI_CANCEL) + 10).build()
        );
        // The box is added to the layout before the buttons, so it sits above them although the
        // buttons were built first.
        layout.addChild(LinearLayout.horizontal().addChild(textBox));
        layout.addChild(bottomButtons);

        layout.visitWidgets(this::addRenderableWidget);
        repositionElements();
    }
}
