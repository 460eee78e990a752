/*
 * Edits a copy of the given set, so the caller's set stays unchanged while boxes are ticked. Each
 * box's handler adds or removes its flag after the box has flipped. Save answers a fresh copy, so
 * later changes to the working set never reach the response. A second copy keeps the starting
 * flags for Cancel.
 */
package journeymap.client.ui.component.popupscreenbutton.blockflags;

import java.util.EnumSet;

import journeymap.client.model.block.BlockFlag;
import journeymap.client.ui.component.buttons.Button;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Popup with one box per block flag, ticked for the flags given. Save answers the ticked flags,
 * Cancel the flags it started with, marked as canceled.
 */
public class BlockFlagsScreen extends PopupButtonScreen<BlockFlagsScreen.BlockFlagsResponse> {
    private final EnumSet<BlockFlag> initialFlags;
    private final EnumSet<BlockFlag> flags;

    public BlockFlagsScreen(EnumSet<BlockFlag> flags) {
        super(Component.translatable("jm.common.button.flags"));
        // The argument is typed EnumSet, so this copyOf also works on an empty set.
        this.initialFlags = EnumSet.copyOf(flags);
        this.flags = EnumSet.copyOf(flags);
    }

    @Override
    protected void init() {
        // A left-aligned column with 6 pixels between rows: the title, one box per flag in
        // declaration order, then the row of buttons.
        layout.spacing(6).defaultCellSetting().alignHorizontallyLeft();
        layout.addChild(new StringWidget(title.copy().withStyle(ChatFormatting.AQUA), font));
        for (BlockFlag flag : BlockFlag.values()) {
            layout.addChild(new CheckBox(flag.name(), flags.contains(flag), b -> {
                // getToggled already shows the click's result, because CheckBox flips its state
                // before running this handler.
                if (((CheckBox) b).getToggled()) flags.add(flag);
                else flags.remove(flag);
            }));
        }
        LinearLayout buttons = LinearLayout.horizontal().spacing(6);
        buttons.addChild(Button.builder(Component.translatable("jm.waypoint.save"), b -> setResponseAndClose(new BlockFlagsResponse(EnumSet.copyOf(flags), false))).width(60).build());
        buttons.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> setResponseAndClose(new BlockFlagsResponse(initialFlags, true))).width(60).build());
        layout.addChild(buttons);
        // Widgets are registered only once the whole layout is built, and then centred by
        // repositionElements.
        layout.visitWidgets(this::addRenderableWidget);
        repositionElements();
    }

    public record BlockFlagsResponse(EnumSet<BlockFlag> flags, boolean canceled) {
    }
}
