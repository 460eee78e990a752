package journeymap.client.cartography.color;

/**
 * Colour helpers; colours are 24-bit RGB ints unless a name says otherwise.
 */
public final class RGB
   {
   public static final int DARK_GRAY_RGBA = 0xFF404040;

   private RGB()
      {
      }

   /**
    * Parses "#rrggbb".
    */
   public static int hexToInt(String hex)
      {
      // A '#' anywhere is dropped and bits above 24 are masked off, so "#ff8000" gives 0xFF8000.
      // Text that is not hex throws NumberFormatException.
      return Integer.parseInt(hex.replace("#", ""), 16) & 0xFFFFFF;
      }

   /**
    * Red, green and blue as 0 to 1.
    */
   public static float[] floats(int rgb)
      {
      return new float[]{(rgb >> 16 & 0xFF) / 255f, (rgb >> 8 & 0xFF) / 255f, (rgb & 0xFF) / 255f};
      }

   /**
    * Red, green and blue as 0 to 1, with an alpha given from 0 to 255 as a fourth channel from 0 to 1.
    */
   public static float[] floats(int rgb, float alpha)
      {
      float[] c = floats(rgb);
      // The alpha here is on a 0 to 255 scale, unlike the 0 to 1 alpha taken by toInteger and
      // toArgb.
      return new float[]{c[0], c[1], c[2], alpha / 255f};
      }

   /**
    * Packs channels from 0 to 1 into ARGB; opaque when there is no fourth (alpha) channel.
    */
   public static int toInteger(float[] rgba)
      {
      return toArgb(rgb(rgba[0] * 255, rgba[1] * 255, rgba[2] * 255), rgba.length > 3 ? rgba[3] : 1f);
      }

   /**
    * The colour's RGB with an alpha from 0 to 1.
    */
   public static int toArgb(int rgb, float alpha)
      {
      // Alpha 0.5 gives round(127.5) = 128, so the top byte is 0x80.
      return clamp(alpha * 255) << 24 | rgb & 0xFFFFFF;
      }

   private static int rgb(float r, float g, float b)
      {
      return clamp(r) << 16 | clamp(g) << 8 | clamp(b);
      }

   private static int clamp(float channel)
      {
      // Rounds, then limits the value to a byte: 255.6 gives 255, and -3 gives 0.
      return Math.max(0, Math.min(255, Math.round(channel)));
      }

   /**
    * Multiplies each channel by the tint's channel, as the game tints grey sprites.
    */
   public static int tint(int rgb, int tint)
      {
      float[] c = floats(rgb), t = floats(tint);
      // For example, grey 0x808080 tinted 0x00FF00 gives 0x008000.
      return rgb(c[0] * t[0] * 255, c[1] * t[1] * 255, c[2] * t[2] * 255);
      }

   /**
    * Mixes in the other colour by the given share (0: unchanged, 1: the other colour).
    */
   public static int blendWith(int rgb, int other, float share)
      {
      float[] c = floats(rgb), o = floats(other);
      float k = Math.max(0f, Math.min(1f, share));
      return rgb((c[0] + (o[0] - c[0]) * k) * 255, (c[1] + (o[1] - c[1]) * k) * 255, (c[2] + (o[2] - c[2]) * k) * 255);
      }

   /**
    * Lights the colour by a factor from 0 (dark: the ambient colour alone) to 1 (the colour itself).
    */
   public static int darkenAmbient(int rgb, float light, float[] ambient)
      {
      float[] c = floats(rgb);
      // For example, a channel at 1.0 with ambient 0.2 and light 0.5 gives 0.2 + 0.8 × 0.5 = 0.6.
      float k = Math.max(0f, Math.min(1f, light));
      return rgb((ambient[0] + (c[0] - ambient[0]) * k) * 255, (ambient[1] + (c[1] - ambient[1]) * k) * 255, (ambient[2] + (c[2] - ambient[2]) * k) * 255);
      }
   }
