package journeymap.common.properties;

import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.config.BooleanField;

/**
 * Server properties of one dimension (by name); {@code enabled} says whether they apply.
 */
public class DimensionProperties extends ServerPropertiesBase
{
    public final BooleanField enabled = new BooleanField(Category.Hidden, "jm.common.server_config.enabled", false, true, 10);

    public DimensionProperties(String dimension)
    {
        // The description is built from the name, e.g. "minecraft:overworld" gives "Dimension
        // properties for minecraft:overworld".
        super(dimension, "Dimension properties for " + dimension);
    }
}
