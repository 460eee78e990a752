/*
 * Defines the client's advanced map rendering settings as public final fields: eleven float fields
 * and three hex color fields, all in the AdvancedMapRendering category and each built once when
 * the object is created. The class adds a fixed name, an ordering against CoreProperties by hash
 * code, and an update method that only passes through to its parent.
 */
package journeymap.client.properties;

import journeymap.common.properties.PropertiesBase;
import journeymap.common.properties.config.CustomField;
import journeymap.common.properties.config.FloatField;

import org.jetbrains.annotations.NotNull;

public class RenderingProperties extends ClientPropertiesBase implements Comparable<CoreProperties> {

    /**
     * Every float field passes the same 0.0f and 5.0f pair and the same 0.01f and 3, differing
     * only in name, third value and last value; the last value climbs by five (1, 5, 10 … 50), and
     * the color fields carry it on at 55, 60 and 65.
     */
    public final FloatField shadingSlopeMin = new FloatField(ClientCategory.AdvancedMapRendering, "shadingSlopeMin", 0.0f, 5.0f, 0.2f, 0.01f, 3, 1);
    public final FloatField shadingSlopeMax = new FloatField(ClientCategory.AdvancedMapRendering, "shadingSlopeMax", 0.0f, 5.0f, 1.7f, 0.01f, 3, 5);
    public final FloatField shadingPrimaryDownslopeMultiplier = new FloatField(ClientCategory.AdvancedMapRendering, "shadingPrimaryDownslopeMultiplier", 0.0f, 5.0f, 0.65f, 0.01f, 3, 10);
    public final FloatField shadingPrimaryUpslopeMultiplier = new FloatField(ClientCategory.AdvancedMapRendering, "shadingPrimaryUpslopeMultiplier", 0.0f, 5.0f, 1.2f, 0.01f, 3, 15);
    public final FloatField shadingSecondaryDownslopeMultiplier = new FloatField(ClientCategory.AdvancedMapRendering, "shadingSecondaryDownslopeMultiplier", 0.0f, 5.0f, 0.95f, 0.01f, 3, 20);
    public final FloatField shadingSecondaryUpslopeMultiplier = new FloatField(ClientCategory.AdvancedMapRendering, "shadingSecondaryUpslopeMultiplier", 0.0f, 5.0f, 1.05f, 0.01f, 3, 25);
    public final FloatField tweakMoonlightLevel = new FloatField(ClientCategory.AdvancedMapRendering, "tweakMoonlightLevel", 0.0f, 5.0f, 3.5f, 0.01f, 3, 30);
    public final FloatField tweakBrightenDaylightDiff = new FloatField(ClientCategory.AdvancedMapRendering, "tweakBrightenDaylightDiff", 0.0f, 5.0f, 0.06f, 0.01f, 3, 35);
    public final FloatField tweakBrightenLightsourceBlock = new FloatField(ClientCategory.AdvancedMapRendering, "tweakBrightenLightsourceBlock", 0.0f, 5.0f, 1.2f, 0.01f, 3, 40);
    public final FloatField tweakMinimumDarkenNightWater = new FloatField(ClientCategory.AdvancedMapRendering, "tweakMinimumDarkenNightWater", 0.0f, 5.0f, 0.25f, 0.01f, 3, 45);
    public final FloatField tweakWaterColorBlend = new FloatField(ClientCategory.AdvancedMapRendering, "tweakWaterColorBlend", 0.0f, 5.0f, 0.5f, 0.01f, 3, 50);
    /**
     * The pattern accepts hex of either case in the form "#rrggbb", so a value like "#001a" is not
     * matched; the default must itself match.
     */
    public final CustomField tweakSurfaceAmbientColor = new CustomField(ClientCategory.AdvancedMapRendering, "tweakSurfaceAmbientColor", "#00001a",  55)
            .pattern("^#[a-fA-F0-9]{6}$");
    /**
     * All three color fields repeat the same pattern, so a change to the accepted format must be
     * made on each.
     */
    public final CustomField tweakNetherAmbientColor = new CustomField(ClientCategory.AdvancedMapRendering, "tweakNetherAmbientColor", "#330808", 60)
            .pattern("^#[a-fA-F0-9]{6}$");
    public final CustomField tweakEndAmbientColor = new CustomField(ClientCategory.AdvancedMapRendering, "tweakEndAmbientColor", "#00001a", 65)
            .pattern("^#[a-fA-F0-9]{6}$");

    @Override
    public int compareTo(@NotNull CoreProperties other) {
        // The result is the sign of comparing the two hash codes: hashes 3 and 7 give -1, and
        // equal hashes give 0 even for distinct objects.
        return Integer.valueOf(hashCode()).compareTo(other.hashCode());
    }

    @Override
    public <T extends PropertiesBase> void updateFrom(T otherInstance) {
        // Adds nothing beyond the parent's update.
        super.updateFrom(otherInstance);
    }

    @Override
    public String getName() {
        // Fixed name for this group of properties.
        return "rendering";
    }
}
