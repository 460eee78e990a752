// Stand-in for the game's AgeableMobRenderer (draws a mob with adult and baby models), which cannot be had here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;

public class AgeableMobRenderer {
    private EntityModel<?> adultModel;
}
