/*
 * A server option that holds a plain string, with no bounds or format of its own.
 */
package journeymap.api.v2.common.option;

/**
 * Free text.
 */
public class CustomTextOption extends Option<String> {
    public CustomTextOption(OptionCategory category, String fieldName, String label, String defaultValue) {
        super(category, fieldName, label, defaultValue);
    }
}
