// Stand-in for the gamepad library's virtual mouse choice of a screen, which cannot be had here.
package dev.isxander.controlify.virtualmouse;

public enum VirtualMouseBehaviour {
    DEFAULT, ENABLED
}
