/*
 * Holds one implementation of each platform service, each loaded once when the class is
 * initialised.
 */
package journeymap.api.services;

import java.util.ServiceLoader;

import journeymap.common.Journeymap;

public class Services {
    public static final WebMapService WEB_MAP_SERVICE = load(WebMapService.class);
    public static final ClientPlatformService CLIENT_SERVICE = load(ClientPlatformService.class);
    public static final CommonPlatformService COMMON_SERVICE = load(CommonPlatformService.class);

    /**
     * Takes the first provider that ServiceLoader finds through Journeymap's class loader. With no
     * provider the result is null, and the log line shows null.
     */
    public static <T> T load(final Class<T> clazz) {
        final T loadedService = ServiceLoader.load(clazz, Journeymap.class.getClassLoader())
                .findFirst()
                .orElse(null);

        Journeymap.getLogger().info("Loaded {} for service {}", loadedService, clazz);

        return loadedService;
    }
}
