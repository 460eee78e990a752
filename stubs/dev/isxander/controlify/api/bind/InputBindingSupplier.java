// Stand-in for the gamepad library's binding handle, which cannot be had here.
package dev.isxander.controlify.api.bind;

import dev.isxander.controlify.controller.ControllerEntity;

public interface InputBindingSupplier {
    InputBinding on(ControllerEntity controller);
}
