package journeymap.api.v2.common.option;

/**
 * A whole number within bounds, typed into a text box; negative numbers only when allowed.
 */
public class CustomIntegerOption extends IntegerOption {
    private final boolean allowNeg;

    public CustomIntegerOption(OptionCategory category, String fieldName, String label, int defaultValue, int minValue, int maxValue, boolean allowNeg) {
        super(category, fieldName, label, defaultValue, minValue, maxValue);
        this.allowNeg = allowNeg;
    }

    public boolean getAllowNeg() {
        return allowNeg;
    }

    /** The text field keeps the number as text. */
    @Override
    public Integer get() {
        Config<?> config = getConfig();
        // The stored value is read as text and trimmed, so " 12 " gives 12. Text that is not a
        // whole number throws NumberFormatException.
        return config == null ? getDefaultValue() : Integer.valueOf(String.valueOf(config.get()).trim());
    }
}
