// Stand-in for the game's MapColor (a block's colour on the game's own map item), which cannot be had here.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WATER = new MapColor(0x4040FF);
    public static final MapColor PLANT = new MapColor(0x007C00);
    public static final MapColor NETHER = new MapColor(0x700200);

    public final int col;

    public MapColor(int col) {
        this.col = col;
    }
}
