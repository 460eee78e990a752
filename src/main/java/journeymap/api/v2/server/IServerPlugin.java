package journeymap.api.v2.server;

/**
 * A server plugin found by the plugin scan (it must also carry {@code @JourneyMapPlugin}).
 * It is created with its no-argument constructor and initialized once the server has started.
 */
public interface IServerPlugin {
    /**
     * Subscribing under this id lets unsubscribe(modId) drop all of the plugin's listeners
     * together.
     */
    String getModId();

    /** Subscribe to events here, through {@code EventFactory}. */
    void initialize();
}
