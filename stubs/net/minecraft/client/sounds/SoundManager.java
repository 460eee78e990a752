// Stand-in for the game's SoundManager (plays sounds), which cannot be had here; it plays nothing.
package net.minecraft.client.sounds;

public class SoundManager {
}
