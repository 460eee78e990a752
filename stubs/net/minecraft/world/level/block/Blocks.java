// Stand-in for the game's Blocks (the vanilla block constants), which cannot be had here.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
    public static final Block AIR = of("air", MapColor.NONE);
    public static final Block VOID_AIR = of("void_air", MapColor.NONE);
    public static final Block STONE = of("stone", MapColor.STONE);
    public static final Block WATER = of("water", MapColor.WATER);
    public static final Block OAK_LEAVES = of("oak_leaves", MapColor.PLANT);
    public static final Block BIRCH_LEAVES = of("birch_leaves", MapColor.PLANT);
    public static final Block SPRUCE_LEAVES = of("spruce_leaves", MapColor.PLANT);
    public static final Block NETHERRACK = of("netherrack", MapColor.NETHER);

    private static Block of(String path, MapColor color) {
        return new Block(Identifier.withDefaultNamespace(path), color);
    }
}
