// Stand-in for the gamepad library's init context, which cannot be had here.
package dev.isxander.controlify.api.entrypoint;

public record InitContext() {
}
