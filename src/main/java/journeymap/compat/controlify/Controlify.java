/*
 * Hooks the map into the Controlify controller mod. At pre-init it registers a screen processor
 * for Fullscreen, a bind context active only while that screen is open, eight map bindings in that
 * context and a radial-menu binding that opens the map. The bindings live in static fields that
 * FullscreenProcessor reads, so pre-init must run before any controller input reaches that
 * processor. The API handle arrives later through onControllersDiscovered, and hasController
 * reports false until then.
 */
package journeymap.compat.controlify;

import dev.isxander.controlify.api.ControlifyApi;
import dev.isxander.controlify.api.bind.InputBindingBuilder;
import dev.isxander.controlify.api.bind.InputBindingSupplier;
import dev.isxander.controlify.api.entrypoint.ControlifyEntrypoint;
import dev.isxander.controlify.api.entrypoint.InitContext;
import dev.isxander.controlify.api.entrypoint.PreInitContext;
import dev.isxander.controlify.api.event.ControlifyEvents;
import dev.isxander.controlify.bindings.BindContext;
import dev.isxander.controlify.bindings.RadialIcons;
import dev.isxander.controlify.controller.input.GamepadInputs;
import dev.isxander.controlify.screenop.ScreenProcessorProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import journeymap.client.ui.UIManager;
import journeymap.client.ui.fullscreen.Fullscreen;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;

@SuppressWarnings("unused")
public class Controlify implements ControlifyEntrypoint {
    /**
     * Static so FullscreenProcessor can resolve each binding for the active controller.
     */
    public static InputBindingSupplier MAP_UP, MAP_DOWN, MAP_LEFT, MAP_RIGHT,
            ZOOM_IN, ZOOM_OUT,
            CREATE_WAYPOINT,
            OPEN_CONTEXT,
            OPEN_MAP_RADIAL;

    /**
     * Every binding made by registerBinding, keyed by its journeymap identifier; the radial
     * binding is not added.
     */
    public static final Map<Identifier, InputBindingSupplier> CONTROLS_MAP = new HashMap<>();
    public static ControlifyApi controlifyApi;

    public static boolean hasController() {
        // The API is only set once controllers are discovered, so earlier calls return false
        // rather than touch a null handle.
        if (controlifyApi == null) {
            return false;
        }
        return controlifyApi.currentInputMode().isController();
    }

    @Override
    public void onControllersDiscovered(ControlifyApi controlify) {
        controlifyApi = controlify;
    }

    @Override
    public void onControlifyInit(InitContext context) {
    }

    @Override
    public void onControlifyPreInit(PreInitContext context) {
        // Fullscreen screens get their controller input through FullscreenProcessor.
        ScreenProcessorProvider.registerProvider(Fullscreen.class, FullscreenProcessor::new);
        // The context is active only while the current screen is the fullscreen map, so these
        // bindings do nothing elsewhere.
        var fullscreenContext = register("fullscreen_controller_context", (mc) -> {
            return mc.screen instanceof Fullscreen;
        });
        var category = Component.translatable("controlify.binding.journeymap.category");

        OPEN_CONTEXT = registerBinding(context, "open_context", fullscreenContext, category, GamepadInputs.LEFT_STICK_BUTTON);
        CREATE_WAYPOINT = registerBinding(context, "create_waypoint", fullscreenContext, category, GamepadInputs.RIGHT_STICK_BUTTON);
        ZOOM_IN = registerBinding(context, "zoom_in", fullscreenContext, category, GamepadInputs.LEFT_SHOULDER_BUTTON);
        ZOOM_OUT = registerBinding(context, "zoom_out", fullscreenContext, category, GamepadInputs.RIGHT_SHOULDER_BUTTON);
        MAP_UP = registerBinding(context, "pan_up", fullscreenContext, category, GamepadInputs.RIGHT_STICK_AXIS_UP);
        MAP_DOWN = registerBinding(context, "pan_down", fullscreenContext, category, GamepadInputs.RIGHT_STICK_AXIS_DOWN);
        MAP_LEFT = registerBinding(context, "pan_left", fullscreenContext, category, GamepadInputs.RIGHT_STICK_AXIS_LEFT);
        MAP_RIGHT = registerBinding(context, "pan_right", fullscreenContext, category, GamepadInputs.RIGHT_STICK_AXIS_RIGHT);

        // This binding is allowed in game and in the radial menu rather than the fullscreen
        // context, so it can open the map from outside it.
        OPEN_MAP_RADIAL = context.bindings().registerBinding(builder -> builder
                .id(Identifier.fromNamespaceAndPath("journeymap", "radial_menu_open_map"))
                .allowedContexts(BindContext.RADIAL_MENU, BindContext.IN_GAME)
                .category(category)
                .radialCandidate(RadialIcons.getItem(Items.FILLED_MAP)));

        // Each tick of the active controller checks the radial binding and opens the map, or
        // reuses the open one, on a fresh press.
        ControlifyEvents.ACTIVE_CONTROLLER_TICKED.register(event -> {
            if (OPEN_MAP_RADIAL.on(event.controller()).justPressed()) {
                UIManager.INSTANCE.getOrOpenFullscreenMap();
            }
        });
    }

    /**
     * Builds a binding with id journeymap:path in the given context and category, records it in
     * CONTROLS_MAP and returns it.
     */
    private static InputBindingSupplier registerBinding(PreInitContext ctx, String path, BindContext context,
                                                        Component category, Identifier defaultBind) {
        var id = Identifier.fromNamespaceAndPath("journeymap", path);
        var binding = ctx.bindings().registerBinding(builder -> {
            builder.id(id).allowedContexts(context).category(category);
            // A null default leaves the binding with no default gamepad input.
            if (defaultBind != null) {
                builder.defaultInput(GamepadInputs.getBind(defaultBind));
            }
            return builder;
        });

        CONTROLS_MAP.put(id, binding);
        return binding;
    }

    private static BindContext register(String path, Function<Minecraft, Boolean> predicate) {
        BindContext context = new BindContext(Identifier.fromNamespaceAndPath("journeymap", path), predicate);
        // The context has to be in BindContext.CONTEXTS under its id as well as returned.
        BindContext.CONTEXTS.put(context.id(), context);
        return context;
    }
}
