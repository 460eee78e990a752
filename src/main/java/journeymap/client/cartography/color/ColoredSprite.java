package journeymap.client.cartography.color;

import java.awt.image.BufferedImage;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * A block sprite with the tint it is drawn with (none when null).
 */
public class ColoredSprite
   {
   private final TextureAtlasSprite sprite;
   @Nullable
   private final Integer color;

   public ColoredSprite(TextureAtlasSprite sprite, @Nullable Integer color)
      {
      this.sprite = sprite;
      this.color = color;
      }

   @Nullable
   public Integer getColor()
      {
      return color;
      }

   /**
    * The sprite's pixels (ARGB), each tinted by the colour when one is set.
    */
   public BufferedImage getColoredImage()
      {
      BufferedImage src = sprite.image();
      // With no tint, the sprite's own image is returned rather than a copy, so callers must not
      // draw on it.
      if (color == null)
         {
         return src;
         }
      BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
      for (int x = 0; x < src.getWidth(); x++)
         {
         for (int y = 0; y < src.getHeight(); y++)
            {
            int argb = src.getRGB(x, y);
            // RGB.tint returns only 24 bits, so the source alpha is put back. For example,
            // 0x80808080 tinted 0x00FF00 becomes 0x80008000.
            out.setRGB(x, y, argb & 0xFF000000 | RGB.tint(argb, color));
            }
         }
      return out;
      }
   }
