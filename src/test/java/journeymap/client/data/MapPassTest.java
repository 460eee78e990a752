/*
 * Drives ChunkRenderController over hand-built chunks and reads the resulting colours back from
 * RegionImageCache's region images. Other tests check what feeds the colours: colour proxies
 * picked per block, blocks ignored for a mod, the Nether ambient colour and its lighting switch,
 * surface and underground heights, dropping map data on joining another world, and invalidating
 * LOD tiles. The renderer and caches are singletons (JourneymapClient, ModBlockDelegate,
 * RegionImageCache, DataCache, LodChainRegistry), so each test uses its own chunk coordinates to
 * avoid reading another test's pixels. start() reloads the config, turns Nether surface lighting
 * on and selects the overworld before each test.
 */
package journeymap.client.data;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import journeymap.client.JourneymapClient;
import journeymap.client.JourneymapClientStart;
import journeymap.client.cartography.ChunkRenderController;
import journeymap.client.mod.ModBlockDelegate;
import journeymap.client.mod.vanilla.BirchLeavesBlockProxy;
import journeymap.client.mod.vanilla.SpruceLeavesBlockProxy;
import journeymap.client.model.block.BlockFlag;
import journeymap.client.model.block.BlockMD;
import journeymap.client.model.map.MapType;
import journeymap.client.model.region.LodChainRegistry;
import journeymap.client.model.region.LodChainStore;
import journeymap.client.model.region.RegionCoord;
import journeymap.client.model.region.RegionImageCache;
import journeymap.client.properties.RenderingProperties;

import io.papermc.paper.plugin.configuration.PluginMeta;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.MapColor;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class MapPassTest {
    final ChunkRenderController pass = new ChunkRenderController();
    /**
     * A level from -64 with height 384 has its top block at 319; the Nether level spans 0..255.
     */
    final ClientLevel overworld = new ClientLevel(Level.OVERWORLD, -64, 384, true);
    final ClientLevel nether = new ClientLevel(Level.NETHER, 0, 256, false);

    @BeforeEach
    void start() {
        // Config is reloaded first so settings changed by a previous test are reset before the
        // delegate initializes.
        JourneymapClient.getInstance().loadConfigProperties();
        // With surface lighting on, unlit Nether columns take the ambient colour, which several
        // tests expect.
        JourneymapClient.getInstance().getCoreProperties().netherSurfaceLighting.set(true);
        ModBlockDelegate.INSTANCE.initialize();
        // The renderer uses the client's current level, so tests that render Nether chunks switch
        // this first.
        Minecraft.getInstance().level = overworld;
    }

    /**
     * x and z are chunk-local offsets 0..15 added to the chunk's minimum block coordinates; in
     * chunk -1, x = 15 gives block -1.
     */
    static void set(LevelChunk chunk, int x, int y, int z, Block block) {
        chunk.setBlockState(new BlockPos(chunk.getPos().getMinBlockX() + x, y, chunk.getPos().getMinBlockZ() + z), block.defaultBlockState());
    }

    static LevelChunk floor(Level level, int cx, int cz, int y, Block block) {
        LevelChunk chunk = level.getChunk(cx, cz);
        // The 256 values of i cover the 16 by 16 columns: i & 15 is x and i >> 4 is z, so i = 17
        // gives x 1, z 1.
        for (int i = 0; i < 256; i++) set(chunk, i & 15, y, i >> 4, block);
        return chunk;
    }

    static int pixel(MapType type, int worldX, int worldZ) {
        // Regions are 512 blocks square: worldX >> 4 gives the chunk and & 511 the pixel inside
        // the region, so worldX -16 is chunk -1, region -1, pixel 496; the mask drops alpha.
        return RegionImageCache.INSTANCE.getRegionImage(RegionCoord.fromChunkPos(worldX >> 4, worldZ >> 4), type).getRGB(worldX & 511, worldZ & 511) & 0xFFFFFF;
    }

    @SuppressWarnings("unchecked")
    @Test
    void mapsLoadedChunksIntoChangedRegions() {
        // Taken before rendering, so ImagesData(since) lists only regions changed by this test.
        long since = System.currentTimeMillis();
        LevelChunk chunk = floor(overworld, 0, 0, 60, Blocks.STONE);
        set(chunk, 0, 61, 0, Blocks.BIRCH_LEAVES);
        set(chunk, 1, 61, 0, Blocks.SPRUCE_LEAVES);
        set(chunk, 2, 61, 0, Blocks.WATER);
        assertTrue(pass.renderChunk(chunk));
        // Chunk 40 has no blocks set, so rendering it produces nothing.
        assertFalse(pass.renderChunk(overworld.getChunk(40, 0)), "an empty chunk draws nothing");
        MapType day = MapType.day(Level.OVERWORLD);
        // White leaf sprites tinted; stone is its sprite's average; water (no sprite: material
        // colour) blended half over stone, one block deep, fading towards the ambient colour.
        assertEquals(0x80A755, pixel(day, 0, 0));
        assertEquals(0x619961, pixel(day, 1, 0));
        assertEquals(0x5555AF, pixel(day, 2, 0));
        assertEquals(0x757575, pixel(day, 3, 0));

        Minecraft.getInstance().level = nether;
        // Chunk (-1, -1) covers blocks -16..-1 on both axes, with the netherrack surface at y 31.
        LevelChunk n = floor(nether, -1, -1, 31, Blocks.NETHERRACK);
        // Light is set only in the air above column (-1, -1), so column (-16, -16) in the same
        // chunk stays unlit.
        n.setBlockLight(new BlockPos(-1, 32, -1), 15);
        assertTrue(pass.renderChunk(n));
        assertEquals(0x330808, pixel(MapType.day(Level.NETHER), -16, -16), "unlit: the Nether ambient colour");
        assertEquals(0x700200, pixel(MapType.day(Level.NETHER), -1, -1), "lit: netherrack's material colour");

        List<Object[]> regions = (List<Object[]>) new ImagesData(since).regions;
        // Each region's coordinates become a list string, sorted in descending order; "[0, 0]"
        // sorts before "[-1, -1]" because '0' is greater than '-'.
        assertEquals(List.of("[0, 0]", "[-1, -1]"), regions.stream().map(List::of).map(Object::toString).sorted((a, b) -> b.compareTo(a)).toList());
    }

    @Test
    void proxyIsChosenByBlockId() {
        assertInstanceOf(BirchLeavesBlockProxy.class, BlockMD.get(Blocks.BIRCH_LEAVES.defaultBlockState()).getBlockColorProxy());
        assertInstanceOf(SpruceLeavesBlockProxy.class, BlockMD.get(Blocks.SPRUCE_LEAVES.defaultBlockState()).getBlockColorProxy());
        // Oak leaves have no dedicated proxy, so they get the shared default one.
        assertSame(ModBlockDelegate.INSTANCE.getDefaultBlockColorProxy(), BlockMD.get(Blocks.OAK_LEAVES.defaultBlockState()).getBlockColorProxy());
        // Oak leaves have no sprite here: the blank placeholder leaves the material colour.
        assertEquals(0x007C00, BlockMD.get(Blocks.OAK_LEAVES.defaultBlockState()).getTextureColor());
    }

    @Test
    void aModsHandlerGetsOnlyItsOwnBlocks(@TempDir Path dir) {
        // A server with a plugin named "projectvibrant" makes initialize treat that namespace as a
        // loaded mod.
        CraftServer server = new CraftServer(new MinecraftServer(dir));
        JavaPlugin vibrant = new JavaPlugin() {};
        vibrant.init(server, new PluginMeta("projectvibrant", "1", null, null));
        server.getPluginManager().addPlugin(vibrant);
        ModBlockDelegate.INSTANCE.initialize();
        // The Bukkit server is cleared again so later tests do not see this plugin.
        Bukkit.setServer(null);
        // A block in that namespace is flagged Ignore by the mod's handler.
        assertTrue(BlockMD.get(new Block(Identifier.fromNamespaceAndPath("projectvibrant", "glow"), MapColor.STONE).defaultBlockState()).hasFlag(BlockFlag.Ignore));
        // Chunk 7 starts at block 112; vanilla stone in it must still be drawn.
        assertTrue(pass.renderChunk(floor(overworld, 7, 7, 60, Blocks.STONE)));
        assertEquals(0x757575, pixel(MapType.day(Level.OVERWORLD), 112, 112), "stone, not ignored");
    }

    @Test
    void upperCaseAmbientColourIsKept() throws Exception {
        RenderingProperties rendering = JourneymapClient.getInstance().getRenderingProperties();
        // The value is written in upper-case hex to check that the colour is parsed, not replaced
        // by the default.
        Files.writeString(rendering.getFile().toPath(), "{\"tweakNetherAmbientColor\": \"#4A0A0A\"}");
        rendering.load();
        // Deleting the file keeps the custom colour out of later tests' config reloads.
        rendering.getFile().delete();
        Minecraft.getInstance().level = nether;
        // Chunk 3 starts at block 48.
        assertTrue(pass.renderChunk(floor(nether, 3, 3, 31, Blocks.NETHERRACK)));
        assertEquals(0x4A0A0A, pixel(MapType.day(Level.NETHER), 48, 48), "unlit: the Nether ambient colour");
    }

    @Test
    void netherSurfaceLightingOffLightsEverything() {
        Minecraft.getInstance().level = nether;
        JourneymapClient.getInstance().getCoreProperties().netherSurfaceLighting.set(false);
        // With surface lighting off even unlit netherrack shows its material colour; chunk 5
        // starts at block 80.
        assertTrue(pass.renderChunk(floor(nether, 5, 5, 31, Blocks.NETHERRACK)));
        assertEquals(0x700200, pixel(MapType.day(Level.NETHER), 80, 80));
    }

    @Test
    void topYOfSurfaceAndUnderground() {
        // Chunk (2, 0) covers x 32..47: column x 32 gets stone up to 319, and x 33 only the floor
        // at 40.
        LevelChunk chunk = floor(overworld, 2, 0, 40, Blocks.STONE);
        set(chunk, 0, 318, 0, Blocks.STONE);
        set(chunk, 0, 319, 0, Blocks.STONE);
        SnapshotBlockDataAccessor data = SnapshotBlockDataAccessor.INSTANCE;
        // Live chunk, no snapshot yet: underground heights scan down through the slice.
        assertEquals(319, data.getTopY(new BlockPos(32, 0, 0), MapType.underground(19, Level.OVERWORLD)), "the top block of the world");
        // Layer 2 covers 32..47, which holds the floor at 40.
        assertEquals(40, data.getTopY(new BlockPos(33, 0, 0), MapType.underground(2, Level.OVERWORLD)));
        // After the snapshot, day-map heights are read from it.
        DataCache.INSTANCE.getChunkMD(chunk).takeSnapshot();
        assertEquals(319, data.getTopY(new BlockPos(32, 0, 0), MapType.day(Level.OVERWORLD)));
        assertEquals(40, data.getTopY(new BlockPos(33, 0, 0), MapType.day(Level.OVERWORLD)));
        // Loading chunk (2, 1) with no blocks gives a column at z 16 that exists but is empty.
        overworld.getChunk(2, 1);
        assertEquals(-64, data.getTopY(new BlockPos(33, 0, 16), MapType.day(Level.OVERWORLD)), "empty column: the min Y");
        // z 200 falls in chunk 12, which was never loaded, so there is no height.
        assertEquals(SnapshotBlockDataAccessor.NO_HEIGHT, data.getTopY(new BlockPos(33, 0, 200), MapType.day(Level.OVERWORLD)));
    }

    @Test
    void joiningAnotherWorldDropsTheMap() {
        assertTrue(pass.renderChunk(floor(overworld, 9, 9, 60, Blocks.STONE)));
        // A different server and a fresh level make onJoin treat this as another world.
        Minecraft.getInstance().currentServer = new ServerData("B", "localhost");
        Minecraft.getInstance().level = new ClientLevel(Level.OVERWORLD, -64, 384, true);
        JourneymapClientStart.onJoin();
        // Block 144 lies in chunk 9, rendered before the join.
        BlockPos pos = new BlockPos(144, 0, 144);
        assertEquals(SnapshotBlockDataAccessor.NO_HEIGHT, SnapshotBlockDataAccessor.INSTANCE.getTopY(pos, MapType.day(Level.OVERWORLD)));
        assertNull(SnapshotBlockDataAccessor.INSTANCE.getBlockState(pos, MapType.day(Level.OVERWORLD)));
        // The region image no longer holds the earlier pixel, so it reads as 0.
        assertEquals(0, pixel(MapType.day(Level.OVERWORLD), 144, 144));
    }

    @Test
    void changedRegionInvalidatesItsLodTiles() throws Exception {
        File dir = Files.createTempDirectory("lod").toFile();
        MapType day = MapType.day(Level.OVERWORLD);
        LodChainStore lod1 = LodChainRegistry.INSTANCE.getOrOpen(day, 1, dir);
        LodChainStore lod2 = LodChainRegistry.INSTANCE.getOrOpen(day, 2, dir);
        // An already opened store is returned again for the same map type and level, even without
        // a directory.
        assertSame(lod1, LodChainRegistry.INSTANCE.getOrOpen(day, 1, null));
        BufferedImage tile = new BufferedImage(512, 512, BufferedImage.TYPE_INT_ARGB);
        lod1.put(1, 0, tile);
        lod1.put(0, 0, tile);
        lod2.put(0, 0, tile);
        // Chunk 96 lies in region 3, which is in tile 1 at level 1 and tile 0 at level 2.
        assertTrue(pass.renderChunk(floor(overworld, 96, 0, 0, Blocks.STONE)));
        assertNull(lod1.get(1, 0));
        assertNull(lod2.get(0, 0));
        // Tile 0 at level 1 does not contain region 3, so it is kept.
        assertNotNull(lod1.get(0, 0));
        // Region files are named "x,z.png".
        assertTrue(LodChainRegistry.INSTANCE.getKnownFilenames(day).contains("3,0.png"));
        // Clears the registry so its open stores do not reach other tests.
        LodChainRegistry.INSTANCE.clear();
    }
}
