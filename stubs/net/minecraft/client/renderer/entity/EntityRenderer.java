// Stand-in for the game's EntityRenderer (entity renderer), which cannot be had here.
package net.minecraft.client.renderer.entity;

public class EntityRenderer {
}
