/*
 * A bounded decimal option. Beside the default, it keeps inclusive limits, the step a control
 * moves by, and how many decimals to show. This class only stores these values and checks none of
 * them itself; get returns whatever the linked config holds.
 */
package journeymap.api.v2.common.option;

/**
 * A decimal number within inclusive bounds, changed in steps and shown with a number of decimals.
 */
public class FloatOption extends Option<Float> {
    private final float minValue;
    private final float maxValue;
    private final float incrementValue;
    /**
     * The number of digits shown after the decimal point; for example, 2 shows 0.5 as 0.50.
     */
    private final int precision;

    public FloatOption(OptionCategory category, String fieldName, String label, float defaultValue, float minValue, float maxValue, float incrementValue, int precision) {
        super(category, fieldName, label, defaultValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.incrementValue = incrementValue;
        this.precision = precision;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getIncrementValue() {
        return incrementValue;
    }

    public int getPrecision() {
        return precision;
    }
}
