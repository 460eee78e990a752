/*
 * Stores an on/off setting and starts the field at its default value. The shorter constructors use
 * sort order 100 and mark the field as not a master.
 */
package journeymap.common.properties.config;

import journeymap.common.properties.catagory.Category;

/**
 * Boolean config field; a master field switches the other fields of its category on and off.
 */
public class BooleanField extends ConfigField<Boolean>
{
    public static final String ATTR_CATEGORY_MASTER = "isMaster";

    public BooleanField(Category category, String key, boolean defaultValue)
    {
        this(category, key, defaultValue, 100);
    }

    public BooleanField(Category category, String key, boolean defaultValue, int sortOrder)
    {
        this(category, key, defaultValue, false, sortOrder);
    }

    public BooleanField(Category category, String key, boolean defaultValue, boolean isMaster, int sortOrder)
    {
        super(category, key);
        defaultValue(defaultValue);
        setToDefault();
        sortOrder(sortOrder);
        // The master flag is kept as an ordinary attribute, so verbose JSON carries it with the
        // rest.
        put(ATTR_CATEGORY_MASTER, isMaster);
    }

    @Override
    public Boolean get()
    {
        // The stored text is read case-insensitively, so a value loaded as "TRUE" reads true. Any
        // other text reads null, which ConfigField.validate treats as missing and can replace with
        // the default.
        return getBooleanAttr(ATTR_VALUE);
    }

    public boolean isCategoryMaster()
    {
        return getBooleanAttr(ATTR_CATEGORY_MASTER);
    }
}
