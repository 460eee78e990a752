/*
 * Checks the client's 5.9-to-6.0 config migration against the real config folders. The first test
 * writes two legacy JSON configs into the 5.9 folder, runs the client migration, and checks the
 * values that come through, both at once and after a reload. The second test checks which versions
 * count as due, and that a missing 5.9 folder neither fails nor marks the migration done. Both
 * tests use the legacy folder and the live config folder, so clean() empties them before and after
 * each test.
 */
package journeymap.common.migrate;

import java.io.File;
import java.nio.file.Files;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.io.FileHandler;
import journeymap.common.version.Version;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class Migrate59to60Test {
    /**
     * The 5.9 folder sits under the journeymap directory in the game directory, beside the config
     * folder that the migration writes into.
     */
    final File legacy = new File(FileHandler.MinecraftDirectory, Constants.JOURNEYMAP_DIR + "/config/5.9");

    @BeforeEach
    @AfterEach
    void clean() {
        // listFiles gives null for a folder that does not exist, which is why it is checked. Only
        // plain files directly inside each folder are removed.
        for (File dir : new File[]{legacy, FileHandler.getConfigDir()}) {
            File[] files = dir.listFiles();
            if (files != null) for (File f : files) f.delete();
        }
        legacy.delete();
    }

    @Test
    void clientStartCopies59ConfigsWhenDue() throws Exception {
        legacy.mkdirs();
        Files.writeString(new File(legacy, "journeymap.waypoint.config").toPath(), "{\"managerDimensionFocus\": true}");
        Files.writeString(new File(legacy, "journeymap.minimap2.config").toPath(), "{\"enabled\": false, \"zoomLevel\": 64}");
        JourneymapClient jm = JourneymapClient.getInstance();
        // Loads the current properties before the migration runs, so the getters below have
        // objects to read.
        jm.loadConfigProperties();

        assertTrue(Migration.forClient().performTasks(Version.CURRENT));
        assertTrue(jm.getWaypointProperties().managerDimensionFocus.get());
        assertFalse(jm.getMiniMapProperties(2).enabled.get());
        // The 5.9 file says 64, but 512 is expected, so the migration does not copy zoomLevel over
        // unchanged.
        assertEquals(512, jm.getMiniMapProperties(2).zoomLevel.get());
        // The next start reads the migrated files and finds the migration done.
        jm.loadConfigProperties();
        assertTrue(jm.getWaypointProperties().managerDimensionFocus.get());
        // After the reload, the core properties hold 6.0.0 as viewed, and the migration then
        // reports itself no longer active.
        assertEquals("6.0.0", jm.getCoreProperties().optionsManagerViewed.get());
        assertFalse(new Migrate59to60().isActive(Version.CURRENT));
    }

    @Test
    void dueOn60WithoutMarkerAndMissing59FolderIsNoFailure() {
        JourneymapClient.getInstance().loadConfigProperties();
        Migrate59to60 migration = new Migrate59to60();
        // For this setup the migration is due for 6.0.2 but not for 6.1.0.
        assertFalse(migration.isActive(new Version(6, 1, 0)));
        assertTrue(migration.isActive(new Version(6, 0, 2)));
        // Without a 5.9 folder there is nothing to copy: no failure, and nothing is marked done.
        assertTrue(Migration.forClient().performTasks(Version.CURRENT));
        assertTrue(migration.isActive(Version.CURRENT));
    }
}
