package journeymap.api.v2.common.option;

/**
 * An option that a plugin offers for the server's admins to set. It is registered under its
 * category's mod id when it is built, and reads its default value until the mod links it to its
 * config field at the server start.
 */
public abstract class Option<T> {
    private final OptionCategory category;
    private final String fieldName;
    private final String label;
    private final T defaultValue;
    /**
     * Every option has the same sort order, 100, and there is no setter.
     */
    private final int sortOrder = 100;
    private Config<T> config;

    /** The field name must be unique within the mod; the label is a translation key or text. */
    protected Option(OptionCategory category, String fieldName, String label, T defaultValue) {
        this.category = category;
        this.fieldName = fieldName;
        this.label = label;
        this.defaultValue = defaultValue;
        // Registers itself before any subclass constructor has finished. The registry holds the
        // object before subclass fields such as bounds or the master flag are set.
        OptionsRegistry.register(this);
    }

    public T get() {
        // Once linked, the config's value is returned even when it is null.
        return config == null ? defaultValue : config.get();
    }

    public OptionCategory getCategory() {
        return category;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getLabel() {
        return label;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    protected Config<T> getConfig() {
        return config;
    }

    private void setConfig(Config<T> config) {
        this.config = config;
    }
}
