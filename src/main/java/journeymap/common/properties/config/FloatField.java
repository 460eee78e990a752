/*
 * Holds a float between a minimum and a maximum, with an increment and a decimal precision kept as
 * attributes. Stored values are read through getDoubleAttr, so both numbers and numeric text work.
 */
package journeymap.common.properties.config;

import journeymap.common.properties.catagory.Category;

/**
 * Float-valued config field with bounds, step and display precision.
 */
public class FloatField extends ConfigField<Float>
{
    public static final String ATTR_MIN = "min";
    public static final String ATTR_MAX = "max";
    public static final String ATTR_INC_VAL = "inc";
    public static final String PRECISION = "precision";

    public FloatField(Category category, String key, float minValue, float maxValue, float defaultValue, float incrementValue, int precision, int sortOrder)
    {
        super(category, key);
        put(ATTR_MIN, minValue);
        put(ATTR_MAX, maxValue);
        defaultValue(defaultValue);
        setToDefault();
        sortOrder(sortOrder);
        put(ATTR_INC_VAL, incrementValue);
        put(PRECISION, precision);
    }

    @Override
    public Float get()
    {
        // A number or numeric text is accepted, so "0.5" gives 0.5f; any other text gives null.
        Double value = getDoubleAttr(ATTR_VALUE);
        return value == null ? null : value.floatValue();
    }

    @Override
    public boolean validate(boolean fix)
    {
        boolean valid = super.validate(fix);
        // Missing bounds make the field invalid but are not repaired.
        valid = require(ATTR_MIN, ATTR_MAX) && valid;
        Float value = get();
        // NaN fails both comparisons and so counts as out of range.
        if (value == null || !(value >= getMinValue()) || !(value <= getMaxValue()))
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

    public float getMinValue()
    {
        return getDoubleAttr(ATTR_MIN).floatValue();
    }

    public float getMaxValue()
    {
        return getDoubleAttr(ATTR_MAX).floatValue();
    }

    public float getIncrementValue()
    {
        return getDoubleAttr(ATTR_INC_VAL).floatValue();
    }

    public int getPrecision()
    {
        return getIntegerAttr(PRECISION);
    }
}
