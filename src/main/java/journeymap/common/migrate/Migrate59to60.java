/*
 * Performs a one-time client migration that loads config files from the 5.9 folder into the
 * current properties objects, then sets an options marker and the zoom levels. isActive gates the
 * task on a 6.0 version and an empty optionsManagerViewed, loading the config properties first if
 * they are not loaded yet. call runs migrateConfigs, which returns true even when there is nothing
 * to migrate and false only when an unexpected error escapes.
 */
package journeymap.common.migrate;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.io.FileHandler;
import journeymap.client.task.MigrationTask;
import journeymap.common.Journeymap;
import journeymap.common.log.LogFormatter;
import journeymap.common.properties.PropertiesBase;
import journeymap.common.version.Version;

public class Migrate59to60 implements MigrationTask {

    @Override
    public boolean isActive(Version currentVersion) {
        // Runs only on 6.0 and only while optionsManagerViewed is still empty. Because call()
        // sets that value, the migration happens at most once.
        if (currentVersion.toMajorMinorString().startsWith("6.0")) {
            // Makes sure the core properties exist before optionsManagerViewed is read from them.
            if (JourneymapClient.getInstance().getCoreProperties() == null) {
                JourneymapClient.getInstance().loadConfigProperties();
            }
            String optionsManagerViewed = JourneymapClient.getInstance().getCoreProperties().optionsManagerViewed.get();
            return Strings.isNullOrEmpty(optionsManagerViewed);
        }
        return false;
    }

    @Override
    public Boolean call() throws Exception {
        return migrateConfigs();
    }

    private boolean migrateConfigs() {
        try {
            // Joins JOURNEYMAP_DIR, "config" and "5.9" with the platform separator, and the result
            // is resolved under the Minecraft directory.
            String path_5_9 = Joiner.on(File.separator).join(Constants.JOURNEYMAP_DIR, "config", "5.9");
            File legacyConfigDir = new File(FileHandler.MinecraftDirectory, path_5_9);
            // A missing legacy folder counts as success but returns before optionsManagerViewed is
            // set, so isActive keeps returning true on later runs.
            if (!legacyConfigDir.canRead()) return true;
            Journeymap.getLogger().info("Migrating configs from 5.9 to 6.0");

            // Properties migration
            List<? extends PropertiesBase> propertiesList = Arrays.asList(JourneymapClient.getInstance().getCoreProperties(), JourneymapClient.getInstance().getFullMapProperties(),
                    JourneymapClient.getInstance().getMiniMapProperties(1), JourneymapClient.getInstance().getMiniMapProperties(2),
                    JourneymapClient.getInstance().getWaypointProperties(), JourneymapClient.getInstance().getWebMapProperties(),
                    JourneymapClient.getInstance().getTopoProperties());

            for (PropertiesBase properties : propertiesList) {
                // The legacy file is matched by the name of the current properties file inside the
                // 5.9 folder.
                File oldConfigfile = new File(legacyConfigDir, properties.getFile().getName());

                if (oldConfigfile.canRead()) {
                    try {
                        // Loads from the old file, then saves to the properties' current location;
                        // a failure is logged per file, so the remaining files still migrate.
                        properties.load(oldConfigfile, false);
                        properties.save();
                    } catch (Throwable t) {
                        Journeymap.getLogger().error("Unexpected error in migrateConfigs(): {}", LogFormatter.toString(t));
                    }
                }
            }

            // isActive reads this value, so once it is non-empty the task no longer reports itself
            // active.
            JourneymapClient.getInstance().getCoreProperties().optionsManagerViewed.set("6.0.0");
            // Set after the loop, so 512 replaces any zoom level loaded from the old files for
            // both minimaps and the full map.
            JourneymapClient.getInstance().getMiniMapProperties(1).zoomLevel.set(512);
            JourneymapClient.getInstance().getMiniMapProperties(2).zoomLevel.set(512);
            JourneymapClient.getInstance().getFullMapProperties().zoomLevel.set(512);

            return true;
        } catch (Throwable t) {
            Journeymap.getLogger().error("Unexpected error in migrateConfigs(): {}", LogFormatter.toString(t));
            return false;
        }
    }
}
