// Stand-in for the gamepad library's binding registry, which cannot be had here.
package dev.isxander.controlify.api.bind;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.resources.Identifier;

public class ControlifyBindApi {
    private final Map<Identifier, InputBindingBuilder> bindings = new LinkedHashMap<>();

    /** Registers the binding the builder describes; the supplier gives its state on a controller. */
    public InputBindingSupplier registerBinding(UnaryOperator<InputBindingBuilder> builder) {
        InputBindingBuilder b = builder.apply(new InputBindingBuilder());
        bindings.put(b.id, b);
        return controller -> controller.binding(b.id);
    }

    public Collection<InputBindingBuilder> all() {
        return bindings.values();
    }

    public InputBindingBuilder get(Identifier id) {
        return bindings.get(id);
    }
}
