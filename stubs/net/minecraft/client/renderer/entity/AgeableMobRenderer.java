// Stand-in for the game's AgeableMobRenderer (ageable mob renderer), which cannot be had here.
package net.minecraft.client.renderer.entity;

public class AgeableMobRenderer {
}
