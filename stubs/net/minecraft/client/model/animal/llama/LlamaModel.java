// Stand-in for the game's LlamaModel (the llama's model), which cannot be had here.
package net.minecraft.client.model.animal.llama;

import net.minecraft.client.model.geom.ModelPart;

public class LlamaModel {
    private ModelPart head;
}
