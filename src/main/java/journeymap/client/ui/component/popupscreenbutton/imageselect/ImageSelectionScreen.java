/*
 * Shows a popup where the user picks one icon from a supplied list of identifiers and a tint
 * colour, and returns both in a Response when Save or Cancel is pressed. Each identifier is
 * wrapped in an ImageSlot once and cached in imageSlots. The filtered slots, sorted by file name,
 * are grouped into rows of eight ImageListSlot entries that feed the scroll pane. Typing in the
 * search box rebuilds those rows. A click inside the pane resolves to a row and then to an image,
 * which becomes the outlined selection and is copied into the preview. A colour confirmed in the
 * picker is passed to every row and to the preview.
 */
package journeymap.client.ui.component.popupscreenbutton.imageselect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import journeymap.client.ui.component.SearchTextBox;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.popupscreenbutton.colorpicker.ColorPickerButton;
import journeymap.client.ui.component.popupscreenbutton.colorpicker.ColorPickerScreen;
import journeymap.client.ui.component.widgets.ColoredStringWidget;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ImageSelectionScreen extends PopupButtonScreen<ImageSelectionScreen.Response> {
    private static final int PANE_WIDTH = 200;
    private static final int PANE_HEIGHT = 120;
    private SearchTextBox searchTextBox;
    /**
     * Returned by exit when nothing is selected, and used while slots are built to preselect the
     * icon with an equal identifier.
     */
    private final Identifier initialSelected;
    private ImageSlot selectedSlot;
    private final List<Identifier> icons;
    private final ImageScrollListPane<ImageListSlot> scrollPane;
    /**
     * The rows currently held by the pane; updateSlots replaces the list on every search change.
     */
    private List<ImageListSlot> imageListSlots;
    /**
     * Created on the first buildSlots call and kept across searches, so each row rebuild reuses
     * the same ImageSlot objects and the selection outline survives filtering.
     */
    private List<ImageSlot> imageSlots;
    private int color;
    /**
     * Starts as an empty string rather than null so the equals check in updateSearch can run on
     * the first keystroke.
     */
    private String searchText = "";
    private final ImageSlot previewImage;

    public ImageSelectionScreen(Component title, Identifier initialSelected, List<Identifier> icons, int color) {
        super(title);
        this.width = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        this.height = Minecraft.getInstance().getWindow().getGuiScaledHeight();
        this.color = color;
        this.icons = icons;
        this.initialSelected = initialSelected;
        // The pane starts with zero bounds; init and repositionElements size it through
        // updateSize.
        this.scrollPane = new ImageScrollListPane<>(0, 0, 0, 0, 24);

        this.previewImage = new ImageSlot(this.initialSelected, 16, 16, this.color);
        // Must come after previewImage and initialSelected are assigned, because building slots
        // can preselect an icon, and updateSelectedSlot writes to previewImage.
        this.imageListSlots = buildSlots();
        // Sends the starting colour down the same path a picker result takes.
        updateColor(this.color);
    }

    @Override
    public void init() {
        layout.addChild(new ColoredStringWidget(getTitle().copy().withStyle(ChatFormatting.AQUA).withStyle(ChatFormatting.UNDERLINE), font), LayoutSettings::alignHorizontallyCenter);
        layout.spacing(8);
        LinearLayout contentLayout = LinearLayout.vertical();
        contentLayout.spacing(8);
        layout.addChild(contentLayout);

        LinearLayout headerLayout = LinearLayout.horizontal();
        headerLayout.spacing(10);
        searchTextBox = headerLayout.addChild(new SearchTextBox("", font, 70, 15), LayoutSettings::alignVerticallyMiddle);
        searchTextBox.setBordered(false);
        searchTextBox.setFillColor(0, 0.4f);
        searchTextBox.setResponder(this::updateSearch);

        // The picker reads the colour through a supplier, so it always opens with the latest value
        // rather than the one held when init ran.
        headerLayout.addChild(new ColorPickerButton(20, 20, () -> color, this::updateWaypointColor));
        headerLayout.addChild(previewImage, LayoutSettings::alignVerticallyMiddle);
        previewImage.setOutline(true);
        contentLayout.addChild(headerLayout);

        LinearLayout paneLayout = LinearLayout.horizontal();
        scrollPane.setSlots(imageListSlots);
        scrollPane.initSlots();
        paneLayout.addChild(scrollPane);
        contentLayout.addChild(paneLayout);

        LinearLayout bottomLayout = LinearLayout.horizontal();
        bottomLayout.spacing(10);
        bottomLayout.addChild(Button.builder(Component.translatable("jm.waypoint.save"), b -> exit(false)).width(font.width(Component.translatable("jm.waypoint.save")) + 10).build());
        bottomLayout.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> exit(true)).width(font.width(CommonComponents.GUI_CANCEL) + 10).build());
        layout.addChild(bottomLayout, LayoutSettings::alignHorizontallyCenter);

        layout.visitWidgets(this::addRenderableWidget);
        // Rows are registered only as input listeners, not as renderables, so they receive events
        // such as clicks.
        scrollPane.visitSlots(this::addWidget);
        repositionElements();
        // repositionElements sizes the pane at origin 0,0, so after arrangement this call sizes it
        // again at the pane layout's real position.
        scrollPane.updateSize(PANE_WIDTH, PANE_HEIGHT, paneLayout.getX(), paneLayout.getY());
    }

    /**
     * Save and Cancel both report the current selection and colour; only the cancelled flag
     * differs.
     */
    private void exit(boolean cancel) {
        // With no icon selected (the initial one is not in the list) the initial identifier is kept.
        setResponseAndClose(new Response(selectedSlot != null ? selectedSlot.getImage() : initialSelected, color, cancel));
    }

    private void updateWaypointColor(ColorPickerScreen.ColorPickerResponse colorPickerResponse) {
        // A cancelled picker leaves the colour unchanged.
        if (!colorPickerResponse.canceled()) {
            updateColor(colorPickerResponse.color());
        }
    }

    @Override
    protected void repositionElements() {
        // The layout is arranged first so the pane has its position before its rows are
        // repositioned.
        layout.arrangeElements();
        scrollPane.repositionSlots();
        scrollPane.updateSize(PANE_WIDTH, PANE_HEIGHT, 0, 0);
        super.repositionElements();
    }

    private void updateColor(int color) {
        this.color = color;
        imageListSlots.forEach(slot -> slot.updateColor(color));
        previewImage.setColor(color);
    }

    /**
     * Rows are cut every eight images: for 19 matches, new rows start at indexes 0, 8 and 16,
     * giving rows of 8, 8 and 3. The slot made before the loop is replaced at index 0, and no
     * matches yield an empty list.
     */
    private List<ImageListSlot> buildSlots() {
        List<ImageListSlot> slots = new ArrayList<>();
        int columns = 8;

        ImageListSlot slot = new ImageListSlot();

        if (imageSlots == null) {
            imageSlots = new ArrayList<>();
            icons.forEach(icon -> {
                ImageSlot image = new ImageSlot(icon, 16, 16, color);
                // If the list holds the initial identifier more than once, each match is selected
                // in turn, so the last one stays outlined.
                if (icon.equals(initialSelected)) {
                    updateSelectedSlot(image);
                }
                imageSlots.add(image);
            });
        }

        List<ImageSlot> filteredSlots = getFilteredSlots();
        for (int i = 0; i < filteredSlots.size(); i++) {
            ImageSlot image = filteredSlots.get(i);
            if (i % columns == 0) {
                slot = new ImageListSlot();
                slots.add(slot);
            }
            slot.addImage(image);
        }
        return slots;
    }

    private List<ImageSlot> getFilteredSlots() {
        Stream<ImageSlot> stream = imageSlots.stream();
        if (searchText != null && !searchText.isEmpty()) {
            // Case-insensitive substring match on the last path segment only, so "ARR" matches a
            // file named "arrow.png"; a null or empty search keeps every slot.
            stream = stream.filter(slot -> slot.fileName().toLowerCase().contains(searchText.toLowerCase()));
        }
        // Sorting is by file name, not by ImageSlot.compareTo, which compares the full identifier.
        return stream.sorted(Comparator.comparing(ImageSlot::fileName)).toList();
    }

    private void updateSearch(String searchText) {
        // Rebuilds only when the text really changed.
        if (!this.searchText.equals(searchText)) {
            this.searchText = searchText;
            updateSlots();
        }
    }

    private void updateSlots() {
        // Scroll is reset so the first row of the new result sits at the top.
        scrollPane.setScrollAmount(0);

        // Old rows are unregistered as listeners before the list is cleared, so rows no longer
        // shown stop getting events.
        scrollPane.visitSlots(this::removeWidget);
        imageListSlots.clear();
        imageListSlots = buildSlots();

        scrollPane.setSlots(imageListSlots);
        scrollPane.initSlots();
        scrollPane.visitSlots(this::addWidget);
        scrollPane.updateSlots();
        scrollPane.repositionSlots();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Hit testing runs on two levels, pane to row and then row to image; the casts assume the
        // pane only holds ImageListSlot rows and each row only holds ImageSlot images. The event
        // is still passed to the superclass afterwards.
        if (scrollPane.isMouseOver(event.x(), event.y())) {
            Optional<GuiEventListener> slot = scrollPane.getChildAt(event.x(), event.y());
            if (slot.isPresent()) {
                ImageListSlot clickedSlot = (ImageListSlot) slot.get();
                Optional<GuiEventListener> childSlot = clickedSlot.getChildAt(event.x(), event.y());
                childSlot.ifPresent(guiEventListener -> updateSelectedSlot((ImageSlot) guiEventListener));
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void updateSelectedSlot(ImageSlot slot) {
        if (selectedSlot != null) {
            selectedSlot.setOutline(false);
        }
        // The preview shows the chosen identifier while the chosen slot gets the outline that was
        // removed from the previous one.
        previewImage.setImage(slot.getImage());
        selectedSlot = slot;
        slot.setOutline(true);
    }

    public record Response(Identifier identifier, int color, boolean cancelled) {}
}
