// Stand-in for the game's EntityRenderer (draws a kind of entity), which cannot be had here.
package net.minecraft.client.renderer.entity;

public abstract class EntityRenderer<T, S> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }
}
