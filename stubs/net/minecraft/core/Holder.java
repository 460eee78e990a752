// Stand-in for the game's Holder (a reference to a registered value), which cannot be had here.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
