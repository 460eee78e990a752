/*
 * Helpers for UI tests that drive the client the way a user would. host() opens a screen that
 * stacks the given widgets in a centred vertical layout. widgets() filters the open screen's
 * children by type. The click helpers render once and then click inside a widget, found directly
 * or by its label.
 */
package journeymap.client.ui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Test helper: a host screen holding widgets, and clicks on the open screen's widgets by label. */
public class Gui {
    public static Screen host(LayoutElement... widgets) {
        Screen host = new Screen(Component.literal("host")) {
            // Widgets are stacked top to bottom, 4 pixels apart.
            final LinearLayout layout = LinearLayout.vertical().spacing(4);

            @Override
            protected void init() {
                for (LayoutElement w : widgets) layout.addChild(w);
                // Registering each widget with the screen makes it drawn and lets it receive
                // clicks.
                layout.visitWidgets(this::addRenderableWidget);
                repositionElements();
            }

            @Override
            protected void repositionElements() {
                // Arranging and then centring in the screen's rectangle runs on first init and
                // again on every reposition.
                layout.arrangeElements();
                FrameLayout.centerInRectangle(layout, getRectangle());
            }
        };
        Minecraft.getInstance().setScreen(host);
        return host;
    }

    public static <T> List<T> widgets(Class<T> type) {
        return Minecraft.getInstance().screen.children().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Clicks where the widget is drawn (a frame may move it). */
    public static void click(AbstractWidget w, int modifiers) {
        // Rendering first lets layouts place the widget, and the mouse at -1, -1 is off every
        // widget.
        Minecraft.getInstance().render(-1, -1);
        // Offsetting by 1 lands just inside the widget's top-left corner.
        Minecraft.getInstance().click(w.getX() + 1, w.getY() + 1, modifiers);
    }

    public static void click(String label) {
        // The first widget whose text equals the label exactly is clicked; orElseThrow fails the
        // test when none matches.
        click(widgets(AbstractWidget.class).stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow(), 0);
    }
}
