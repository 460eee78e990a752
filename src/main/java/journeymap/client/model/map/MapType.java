/*
 * Identifies one map by its kind, its dimension and, for underground maps only, a vertical slice.
 * Equality, hashing and the text form all rest on these three values, so two MapTypes built alike
 * match as map or cache keys.
 */
package journeymap.client.model.map;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * What a map shows: its kind, the 16-block slice for underground maps, and the dimension.
 */
public class MapType
   {
   public enum Name
      {
      day, night, underground
      }

   public final Name name;
   @Nullable
   public final Integer vSlice;
   public final ResourceKey<Level> dimension;

   public MapType(Name name, @Nullable Integer vSlice, ResourceKey<Level> dimension)
      {
      this.name = name;
      // A slice passed with day or night is dropped, so those maps never differ by slice: new
      // MapType(day, 5, d) equals day(d).
      this.vSlice = name == Name.underground ? vSlice : null;
      this.dimension = dimension;
      }

   public static MapType day(ResourceKey<Level> dimension)
      {
      return new MapType(Name.day, null, dimension);
      }

   public static MapType underground(int vSlice, ResourceKey<Level> dimension)
      {
      return new MapType(Name.underground, vSlice, dimension);
      }

   public boolean isUnderground()
      {
      return name == Name.underground;
      }

   public String toCacheKey()
      {
      // For example, slice 3 underground gives "<dimension location>|underground|3", while a day
      // map gives "<dimension location>|day" with no slice part.
      return dimension.location() + "|" + name + (vSlice == null ? "" : "|" + vSlice);
      }

   @Override
   public boolean equals(Object o)
      {
      return o instanceof MapType m && m.name == name && Objects.equals(m.vSlice, vSlice) && m.dimension.equals(dimension);
      }

   @Override
   public int hashCode()
      {
      // Hashing the cache key agrees with equals, because the key is built from the same name,
      // slice and dimension.
      return toCacheKey().hashCode();
      }

   @Override
   public String toString()
      {
      return toCacheKey();
      }
   }
