// Stand-in for the game's EntityRendererProvider (makes an entity's renderer), which cannot be had here.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider {
    class Context {
    }
}
