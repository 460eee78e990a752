package journeymap.api.services;

/**
 * Control surface for the built-in web map server.
 */
public interface WebMapService {
    /**
     * Start the webserver.
     */
    void start();

    /**
     * Stop the webserver.
     */
    void stop();

    /**
     * Gets the current port of the webserver.
     *
     * @return the port.
     */
    int getPort();

    /**
     * Gets the version of the webserver.
     *
     * @return the version.
     */
    String getVersion();
}
