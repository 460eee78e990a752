/*
 * Keeps a double setting whose bounds, step and display precision are stored through put as named
 * attributes, next to the value and default handled by ConfigField, and the getters read them back
 * from the same attributes. The constructors store the range and default first, then call
 * setToDefault. validate reports or repairs a missing or out-of-range value.
 */
package journeymap.common.properties.config;

import journeymap.common.properties.catagory.Category;

public class DoubleField extends ConfigField<Double>
{

    public static final String ATTR_MIN = "min";
    public static final String ATTR_MAX = "max";
    public static final String ATTR_INC_VAL = "inc";
    public static final String PRECISION = "precision";

    protected DoubleField()
    {
        super();
    }

    public DoubleField(Category category, String key, double minValue, double maxValue, double defaultValue)
    {
        // Uses a step of 0.1 and two decimal places, then delegates with sort order 100.
        this(category, key, minValue, maxValue, defaultValue, 0.1f, 2);
    }

    public DoubleField(Category category, String key, double minValue, double maxValue, double defaultValue, double incrementValue, int precision)
    {
        this(category, key, minValue, maxValue, defaultValue, incrementValue, precision, 100);
    }

    public DoubleField(Category category, String key, double minValue, double maxValue, double defaultValue, double incrementValue, int precision, int sortOrder)
    {
        super(category, key);
        // The range and default are stored before setToDefault so that the default exists when it
        // runs; sort order, step and precision come after and do not touch the value.
        this.range(minValue, maxValue);
        this.defaultValue(defaultValue);
        this.setToDefault();
        this.sortOrder(sortOrder);
        this.setIncrementValue(incrementValue);
        this.setPrecision(precision);

    }

    public DoubleField(Category category, String key, double minValue, double maxValue, double defaultValue, int sortOrder)
    {
        // Same steps as the eight-argument constructor, with step 0.1 and precision 2 fixed but
        // the sort order supplied.
        super(category, key);
        this.range(minValue, maxValue);
        this.defaultValue(defaultValue);
        this.setToDefault();
        this.sortOrder(sortOrder);
        this.setIncrementValue(0.1f);
        this.setPrecision(2);
    }


    @Override
    public Double getDefaultValue()
    {
        return this.getDoubleAttr(ATTR_DEFAULT);
    }

    @Override
    public Double get()
    {
        return this.getDoubleAttr(ATTR_VALUE);
    }

    @Override
    public boolean validate(boolean fix)
    {
        boolean valid = super.validate(fix);
        // require is on the left of the && so both bounds are checked even when the parent
        // validation already failed.
        valid = require(ATTR_MIN, ATTR_MAX) && valid;
        Double value = this.get();
        // The negated comparisons also treat NaN as out of range; with min 0 and max 1, a value of
        // 1.5 fails. When fix is true the value is reset to the default and valid is left as it
        // was, so a repaired field can still report true.
        if (value == null || !(value >= getMinValue()) || !(value <= getMaxValue()))
        {
            if (fix)
            {
                this.setToDefault();
            }
            else
            {
                valid = false;
            }
        }
        return valid;
    }

    private void setPrecision(int precision)
    {
        this.put(PRECISION, precision);
    }

    private void setIncrementValue(double value)
    {
        this.put(ATTR_INC_VAL, value);
    }

    public DoubleField range(double min, double max)
    {
        // Only the bounds are stored; the current value is not clamped here.
        this.put(ATTR_MIN, min);
        this.put(ATTR_MAX, max);
        return this;
    }

    public double getMinValue()
    {
        return this.getDoubleAttr(ATTR_MIN);
    }

    public double getMaxValue()
    {
        return this.getDoubleAttr(ATTR_MAX);
    }

    public double getIncrementValue()
    {
        return this.getDoubleAttr(ATTR_INC_VAL);
    }

    public int getPrecision()
    {
        return this.getIntegerAttr(PRECISION);
    }

}
