/*
 * Shows an editor for a waypoint's free-text description, filled with the given text, and returns
 * the edited text through the close callback when Save is pressed. init stacks a bold title, a 200
 * by 90 multi-line box limited to 256 characters, and a Save/Cancel row. save stores the box's
 * text as the response and closes; onClosed then passes that response to the callback before
 * closing the screen. Cancel closes without setting a response.
 */
package journeymap.client.ui.waypointmanager;

import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class DescriptionPopup extends PopupButtonScreen<String> {
    private static final int EDITOR_WIDTH = 200;
    private static final int EDITOR_HEIGHT = 90;
    private static final int CHARACTER_LIMIT = 256;

    private final String initialValue;
    private MultiLineEditBox editBox;

    public DescriptionPopup(String initialValue) {
        super(Component.translatable("jm.waypoint.description.title"));
        // A null input becomes an empty string, so setValue in init never receives null.
        this.initialValue = initialValue == null ? "" : initialValue;
        // An empty callback is installed so onClosed always has a handler to call; a later
        // setOnClosed replaces it.
        setOnClosed(s -> {
        });
    }

    @Override
    protected void init() {
        layout.spacing(8).defaultCellSetting().alignHorizontallyCenter();

        layout.addChild(new MultiLineTextWidget(
                title.copy().withStyle(ChatFormatting.BOLD), font)
                .setMaxWidth(EDITOR_WIDTH)
                .setCentered(true));

        editBox = MultiLineEditBox.builder()
                .setX(0)
                .setY(0)
                .build(font, EDITOR_WIDTH, EDITOR_HEIGHT,
                        Component.translatable("jm.waypoint.description.title"));
        editBox.setCharacterLimit(CHARACTER_LIMIT);
        editBox.setValue(initialValue);
        layout.addChild(editBox);

        LinearLayout bottomButtons = LinearLayout.horizontal();
        bottomButtons.spacing(6);
        bottomButtons.addChild(Button.builder(Component.translatable("jm.waypoint.save"), b -> save())
                .width(font.width(Component.translatable("jm.waypoint.save")) + 20).build());
        bottomButtons.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> super.onClose())
                .width(font.width(CommonComponents.GUI_CANCEL) + 20).build());
        layout.addChild(bottomButtons);

        layout.visitWidgets(widget -> addRenderableWidget(widget));
        repositionElements();
        // The box gets focus so typing goes straight into the description.
        setInitialFocus(editBox);
    }

    private void save() {
        // Whatever the box holds, including an empty string, becomes the response.
        setResponseAndClose(editBox.getValue());
    }

    @Override
    public void setOnClosed(OnClose<String> onClose) {
        this.onClose = onClose;
    }

    @Override
    protected void onClosed() {
        onClose.closed(response);
        super.onClose();
    }
}
