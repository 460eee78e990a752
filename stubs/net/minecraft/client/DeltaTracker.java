// Stand-in for the game's DeltaTracker (frame timing), which cannot be had here.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
