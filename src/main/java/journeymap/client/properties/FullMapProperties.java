package journeymap.client.properties;

/**
 * Settings of the fullscreen map.
 */
public class FullMapProperties extends MapProperties {
    @Override
    public String getName() {
        // This names the file journeymap.fullmap.config.
        return "fullmap";
    }
}
