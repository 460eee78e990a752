// Stand-in for the game's SalmonRenderer (draws salmon of three sizes), which cannot be had here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.animal.fish.SalmonModel;

public class SalmonRenderer {
    private SalmonModel mediumSalmonModel;
}
