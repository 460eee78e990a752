/*
 * Holds a setting as text and checks it in one of two ways. Numeric fields parse the text as an
 * int and test its sign and inclusive bounds. Other fields match the whole text against a regex
 * when one is set. Validation runs the base presence check first and then this test, replacing a
 * rejected value with the default when fixing.
 */
package journeymap.common.properties.config;

import journeymap.common.properties.catagory.Category;

/**
 * Text config field: free text checked against an optional pattern, or a whole number within
 * bounds (the numeric kind).
 */
public class CustomField extends ConfigField<String>
{
    public static final String ATTR_PATTERN = "pattern";
    public static final String ATTR_NUMERIC = "numeric";
    public static final String ATTR_MIN = "min";
    public static final String ATTR_MAX = "max";
    public static final String ATTR_ALLOW_NEGATIVE = "allowNeg";

    public CustomField(Category category, String key, String defaultValue, int sortOrder)
    {
        super(category, key);
        defaultValue(defaultValue);
        setToDefault();
        sortOrder(sortOrder);
    }

    public CustomField(Category category, String key, int minValue, int maxValue, int defaultValue, int sortOrder, boolean allowNegative)
    {
        // The number is stored as its decimal text, so 5 becomes "5", and get() and accepts() read
        // the default like any other value.
        this(category, key, String.valueOf(defaultValue), sortOrder);
        put(ATTR_NUMERIC, true);
        put(ATTR_MIN, minValue);
        put(ATTR_MAX, maxValue);
        put(ATTR_ALLOW_NEGATIVE, allowNegative);
    }

    @Override
    public String get()
    {
        return getStringAttr(ATTR_VALUE);
    }

    public CustomField pattern(String regex)
    {
        put(ATTR_PATTERN, regex);
        return this;
    }

    public boolean isNumeric()
    {
        return Boolean.TRUE.equals(getBooleanAttr(ATTR_NUMERIC));
    }

    @Override
    public boolean validate(boolean fix)
    {
        boolean valid = super.validate(fix);
        if (!accepts(get()))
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

    private boolean accepts(String value)
    {
        if (value == null)
        {
            return false;
        }
        if (isNumeric())
        {
            try
            {
                int number = Integer.parseInt(value.trim());
                // A negative number needs allowNeg as well as the bounds. With min -10, max 10 and
                // allowNeg false, " -3 " trims to -3 and fails, while " 7 " passes.
                return (number >= 0 || getBooleanAttr(ATTR_ALLOW_NEGATIVE)) && number >= getIntegerAttr(ATTR_MIN) && number <= getIntegerAttr(ATTR_MAX);
            }
            catch (NumberFormatException e)
            {
                return false;
            }
        }
        String pattern = getStringAttr(ATTR_PATTERN);
        // String.matches tests the whole text, so the pattern "[a-z]+" rejects "ab1". Without a
        // pattern, any non-null text passes.
        return pattern == null || value.matches(pattern);
    }
}
