package journeymap.client.properties;

import java.io.File;

import journeymap.client.io.FileHandler;
import journeymap.common.properties.PropertiesBase;

/**
 * Base of the client's property groups: each is kept in {@code journeymap.<name>.config} in the
 * config folder of the current version.
 */
public abstract class ClientPropertiesBase extends PropertiesBase {
    @Override
    public File getFile() {
        // For example, getName "core" gives the file journeymap.core.config.
        return new File(FileHandler.getConfigDir(), "journeymap." + getName() + ".config");
    }
}
