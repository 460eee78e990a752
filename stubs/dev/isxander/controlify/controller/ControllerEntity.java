// Stand-in for the gamepad library's controller: its buttons and stick directions, handed on each client tick.
package dev.isxander.controlify.controller;

import dev.isxander.controlify.Controlify;
import dev.isxander.controlify.InputMode;
import dev.isxander.controlify.api.bind.ControlifyBindApi;
import dev.isxander.controlify.api.bind.InputBinding;
import dev.isxander.controlify.api.bind.InputBindingBuilder;
import dev.isxander.controlify.api.event.ControlifyEvents;
import dev.isxander.controlify.controller.input.GamepadInputs;
import dev.isxander.controlify.gui.RadialMenuScreen;
import dev.isxander.controlify.screenop.ScreenProcessor;
import dev.isxander.controlify.screenop.ScreenProcessorProvider;
import dev.isxander.controlify.virtualmouse.VirtualMouseBehaviour;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class ControllerEntity {
    private final ControlifyBindApi registry;
    private final Map<Identifier, InputBinding> bindings = new HashMap<>();
    private final Map<Identifier, Float> inputs = new HashMap<>();
    private Identifier radialPick;
    private double mouseX = -1, mouseY;

    public ControllerEntity(ControlifyBindApi registry) {
        this.registry = registry;
    }

    public InputBinding binding(Identifier id) {
        return bindings.computeIfAbsent(id, i -> new InputBinding());
    }

    /** Holds a button (1) or tilts a stick direction (0 to 1); 0 lets go. */
    public void setInput(Identifier input, float value) {
        // State is only what callers set here. No gamepad device is polled, unlike the library's
        // controllers.
        inputs.put(input, value);
        Controlify.instance().setInputMode(InputMode.CONTROLLER);
    }

    private float input(Identifier input) {
        return inputs.getOrDefault(input, 0f);
    }

    /** Opens the radial menu; a binding picked there is pressed on the next tick. */
    public RadialMenuScreen openRadialMenu() {
        RadialMenuScreen menu = new RadialMenuScreen(registry, id -> radialPick = id);
        Minecraft.getInstance().setScreen(menu);
        return menu;
    }

    /**
     * One client tick: each binding reads its input where one of its contexts applies, the virtual
     * mouse moves, the open screen's processor gets the input, then the tick event fires.
     */
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        for (InputBindingBuilder b : registry.all()) {
            boolean active = b.contexts.stream().anyMatch(c -> c.isApplicable().apply(mc));
            float value = b.id.equals(radialPick) ? 1 : b.defaultInput == null ? 0 : input(b.defaultInput.id());
            binding(b.id).update(active ? value : 0);
        }
        boolean picked = radialPick != null;
        radialPick = null;
        ScreenProcessor<?> processor = ScreenProcessorProvider.provide(mc.screen);
        if (processor != null && processor.virtualMouseBehaviour() == VirtualMouseBehaviour.ENABLED) {
            if (mouseX < 0) {
                mouseX = mc.screen.width / 2.0;
                mouseY = mc.screen.height / 2.0;
            }
            mouseX = Math.clamp(mouseX + 10 * (input(GamepadInputs.LEFT_STICK_AXIS_RIGHT) - input(GamepadInputs.LEFT_STICK_AXIS_LEFT)), 0, mc.screen.width - 1);
            mouseY = Math.clamp(mouseY + 10 * (input(GamepadInputs.LEFT_STICK_AXIS_DOWN) - input(GamepadInputs.LEFT_STICK_AXIS_UP)), 0, mc.screen.height - 1);
            mc.render((int) mouseX, (int) mouseY);
        }
        if (processor != null) processor.onControllerUpdate(this);
        ControlifyEvents.ACTIVE_CONTROLLER_TICKED.invoke(new ControlifyEvents.ActiveControllerTicked(this));
        if (picked && mc.screen instanceof RadialMenuScreen) mc.setScreen(null);
    }
}
