// Stand-in for the game's EnderDragonRenderer (draws the dragon), which cannot be had here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.monster.dragon.EnderDragonModel;

public class EnderDragonRenderer {
    private EnderDragonModel model;
}
