// Stand-in for the game's RabbitModel (the rabbit's model), which cannot be had here.
package net.minecraft.client.model.animal.rabbit;

import net.minecraft.client.model.geom.ModelPart;

public class RabbitModel {
    private ModelPart head;
}
