// Stand-in for the game's EnderDragonModel (the dragon's model), which cannot be had here.
package net.minecraft.client.model.monster.dragon;

import net.minecraft.client.model.geom.ModelPart;

public class EnderDragonModel {
    private ModelPart head;
}
