// Stand-in for the game's Block (a kind of block), which cannot be had here.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

public class Block {
    private final Identifier id;
    private final MapColor mapColor;
    private final BlockState defaultState;

    public Block(Identifier id, MapColor mapColor) {
        this.id = id;
        this.mapColor = mapColor;
        this.defaultState = new BlockState(this);
    }

    /** The block's registry name (the game looks it up in its block registry). */
    public Identifier getId() {
        return id;
    }

    public MapColor defaultMapColor() {
        return mapColor;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
