// Stand-in for the gamepad library's bind context (where a binding may fire), which cannot be had here.
package dev.isxander.controlify.bindings;

import dev.isxander.controlify.gui.RadialMenuScreen;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public record BindContext(Identifier id, Function<Minecraft, Boolean> isApplicable) {
    public static final Map<Identifier, BindContext> CONTEXTS = new HashMap<>();
    public static final BindContext IN_GAME = register("in_game", mc -> mc.screen == null && mc.player != null);
    public static final BindContext RADIAL_MENU = register("radial_menu", mc -> mc.screen instanceof RadialMenuScreen);

    private static BindContext register(String path, Function<Minecraft, Boolean> predicate) {
        BindContext context = new BindContext(Identifier.fromNamespaceAndPath("controlify", path), predicate);
        CONTEXTS.put(context.id(), context);
        return context;
    }
}
