/*
 * Writes JourneyMap JSON config files by hand, loads them through JourneymapClient and checks the
 * values the properties end up with. The first test shows that out-of-range or unparsable values
 * are repaired and the repair is saved back to disk, while valid values are kept. The second shows
 * fields whose enabled state, range or message depend on another field or on the current level's
 * height range. clean() runs before and after each test, deleting the config files and clearing
 * the level so neither leaks.
 */
package journeymap.client.properties;

import java.io.File;
import java.nio.file.Files;

import journeymap.client.JourneymapClient;
import journeymap.client.io.FileHandler;
import journeymap.client.ui.option.MapTypeProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ClientPropertiesTest {
    /**
     * Names the file journeymap.<name>.config in the config directory, e.g.
     * journeymap.core.config.
     */
    static void write(String name, String json) throws Exception {
        File dir = FileHandler.getConfigDir();
        dir.mkdirs();
        Files.writeString(new File(dir, "journeymap." + name + ".config").toPath(), json);
    }

    @BeforeEach
    @AfterEach
    void clean() throws Exception {
        Minecraft.getInstance().level = null;
        File[] files = FileHandler.getConfigDir().listFiles();
        // listFiles returns null when the directory does not exist yet, so that case is skipped.
        if (files != null) for (File f : files) f.delete();
    }

    @Test
    void clientStartRepairsBadValuesInFiles() throws Exception {
        write("core", "{\"renderDistanceCaveMax\": 99, \"netherSurfaceLighting\": false}");
        write("fullmap", "{\"fontScale\": NaN, \"showMobNames\": \"maybe\"}");
        write("minimap1", "{\"caveLayer\": 200, \"minimapLockedMapType\": \"Underground\"}");
        write("minimap2", "{\"caveLayer\": -2}");
        write("topo", "{\"maxHeight\": -1}");
        JourneymapClient jm = JourneymapClient.getInstance();
        jm.loadConfigProperties();

        // 99 is out of range and is replaced by 3, while the valid false for netherSurfaceLighting
        // is kept.
        assertEquals(3, jm.getCoreProperties().renderDistanceCaveMax.get());
        assertFalse(jm.getCoreProperties().netherSurfaceLighting.get());
        // NaN and the string "maybe" cannot be used, so both fields are replaced.
        assertEquals(1.0, jm.getFullMapProperties().fontScale.get());
        assertFalse(jm.getFullMapProperties().showMobNames.get());
        // Layer 200 lies beyond any height range and becomes 3; the locked map type, being valid,
        // is kept.
        assertEquals(3, jm.getMiniMapProperties(1).caveLayer.get());
        assertEquals(-2, jm.getMiniMapProperties(2).caveLayer.get(), "valid in a -64..319 world, not yet joined");
        assertEquals(MapTypeProvider.Underground, jm.getMiniMapProperties(1).minimapLockedMapType.get());
        assertEquals(0, jm.getTopoProperties().maxHeight.get());
        String saved = Files.readString(jm.getCoreProperties().getFile().toPath());
        // The repaired value is written back to the file, not only held in memory.
        assertTrue(saved.contains("\"renderDistanceCaveMax\": 3"), saved);
    }

    @Test
    void customFieldsFollowTheirMapAndLevel() {
        JourneymapClient jm = JourneymapClient.getInstance();
        jm.loadConfigProperties();
        // No setId on the fullscreen map's field: it follows the fullscreen map.
        jm.getFullMapProperties().showEntityNames.set(false);
        // Turning off entity names disables mob names on the fullscreen map only; minimap 2 is
        // unaffected.
        assertFalse(jm.getFullMapProperties().showMobNames.isEnabled());
        assertTrue(jm.getMiniMapProperties(2).showMobNames.isEnabled());

        // For a level from -64 with height 384 the layers are -64 / 16 = -4 up to 319 / 16 = 19.
        Minecraft.getInstance().level = new ClientLevel(-64, 384);
        MiniMapProperties mini = jm.getMiniMapProperties(1);
        // The cave layer is enabled only once the minimap is locked to the Underground map type.
        assertFalse(mini.caveLayer.isEnabled());
        mini.minimapLockedMapType.set(MapTypeProvider.Underground);
        assertTrue(mini.caveLayer.isEnabled());
        assertEquals(-4, mini.caveLayer.getMinValue());
        assertEquals(19, mini.caveLayer.getMaxValue());

        assertTrue(jm.getTopoProperties().maxHeight.getCustomMessage().contains("319"));
        assertTrue(jm.getCoreProperties().renderDistanceSurfaceMax.hasCustomMessage());
        assertTrue(jm.getCoreProperties().renderDistanceSurfaceMax.getCustomMessage().contains("12"));
        // For a 0..255 level the same rule gives 0..15, so ranges follow the current level.
        Minecraft.getInstance().level = new ClientLevel(0, 256);
        assertTrue(mini.caveLayer.isEnabled());
        assertEquals(0, mini.caveLayer.getMinValue());
        assertEquals(15, mini.caveLayer.getMaxValue());
    }
}
