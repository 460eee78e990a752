/*
 * Renders one row for a blocked player: the player's skin face, the display name, a translated
 * blocked label and a checkbox, in a horizontal layout centered in the slot. The face is not a
 * layout child. A leading spacer reserves its width, and extractContent draws the face each frame
 * at the layout's left edge. The checked flag mirrors the checkbox: the checkbox callback updates
 * it, setChecked pushes it into the checkbox, and isChecked and getUuid read it back.
 */
package journeymap.client.ui.waypointmanager.notification;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.layouts.SpacerElement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public class BlockedUserSlot extends ManagerSlot {
    /**
     * The face is a 12x12 square, and with FACE_PADDING the leading spacer is 18 px wide, so the
     * name starts after the face plus a gap.
     */
    private static final int FACE_SIZE = 12;
    private static final int FACE_PADDING = 6;

    private LinearLayout layout = LinearLayout.horizontal();
    private final String uuid;
    private final String displayName;
    private final GameProfile profile;
    private CheckBox checkBox;
    private boolean checked = false;

    public BlockedUserSlot(String uuid, String displayName) {
        this.uuid = uuid;
        this.displayName = displayName;
        // UUID.fromString throws IllegalArgumentException for a string not in UUID form, so
        // construction fails for such an id; the skin lookup uses this profile.
        this.profile = new GameProfile(UUID.fromString(uuid), displayName);
    }


    @Override
    public void repositionElements() {
        layout.arrangeElements();
        FrameLayout.centerInRectangle(layout, getRectangle());
    }

    @Override
    public void init() {
        Font font = Minecraft.getInstance().font;
        // Each call appends a full new set of children, so init is meant to run once per slot.
        layout.addChild(new SpacerElement(FACE_SIZE + FACE_PADDING, FACE_SIZE), LayoutSettings::alignVerticallyMiddle);
        layout.addChild(new ColoredStringWidget(Component.literal(displayName), 100, font).alignLeft(), LayoutSettings::alignVerticallyMiddle);
        layout.addChild(new ColoredStringWidget(Component.translatable("jm.waypoint.settings.blocked_label"), 40, font).alignLeft(), LayoutSettings::alignVerticallyMiddle);
        layout.addChild(new SpacerElement(4, FACE_SIZE), LayoutSettings::alignVerticallyMiddle);
        // The checkbox reference is kept so setChecked can change its state; it stays null until
        // init runs.
        checkBox = layout.addChild(new CheckBox("", false, this::onChecked), LayoutSettings::alignVerticallyMiddle);
        this.repositionElements();
    }

    private void onChecked(Button button) {
        checked = ((CheckBox) button).getToggled();
    }

    @Override
    public Layout getLayout() {
        return layout;
    }

    @Override
    public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTicks) {
        int x = getContentX();
        int y = getContentY();
        int rowWidth = getContentWidth();
        int rowHeight = getContentHeight();

        // Render layout
        layout.setX(x + 3);
        // Centers the layout vertically but never above the row top: a 20 px row with a 12 px
        // layout gives y + 4, and a taller layout sticks to y.
        layout.setY(y + Math.max(0, (rowHeight - layout.getHeight()) / 2));

        this.layout.arrangeElements();
        // Translucent black fill and light-grey outline, both 5 px narrower than the row.
        DrawUtil.drawRectangle(graphics, x, y, rowWidth - 5, rowHeight, 0, 0.25f);
        outline(graphics, x, y, rowWidth - 5, rowHeight, 0xC0C0C0, 0.25f);
        layout.visitWidgets(widget -> widget.extractRenderState(graphics, mouseX, mouseY, partialTicks));

        // Uses the same centering as the layout: (20 - 12) / 2 puts the face 4 px below the row
        // top.
        int faceY = y + (rowHeight - FACE_SIZE) / 2;

        Identifier skinLocation = TextureCache.getPlayerSkinLocation(profile);

        // layout.getX() is x + 3, so the face lands over the leading spacer.
        DrawUtil.drawOnMapImage(graphics, skinLocation, 0xFFFFFF, 1.0F, layout.getX(), faceY, FACE_SIZE, FACE_SIZE, 0.0, false);
    }

    public boolean isChecked() {
        return checked;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Before init only the flag is stored.
        if (checkBox != null) {
            checkBox.setToggled(checked);
        }
    }

    @Override
    public Collection<SlotMetadata> getMetadata() {
        return null;
    }

    @Override
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth) {
        return null;
    }

    @Override
    public SlotMetadata getLastPressed() {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip() {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public boolean contains(SlotMetadata slotMetadata) {
        return false;
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o) {
        return 0;
    }
}
