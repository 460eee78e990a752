package journeymap.common;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The mod's common core.
 */
public class Journeymap
{
    private static final Logger LOGGER = LogManager.getLogger("journeymap");

    public static Logger getLogger()
    {
        return LOGGER;
    }
}
