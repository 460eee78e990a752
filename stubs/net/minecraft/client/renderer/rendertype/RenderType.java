// Stand-in for the game's RenderType (how a texture is drawn), which cannot be had here.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
}
