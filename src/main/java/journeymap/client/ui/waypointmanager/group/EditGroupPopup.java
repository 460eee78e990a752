/*
 * Lets the user create or edit a waypoint group and turns the result into a create or update
 * event. The constructor copies the group's override, enabled and locator-bar flags into fields,
 * and init() builds the widgets, whose callbacks only update those fields. save() writes the
 * fields onto the group, updates the stored default-group setting and hands back the event as the
 * popup's response. Delete opens DeleteConfirmGroupPopup, and deleteGroup() removes the group
 * through the waypoint backend. Locked groups and the built-in DEFAULT group cannot be renamed or
 * re-iconed here.
 */
package journeymap.client.ui.waypointmanager.group;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import journeymap.api.client.waypoint.ClientWaypointFactoryImpl;
import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.tuple.Tuple2;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.TextBox;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.dropdown.DropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;
import journeymap.client.ui.component.dropdown.ImageDropDownItem;
import journeymap.client.ui.component.dropdown.SelectableParent;
import journeymap.client.ui.component.popupscreenbutton.PopupButton;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.popupscreenbutton.colorpicker.ColorPickerButton;
import journeymap.client.ui.component.popupscreenbutton.colorpicker.ColorPickerScreen;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSelectButton;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSelectionScreen;
import journeymap.client.ui.waypointmanager.DescriptionPopup;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.waypoint.WaypointGroupEventManager;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

/**
 * Editing UI for Waypoint Group objects
 */
public class EditGroupPopup extends PopupButtonScreen<WaypointGroupEvent> implements SelectableParent {

    private TextBox nameTextBox;
    private TextBox tagTextBox;
    /**
     * Fallback color for a group with no color of its own; getRGB packs 20,20,20 with alpha 255.
     */
    protected static Integer defaultGroupColor = new Color(20, 20, 20).getRGB();

    private final WaypointGroup group;
    /**
     * Set by deleteGroup so the render pass can close this popup once it is the active screen
     * again.
     */
    private boolean closeOnDelete = false;
    /**
     * Null until the user picks a color; save applies it only while colorOverride is true.
     */
    private Integer color;
    /**
     * Boxed so save can skip the override when it is null; the constructor fills it from the
     * group.
     */
    private Boolean colorOverride;
    private Boolean iconOverride;
    private boolean showOnLocatorBar = false;
    private boolean isNew = false;
    private boolean enabled = true;
    /**
     * Filled in init from the current default-group setting; save leaves that setting alone while
     * this is still null.
     */
    private Boolean isDefault;

    private List<DropDownItem> iconDropDownItems;

    private DropDownButton iconDropDown;

    private ImageSelectButton<ImageSelectionScreen.Response> imageSelectButton;

    /**
     * Null until an icon is picked; init and the image selector prefer it over the group's stored
     * icon, so a pick survives a re-init.
     */
    private Identifier iconLocation;

    public EditGroupPopup(Component title, WaypointGroup group) {
        super(title);
        this.group = group;
        this.colorOverride = group.colorOverride();
        this.iconOverride = group.iconOverride();
        this.enabled = group.isEnabled();
        this.showOnLocatorBar = group.isShowOnLocatorBar();
        setOnClosed(g -> {
        });
    }

    public EditGroupPopup(Component title) {
        // Starts from a fresh group with an empty name; isNew makes save fire a create event and
        // hides Delete.
        this(title, ClientWaypointFactoryImpl.instance.createWaypointGroup(""));
        isNew = true;
    }

    protected void init() {
        this.nameTextBox = new TextBox(WaypointGroupStore.displayName(group), font, 120, 20);
        this.tagTextBox = new TextBox(group.getTag(), font, 50, 20);
        this.tagTextBox.setMaxLength(6);
        CheckBox colorOverride = new CheckBox(Constants.getString("jm.waypoint.edit_group.color_override"), group.colorOverride(), this::setColorOverride);
        colorOverride.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.edit_group.color_override.tooltip")));
        CheckBox iconOverride = new CheckBox(Constants.getString("jm.waypoint.edit_group.icon_override"), group.iconOverride(), this::setIconOverride);
        iconOverride.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.edit_group.icon_override.tooltip")));
        CheckBox showOnLocatorBar = new CheckBox(Constants.getString("jm.waypoint.edit_group.locator_bar"), group.isShowOnLocatorBar(), this::showOnLocatorBar);
        showOnLocatorBar.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.edit_group.locator_bar.tooltip")));
        // Compares by GUID against the group that new waypoints currently go to, which sets the
        // checkbox's starting state.
        boolean currentlyDefault = WaypointGroupStore.getNewWaypointDefaultGroup().getGuid().equals(group.getGuid());
        this.isDefault = currentlyDefault;
        CheckBox defaultCheckbox = new CheckBox(Constants.getString("jm.waypoint.edit_group.default"), currentlyDefault, this::setIsDefault);
        defaultCheckbox.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.edit_group.default.tooltip")));
        iconDropDownItems = buildIconDropdownItems();

        this.layout.spacing(4).defaultCellSetting().alignHorizontallyCenter();
        this.layout.addChild(new MultiLineTextWidget(title.copy().withStyle(ChatFormatting.BOLD), font).setMaxWidth(150).setCentered(true));
        // The built-in DEFAULT group counts as locked even when its own flag is clear: name and
        // tag become read-only, and the icon row and description button are left out further down.
        boolean locked = group.isLocked() || WaypointGroupStore.DEFAULT.getGuid().equals(group.getGuid());
        if (locked) {
            this.tagTextBox.setEditable(false);
            this.nameTextBox.setEditable(false);
            StringWidget lockedText = this.layout.addChild(new StringWidget(Component.translatable("jm.waypoint.edit_group.locked").copy().withStyle(ChatFormatting.RED), font));
            lockedText.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.edit_group.locked.tooltip")));
        } else {
            this.setInitialFocus(nameTextBox);
        }

        this.layout.addChild(enabledCheckbox());

        LinearLayout colors = LinearLayout.horizontal();
        colors.spacing(6);
        // The group's color when the popup opens: the color picker reopens with it, and the image
        // selector opens with the color chosen so far (its answer's color is applied).
        Integer initGroupColor = group.getColor() == null ? defaultGroupColor : group.getColor();
        colors.addChild(new ColorPickerButton(20, 20, () -> initGroupColor, this::setColor));
        colors.addChild(colorOverride, LayoutSettings::alignVerticallyMiddle);
        // The locator-bar checkbox shows only when the client-wide property is on; otherwise save
        // writes back the group's existing value.
        if (JourneymapClient.getInstance().getWaypointProperties().displayOnLocatorBar.get()) {
            colors.addChild(showOnLocatorBar, LayoutSettings::alignVerticallyMiddle);
        }
        LinearLayout iconLayout = LinearLayout.horizontal();
        iconLayout.spacing(6);
        // The preview shows the pending icon if one was picked, else the group's; the selector
        // screen is built only when clicked and opens with the picked color, falling back to
        // initGroupColor.
        imageSelectButton = new ImageSelectButton<>(20, 20, 16, 16, iconLocation != null ? iconLocation : group.getIconIdentifier(), initGroupColor, Component.translatable("jm.waypoint.icon.select"),
            () -> new ImageSelectionScreen(Component.translatable("jm.waypoint.icon.select"), iconLocation != null ? iconLocation : group.getIconIdentifier(), TextureCache.waypointIconMap.keySet().stream().toList(), color != null ? color : initGroupColor),
            this::onIconUpdate);
        imageSelectButton.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.icon.select.tooltip")));
        iconDropDown = new DropDownButton("", this::onIconUpdate);
        iconDropDown.setItems(iconDropDownItems);
        iconDropDown.setDefaultStyle(false);
        iconDropDown.setDrawBackground(false);
        // Rewrites the ui/img part of the group's icon path to textures/waypoint/icon so it can
        // match an item id, since items use their Identifier's text as id.
        iconDropDown.setSelectedId(group.getIconIdentifier().toString().replace("ui/img", "textures/waypoint/icon"));
        iconDropDown.setRenderSolidBackground(true);
        // More than four registered icons, e.g. five, get the grid selector; four or fewer use the
        // compact dropdown.
        if(TextureCache.waypointIconMap.size() > 4) {
            iconLayout.addChild(imageSelectButton, LayoutSettings::alignVerticallyMiddle);
        } else {
            iconLayout.addChild(iconDropDown, LayoutSettings::alignVerticallyMiddle);
        }
        iconLayout.addChild(iconOverride, LayoutSettings::alignVerticallyMiddle);

        LinearLayout bottomButtons = LinearLayout.horizontal();
        GridLayout locGridLayout = new GridLayout();
        locGridLayout.columnSpacing(6);
        locGridLayout.rowSpacing(4);
        bottomButtons.spacing(6);

        PopupButton<Tuple2<Boolean, Boolean>> deleteButton = bottomButtons.addChild(new PopupButton<>(font.width(Constants.getString("jm.common.delete")) + 10,
            0,
            Component.translatable("jm.common.delete"),
            () -> new DeleteConfirmGroupPopup(group),
            this::deleteGroup));
        boolean isNative = WaypointGroupStore.isNative(group);
        // Delete shows only for existing groups that are native or unlocked; e.g. a locked custom
        // group, or any new group, hides it.
        deleteButton.visible = !isNew && (isNative || !group.isLocked());
        bottomButtons.addChild(Button.builder(Component.translatable("jm.waypoint.save"), b -> save())
                .width(font.width(Component.translatable("jm.waypoint.save")) + 10).build());
        bottomButtons.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> super.onClose())
            .width(font.width(CommonComponents.GUI_CANCEL) + 10).build());

        locGridLayout.addChild(new StringWidget(Component.translatable("jm.waypoint.name").copy().withStyle(ChatFormatting.AQUA).withStyle(ChatFormatting.UNDERLINE), font), 0, 0);
        StringWidget tagLabel = locGridLayout.addChild(new StringWidget(Component.translatable("jm.waypoint.edit_group.tag").copy().withStyle(ChatFormatting.AQUA).withStyle(ChatFormatting.UNDERLINE), font), 0, 1);
        tagLabel.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.edit_group.tag.tooltip")));
        locGridLayout.addChild(nameTextBox, 1, 0);
        locGridLayout.addChild(tagTextBox, 1, 1);

        this.layout.addChild(locGridLayout);
        boolean isNativeDefault = WaypointGroupStore.DEFAULT.getGuid().equals(group.getGuid());
        boolean isOtherNative = WaypointGroupStore.isNative(group) && !isNativeDefault;
        // The default checkbox shows for the built-in DEFAULT group and for unlocked non-native
        // groups; another native group never shows it, nor does a locked custom group.
        boolean showDefault = !isOtherNative && (isNativeDefault || !group.isLocked());
        if(showDefault) {
            LinearLayout defaultRow = LinearLayout.horizontal();
            defaultRow.spacing(6);
            defaultRow.addChild(defaultCheckbox, LayoutSettings::alignVerticallyMiddle);
            this.layout.addChild(defaultRow);
        }
        this.layout.addChild(colors);
        if (!locked) {
            this.layout.addChild(iconLayout);
        }
        if (!locked) {
            MutableComponent descLabel = Component.translatable("jm.waypoint.description.button");
            this.layout.addChild(new PopupButton<>(font.width(descLabel) + 20, 20, descLabel, () -> new DescriptionPopup(group.getDescription()), this::onDescriptionSaved));
        }

        this.layout.addChild(bottomButtons);

        // Registers each widget, nested ones included, then lays them out.
        this.layout.visitWidgets((widget) -> {
            this.addRenderableWidget(widget);
        });
        repositionElements();
    }

    private void onIconUpdate(Button button) {
        // Reads the dropdown's current selection rather than the pressed button, parsing its id
        // text back into an Identifier.
        this.iconLocation = Identifier.parse(iconDropDown.getSelected().getId().toString());
    }

    private void onIconUpdate(ImageSelectionScreen.Response response) {
        // A cancelled answer changes nothing; otherwise the color goes to the pending state and
        // the dropdown items, the preview button is refreshed and the icon is recorded.
        if (!response.cancelled()) {
            setColor(response.color());
            imageSelectButton.setLocation(response.identifier());
            imageSelectButton.setColor(response.color());
            this.iconLocation = response.identifier();
        }
    }
    private void deleteGroup(Tuple2<Boolean, Boolean> tuple) {
        // Only the second flag is read, whether waypoints go too; the confirm popup always sets
        // the first to true.
        boolean deleteWaypoints = tuple.b();
        WaypointScope scope = WaypointStore.getInstance().getActiveScope();
        // Without an active scope the backend's default scope is used.
        if (scope == null) {
            scope = WaypointHandler.getInstance().getBackend().getDefaultScope();
        }
        WaypointHandler.getInstance().getBackend().deleteGroup(scope, group.getGuid(), deleteWaypoints);
        // The delete event is fired after the backend deletion, with the same waypoint flag.
        WaypointGroupEventManager.deleteGroupEvent(group, deleteWaypoints);
        closeOnDelete = true;
        super.onClose();
    }

    private void setColorOverride(Button button) {
        this.colorOverride = ((CheckBox) button).getToggled();
    }

    private void setIconOverride(Button button) {
        this.iconOverride = ((CheckBox) button).getToggled();
    }

    private void showOnLocatorBar(Button button) {
        this.showOnLocatorBar = ((CheckBox) button).getToggled();
    }

    private void setIsDefault(Button button) {
        this.isDefault = ((CheckBox) button).getToggled();
    }

    private void setColor(ColorPickerScreen.ColorPickerResponse colorPickerResponse) {
        // A cancelled picker leaves the pending color untouched.
        if (!colorPickerResponse.canceled()) {
            setColor(colorPickerResponse.color());
        }
    }

    private void setColor(int color) {
        this.color = color;
        // Every item built by buildIconDropdownItems is an ImageDropDownItem, so the cast holds;
        // init must have built the list before any color callback runs.
        iconDropDownItems.forEach(item -> ((ImageDropDownItem) item).setColor(color));
    }

    @Override
    protected void renderPopupScreen(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        super.renderPopupScreen(graphics, mouseX, mouseY, partialTicks);
        // Finishes a delete: once the confirm popup has gone and this popup is the current screen
        // again, it closes itself.
        if(this.minecraft.screen == this && closeOnDelete) {
            onClose();
        }
    }

    private CheckBox enabledCheckbox() {
        // A null group counts as enabled.
        boolean enabled = group == null || group.isEnabled();
        return new CheckBox(Constants.getString("jm.common.enabled"), enabled, button -> setEnabled(((CheckBox) button).getToggled()));
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    private void onDescriptionSaved(String desc) {
        // A null answer leaves the description as it is, and an empty string clears it to null;
        // either way the change lands on the group right away, not at save.
        if (desc == null) {
            return;
        }
        group.setDescription(desc.isEmpty() ? null : desc);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // 257 is GLFW's Enter key code, so Enter saves instead of reaching the focused widget.
        if (event.key() == 257) {
            save();
            return true;
        }
        return super.keyPressed(event);
    }

    private void save() {
        String name = this.nameTextBox.getValue();
        // An empty name makes save do nothing, and the popup stays open.
        if (!name.isEmpty()) {
            group.setName(name);
            group.setEnabled(enabled);
            group.setTag(this.tagTextBox.getValue());
            group.setShowOnLocatorBar(this.showOnLocatorBar);
            // The override flags are always written; an icon or color is written only when one was
            // picked and its override is on, e.g. a picked color with colorOverride false leaves
            // the stored color unchanged.
            if (this.iconOverride != null) {
                group.setIconOverride(this.iconOverride);
                if (this.iconLocation != null && this.iconOverride) {
                    group.setIconResourceLocation(this.iconLocation);
                }
            }
            if (this.colorOverride != null) {
                group.setColorOverride(this.colorOverride);
                if (this.color != null && this.colorOverride) {
                    group.setColor(this.color);
                }
            }
            if (this.isDefault != null) {
                // Falls back to DEFAULT's GUID when no setting is stored.
                String currentDefault = WaypointGroupStore.getDisplaySetting("default_group", WaypointGroupStore.DEFAULT.getGuid());
                // Ticked makes this group the default; unticked resets only when this group was
                // the default, so another group's default stays.
                if (Boolean.TRUE.equals(this.isDefault)) {
                    WaypointGroupStore.setDisplaySetting("default_group", group.getGuid());
                } else if (group.getGuid().equals(currentDefault)) {
                    // User un-checked the default for this group — reset to the built-in default
                    WaypointGroupStore.setDisplaySetting("default_group", WaypointGroupStore.DEFAULT.getGuid());
                }
            }
            // A new group yields a create event, an existing one an update; the event becomes the
            // popup's response.
            WaypointGroupEvent event = isNew ? WaypointGroupEventManager.createGroupEvent(group) : WaypointGroupEventManager.updateGroupEvent(group);
            setResponseAndClose(event);
        }
    }

    private List<DropDownItem> buildIconDropdownItems() {
        ArrayList<DropDownItem> list = new ArrayList<>();
        // When the group's current icon is not registered, it goes first in the list, tinted with
        // the group's icon color, so it still shows up.
        if(!TextureCache.waypointIconMap.containsKey(group.getIconIdentifier())) {
            Identifier loc = group.getIconIdentifier();
            if (loc != null) {
                ImageDropDownItem icon =
                    new ImageDropDownItem(this, loc, 16, 16, b -> {
                    }, loc.toString());
                icon.setColor(group.getIconColor());
                list.add(icon);
            }
        }
        TextureCache.waypointIconMap.forEach((iconLoc, texture) -> {
            ImageDropDownItem icon = new ImageDropDownItem(this, iconLoc, 16, 16,  b -> {}, iconLoc.toString());
            // Registered icons take the group color only while colorOverride is on; otherwise -1,
            // all bits set (opaque white).
            icon.setColor(this.group.getColor() != null && this.group.colorOverride() ? this.group.getColor() : -1);
            list.add(icon);
        });

        return list;
    }

    @Override
    public void setSelected(DropDownItem button) {
        // Only image items are passed to the dropdown; other item types are ignored.
        if(button instanceof ImageDropDownItem imgButton) {
            iconDropDown.setSelected(imgButton);
        }
    }
}
