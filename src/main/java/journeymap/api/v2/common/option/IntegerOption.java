/*
 * A whole-number option that stores its lower and upper limits beside the default.
 * CustomIntegerOption extends it to read the value from text.
 */
package journeymap.api.v2.common.option;

/**
 * A whole number within inclusive bounds.
 */
public class IntegerOption extends Option<Integer> {
    private final int minValue;
    private final int maxValue;

    public IntegerOption(OptionCategory category, String fieldName, String label, int defaultValue, int minValue, int maxValue) {
        super(category, fieldName, label, defaultValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
