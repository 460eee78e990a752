// Stand-in for the gamepad library's core (Controlify): finds the mods' entrypoints, keeps their bindings, discovers the controller and tracks the input mode.
package dev.isxander.controlify;

import dev.isxander.controlify.api.ControlifyApi;
import dev.isxander.controlify.api.bind.ControlifyBindApi;
import dev.isxander.controlify.api.entrypoint.ControlifyEntrypoint;
import dev.isxander.controlify.api.entrypoint.InitContext;
import dev.isxander.controlify.api.entrypoint.PreInitContext;
import dev.isxander.controlify.controller.ControllerEntity;

import java.util.List;
import java.util.ServiceLoader;

public class Controlify implements ControlifyApi {
    private static final Controlify INSTANCE = new Controlify();
    private final ControlifyBindApi bindings = new ControlifyBindApi();
    private ControllerEntity controller;
    private InputMode inputMode = InputMode.KEYBOARD_MOUSE;

    public static Controlify instance() {
        return INSTANCE;
    }

    /** Once per game: each entrypoint (a service of ControlifyEntrypoint) pre-inits and inits, then the connected controller is discovered. */
    public void initialize() {
        if (controller != null) return;
        // Entrypoints come from ServiceLoader here. The library reads them from the mod loader's
        // entrypoint list.
        List<ControlifyEntrypoint> entrypoints = ServiceLoader.load(ControlifyEntrypoint.class).stream().map(ServiceLoader.Provider::get).toList();
        entrypoints.forEach(e -> e.onControlifyPreInit(new PreInitContext(bindings)));
        entrypoints.forEach(e -> e.onControlifyInit(new InitContext()));
        controller = new ControllerEntity(bindings);
        entrypoints.forEach(e -> e.onControllersDiscovered(this));
    }

    public ControllerEntity getCurrentController() {
        return controller;
    }

    @Override
    public InputMode currentInputMode() {
        return inputMode;
    }

    public void setInputMode(InputMode inputMode) {
        this.inputMode = inputMode;
    }
}
