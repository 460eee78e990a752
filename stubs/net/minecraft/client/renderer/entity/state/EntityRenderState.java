// Stand-in for the game's EntityRenderState (entity render state), which cannot be had here.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
}
