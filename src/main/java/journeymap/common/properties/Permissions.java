/*
 * Dimension properties whose enabled setting is turned on when constructed.
 */
package journeymap.common.properties;

public class Permissions extends DimensionProperties {

    public Permissions() {
        super("");
        this.enabled.set(true);
    }
}
