// Stand-in for the gamepad library's pre-init context (where bindings are registered), which cannot be had here.
package dev.isxander.controlify.api.entrypoint;

import dev.isxander.controlify.api.bind.ControlifyBindApi;

public record PreInitContext(ControlifyBindApi bindings) {
}
