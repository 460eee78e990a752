/*
 * Shows a popup asking how a color palette should be copied, and returns the choice as a Mode. A
 * bold, centered title and four buttons are stacked in one layout. Each of the three copy buttons
 * closes the popup with its own Mode, and Cancel closes it with null. Widgets are first added to
 * the layout, then registered with the screen, and only then positioned.
 */
package journeymap.client.ui.colorpalette;

import journeymap.client.ui.component.buttons.Button;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CopyPalettePopup extends PopupButtonScreen<CopyPalettePopup.Mode> {

    public CopyPalettePopup() {
        super(Component.translatable("jm.colorpalette.copy_dialog"));
    }

    @Override
    public void init() {
        // Children are spaced 12 apart and centered horizontally in the layout.
        this.layout.spacing(12).defaultCellSetting().alignHorizontallyCenter();
        this.layout.addChild(new MultiLineTextWidget(title.copy().withStyle(ChatFormatting.BOLD), this.font)
                .setMaxWidth(150).setCentered(true));

        Component buttonLabel = Component.translatable("jm.colorpalette.copy_all");
        // Each button is as wide as its label's rendered width plus 10, so longer translations
        // widen the button instead of clipping.
        this.layout.addChild(Button.builder(buttonLabel, (b) -> this.setResponseAndClose(Mode.CopyAllAndReplace))
                .width(this.font.width(buttonLabel) + 10).build());

        buttonLabel = Component.translatable("jm.colorpalette.copy_existing");
        this.layout.addChild(Button.builder(buttonLabel, (b) -> this.setResponseAndClose(Mode.CopyExistingAndReplace))
                .width(this.font.width(buttonLabel) + 10).build());

        buttonLabel = Component.translatable("jm.colorpalette.copy_non_existing");
        this.layout.addChild(Button.builder(buttonLabel, (b) -> this.setResponseAndClose(Mode.CopyNonExisting))
                .width(this.font.width(buttonLabel) + 10).build());

        // Cancel answers null rather than a Mode, so whoever reads the response must treat null as
        // "do nothing".
        this.layout.addChild(Button.builder(CommonComponents.GUI_CANCEL, (b) -> this.setResponseAndClose(null))
                .width(this.font.width(CommonComponents.GUI_CANCEL) + 10).build());

        // Widgets held only by the layout are neither drawn nor clickable, so each one is
        // registered with the screen once all children exist.
        this.layout.visitWidgets((widget) -> this.addRenderableWidget(widget));
        this.repositionElements();
    }

    public enum Mode
    {
        CopyAllAndReplace,
        CopyExistingAndReplace,
        CopyNonExisting
    }
}
