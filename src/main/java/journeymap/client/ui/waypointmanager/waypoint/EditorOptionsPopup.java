/*
 * Shows a popup where the user picks the waypoint coordinates layout from a radio list bound to
 * the waypoint properties' coordinatesFormat. Each selection is only copied into the
 * coordinatesLayout field through onLayoutChange. Save writes that field back to the property and
 * closes with response true. Cancel closes with response false, and this class writes nothing to
 * the property.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import journeymap.client.JourneymapClient;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.widgets.PropertiesRadioButtonListWidget;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class EditorOptionsPopup extends PopupButtonScreen<Boolean> {
    private CoordinatesLayout coordinatesLayout;

    protected EditorOptionsPopup() {
        super(Component.translatable("Waypoint Editor Options"));
    }

    @Override
    public void init() {
        // Seeded from the current property value, so pressing Save with no change writes back the
        // same layout.
        coordinatesLayout = JourneymapClient.getInstance().getWaypointProperties().coordinatesFormat.get();
        LinearLayout contentLayout = LinearLayout.horizontal();
        LinearLayout bottomRowLayout = LinearLayout.horizontal();
        // The inherited layout stacks the content row above the button row, six pixels apart.
        layout.spacing(6);

        layout.addChild(contentLayout, LayoutSettings::alignHorizontallyCenter);
        layout.addChild(bottomRowLayout, LayoutSettings::alignHorizontallyCenter);

        contentLayout.spacing(8);
        contentLayout.addChild(new PropertiesRadioButtonListWidget<>("jm.waypoint.editor.coord_layout",
                JourneymapClient.getInstance().getWaypointProperties().coordinatesFormat, this::onLayoutChange));

        bottomRowLayout.spacing(1);
        // Each button is as wide as its label text plus 10 pixels of padding.
        bottomRowLayout.addChild(Button.builder(Component.translatable("jm.waypoint.save"), b -> this.exit(false))
                .width(font.width(Component.translatable("jm.waypoint.save")) + 10)
                .build());
        bottomRowLayout.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> this.exit(true))
                .width(font.width(CommonComponents.GUI_CANCEL) + 10)
                .build());

        // Registers every widget nested in the layout with the screen; without this the radio list
        // and buttons would neither draw nor receive clicks.
        this.layout.visitWidgets(widget -> addRenderableWidget(widget));

        // Called after all children are added, so the layout is arranged with its final contents.
        repositionElements();
    }

    private void onLayoutChange(CoordinatesLayout updatedLayout) {
        this.coordinatesLayout = updatedLayout;
    }

    private void exit(boolean canceled) {
        if (!canceled) {
            JourneymapClient.getInstance().getWaypointProperties().coordinatesFormat.set(coordinatesLayout);
            setResponseAndClose(true);
        } else {
            setResponseAndClose(false);
        }
    }
}
