/*
 * A server option whose value is one constant of the enum type E.
 */
package journeymap.api.v2.common.option;

/**
 * One constant of an enum.
 */
public class EnumOption<E extends Enum<E>> extends Option<E> {
    public EnumOption(OptionCategory category, String fieldName, String label, E defaultValue) {
        super(category, fieldName, label, defaultValue);
    }
}
