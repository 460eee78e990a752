// Stand-in for the game's ModelPart (a part of an entity model), which cannot be had here.
package net.minecraft.client.model.geom;

import java.util.Map;

public final class ModelPart {
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }
}
