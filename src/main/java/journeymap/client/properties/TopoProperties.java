package journeymap.client.properties;

import journeymap.common.properties.config.custom.TopoMaxIntField;

/**
 * Settings of the topographic map.
 */
public class TopoProperties extends ClientPropertiesBase {
    /** 0 uses the world's own maximum Y. */
    public final TopoMaxIntField maxHeight = new TopoMaxIntField(ClientCategory.Topo, "jm.common.topo.height.max", 0, 2032, 0, 10);

    @Override
    public String getName() {
        // This names the file journeymap.topo.config.
        return "topo";
    }
}
