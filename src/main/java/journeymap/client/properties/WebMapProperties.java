package journeymap.client.properties;

/**
 * Settings of the web map.
 */
public class WebMapProperties extends ClientPropertiesBase {
    @Override
    public String getName() {
        // This names the file journeymap.webmap.config.
        return "webmap";
    }
}
