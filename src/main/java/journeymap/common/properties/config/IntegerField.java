/*
 * Holds an integer setting whose value must stay within inclusive min and max attributes stored
 * beside it. The constructors set the range, then the default, then the value. validate checks
 * that the bounds are present and resets a missing or out-of-range value when asked to fix.
 */
package journeymap.common.properties.config;

import journeymap.common.properties.catagory.Category;

/**
 * Integer-valued config field with inclusive bounds.
 */
public class IntegerField extends ConfigField<Integer>
{
    public static final String ATTR_MIN = "min";
    public static final String ATTR_MAX = "max";

    public IntegerField(Category category, String key, int minValue, int maxValue, int defaultValue)
    {
        // Sort order defaults to 100 when none is given.
        this(category, key, minValue, maxValue, defaultValue, 100);
    }

    public IntegerField(Category category, String key, int minValue, int maxValue, int defaultValue, int sortOrder)
    {
        super(category, key);
        this.range(minValue, maxValue);
        this.defaultValue(defaultValue);
        this.setToDefault();
        this.sortOrder(sortOrder);
    }

    @Override
    public Integer get()
    {
        return getIntegerAttr(ATTR_VALUE);
    }

    @Override
    public boolean validate(boolean fix)
    {
        boolean valid = super.validate(fix);
        // Putting require on the left makes it always run, even when the superclass check already
        // failed; with valid first, && would skip it.
        valid = require(ATTR_MIN, ATTR_MAX) && valid;
        Integer value = get();
        // With range 1..10, a value of 12 (or null) is reset to the default when fixing, and only
        // marks the field invalid when not.
        if (value == null || value < getMinValue() || value > getMaxValue())
        {
            if (fix)
            {
                setToDefault();
            }
            else
            {
                valid = false;
            }
        }
        return valid;
    }

    public IntegerField range(int min, int max)
    {
        put(ATTR_MIN, min);
        put(ATTR_MAX, max);
        return this;
    }

    public int getMinValue()
    {
        return getIntegerAttr(ATTR_MIN);
    }

    public int getMaxValue()
    {
        return getIntegerAttr(ATTR_MAX);
    }
}
