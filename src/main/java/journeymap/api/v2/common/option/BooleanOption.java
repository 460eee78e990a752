package journeymap.api.v2.common.option;

/**
 * An on/off option; a master option switches the other options of its category on and off.
 */
public class BooleanOption extends Option<Boolean> {
    private final boolean master;

    public BooleanOption(OptionCategory category, String fieldName, String label, boolean defaultValue) {
        // Not a master unless the five-argument constructor says so.
        this(category, fieldName, label, defaultValue, false);
    }

    /**
     * This class only stores the master flag. Whoever reads isMaster() does the switching.
     */
    public BooleanOption(OptionCategory category, String fieldName, String label, boolean defaultValue, boolean master) {
        super(category, fieldName, label, defaultValue);
        this.master = master;
    }

    public boolean isMaster() {
        return master;
    }
}
