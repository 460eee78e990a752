// Stand-in for the gamepad library's radial menu: a button for each binding offered as a radial candidate; the picked one is pressed.
package dev.isxander.controlify.gui;

import dev.isxander.controlify.api.bind.ControlifyBindApi;
import dev.isxander.controlify.api.bind.InputBindingBuilder;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class RadialMenuScreen extends Screen {
    private final ControlifyBindApi registry;
    private final Consumer<Identifier> pick;

    public RadialMenuScreen(ControlifyBindApi registry, Consumer<Identifier> pick) {
        super(Component.empty());
        this.registry = registry;
        this.pick = pick;
    }

    @Override
    protected void init() {
        int y = 0;
        for (InputBindingBuilder b : registry.all()) {
            if (b.radialIcon == null) continue;
            // A column of clickable buttons, not the library's stick-driven ring.
            addRenderableWidget(Button.builder(b.name(), button -> pick.accept(b.id)).pos(width / 2 - 75, height / 2 - 40 + y).build());
            y += 22;
        }
    }
}
