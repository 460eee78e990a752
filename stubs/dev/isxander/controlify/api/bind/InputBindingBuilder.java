// Stand-in for the gamepad library's binding builder, which cannot be had here.
package dev.isxander.controlify.api.bind;

import dev.isxander.controlify.bindings.BindContext;
import dev.isxander.controlify.controller.input.Input;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class InputBindingBuilder {
    public Identifier id;
    public List<BindContext> contexts = List.of();
    public Component category;
    /** Null: bound to no input. */
    public Input defaultInput;
    /** Null: not offered in the radial menu. */
    public Identifier radialIcon;

    public InputBindingBuilder id(Identifier id) {
        this.id = id;
        return this;
    }

    public InputBindingBuilder allowedContexts(BindContext... contexts) {
        this.contexts = List.of(contexts);
        return this;
    }

    public InputBindingBuilder category(Component category) {
        this.category = category;
        return this;
    }

    public InputBindingBuilder defaultInput(Input input) {
        this.defaultInput = input;
        return this;
    }

    public InputBindingBuilder radialCandidate(Identifier icon) {
        this.radialIcon = icon;
        return this;
    }

    /** The binding's name from the lang file: controlify.binding.NAMESPACE.PATH. */
    public Component name() {
        return Component.translatable("controlify.binding." + id.getNamespace() + "." + id.getPath());
    }
}
