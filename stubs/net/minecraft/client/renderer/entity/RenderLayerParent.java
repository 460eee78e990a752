// Stand-in for the game's RenderLayerParent (a renderer that layers draw on), which cannot be had here.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<S, M> {
}
