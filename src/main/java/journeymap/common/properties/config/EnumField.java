/*
 * Holds one constant of an enum and reads it back by comparing the stored text with each
 * constant's name. This lets values loaded from JSON as text work as well as the constant itself.
 */
package journeymap.common.properties.config;

import java.util.Arrays;
import java.util.List;

import journeymap.common.properties.catagory.Category;

/**
 * Config field holding one constant of an enum, stored by name.
 */
public class EnumField<E extends Enum<?>> extends ConfigField<E>
{
    private final E[] values;

    @SuppressWarnings("unchecked")
    public EnumField(Category category, String key, E defaultValue, int sortOrder)
    {
        super(category, key);
        // getDeclaringClass gives the enum type even for constants with their own bodies, so
        // values lists all the constants.
        this.values = (E[]) defaultValue.getDeclaringClass().getEnumConstants();
        defaultValue(defaultValue);
        setToDefault();
        sortOrder(sortOrder);
    }

    @Override
    public E get()
    {
        String name = getStringAttr(ATTR_VALUE);
        // The match is exact and case-sensitive. An unknown name gives null, which validate then
        // replaces with the default.
        return Arrays.stream(values).filter(e -> e.name().equals(name)).findFirst().orElse(null);
    }

    public List<E> getValidValues()
    {
        return List.of(values);
    }
}
