// Stand-in for the gamepad library's binding state on one controller, which cannot be had here.
package dev.isxander.controlify.api.bind;

public class InputBinding {
    private float now, prev;

    /** A tick's value: its input's (0 to 1) where one of its contexts applies, else 0. */
    public void update(float value) {
        prev = now;
        now = value;
    }

    public float analogueNow() {
        return now;
    }

    public boolean justPressed() {
        return now > 0 && prev == 0;
    }
}
