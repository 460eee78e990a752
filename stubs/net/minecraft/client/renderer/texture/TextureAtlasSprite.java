// Stand-in for the game's TextureAtlasSprite (a block texture on the block atlas), which cannot be had here.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier name, BufferedImage image) {
}
