// Stand-in for the gamepad library's entrypoint, which mods declare as a service, which cannot be had here.
package dev.isxander.controlify.api.entrypoint;

import dev.isxander.controlify.api.ControlifyApi;

public interface ControlifyEntrypoint {
    void onControlifyPreInit(PreInitContext context);

    void onControlifyInit(InitContext context);

    void onControllersDiscovered(ControlifyApi controlify);
}
