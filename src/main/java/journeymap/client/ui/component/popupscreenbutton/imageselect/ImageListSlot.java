/*
 * A list row that holds image widgets side by side in a horizontal layout with 8-pixel gaps.
 * Images are collected with addImage and copied into the layout once by init, which then arranges
 * the row and centers it in the slot. Hit-testing checks the images before the base class. Each
 * draw moves the layout to the content origin and renders every widget. The metadata and selection
 * queries answer null, false or an empty list, so the row exposes no option metadata or child
 * slots.
 */
package journeymap.client.ui.component.popupscreenbutton.imageselect;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import journeymap.client.ui.component.LayoutSlot;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.option.SlotMetadata;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LinearLayout;

public class ImageListSlot extends LayoutSlot<ImageSlot> {
    private final LinearLayout layout = LinearLayout.horizontal();
    private final List<ImageSlot> images = Lists.newArrayList();

    public void addImage(ImageSlot image) {
        // Only collected here; the layout picks images up in init, so images added later are not
        // laid out.
        this.images.add(image);
    }

    @Override
    public Layout getLayout() {
        return this.layout;
    }

    /**
     * Applies one tint to every image in the row.
     */
    public void updateColor(int color) {
        this.images.forEach((slot) -> slot.setColor(color));
    }

    @Override
    public void init() {
        this.layout.spacing(8);
        // Each call to init adds every collected image to the layout again.
        this.images.forEach(this.layout::addChild);
        this.repositionElements();
    }

    @Override
    public void repositionElements() {
        this.layout.arrangeElements();
        // Arranges the children first so the layout's size is known, then centers it, splitting
        // any spare width and height evenly on both sides.
        FrameLayout.centerInRectangle(this.layout, this.getRectangle());
    }


    @Override
    public Collection<SlotMetadata<ImageSlot>> getMetadata() {
        return null;
    }

    @Override
    public List<? extends Slot<ImageSlot>> getChildSlots(int listWidth, int columnWidth) {
        return List.of();
    }

    @Override
    public Optional<GuiEventListener> getChildAt(double mouseX, double mouseY) {
        // The first image containing the point wins; if none does, the base class decides.
        for (ImageSlot image : this.images) {
            if(image.isMouseOver(mouseX, mouseY)) return Optional.of(image);
        }

        return super.getChildAt(mouseX, mouseY);
    }

    @Override
    public SlotMetadata<ImageSlot> getLastPressed() {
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
    public boolean contains(SlotMetadata<ImageSlot> slotMetadata) {
        return false;
    }

    @Override
    public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean isMouseOver, float partialTicks) {
        // Setting the layout position also moves its children, so each frame the row is drawn from
        // the content origin, replacing the centered position set by repositionElements.
        this.layout.setX(this.getContentX());
        this.layout.setY(this.getContentY());
        this.layout.visitWidgets((widget) -> widget.extractRenderState(graphics, mouseX, mouseY, partialTicks));
    }
}
