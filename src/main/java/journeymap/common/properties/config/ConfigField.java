/*
 * Keeps every setting of a field, its value included, as named attributes in one sorted map, so
 * the value, default, bounds and flags are read, validated and serialized the same way. Subclasses
 * add attributes in their constructors. They also override get() to convert the raw stored value,
 * which after loading JSON may be a Boolean, a Number or text. PropertiesBase binds each field to
 * its group through setOwner, and after that every set() rewrites the group's file.
 */
package journeymap.common.properties.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.TreeMap;

import journeymap.api.v2.common.option.Config;
import journeymap.client.Constants;
import journeymap.common.properties.PropertiesBase;
import journeymap.common.properties.catagory.Category;

/**
 * A config value with its attributes (key, category, default, bounds, ...); owned by a properties
 * group, which saves when the value is set.
 */
public abstract class ConfigField<T> implements Config<T>
{
    public static final String ATTR_KEY = "key";
    public static final String ATTR_CATEGORY = "category";
    public static final String ATTR_VALUE = "value";
    public static final String ATTR_DEFAULT = "default";
    public static final String ATTR_ORDER = "order";

    /**
     * Sorted by attribute name, so verbose JSON lists the attributes alphabetically. A null is
     * never stored here, because put removes the entry instead.
     */
    protected final Map<String, Object> attributes = new TreeMap<>();
    /**
     * Being transient, owner and fieldName are skipped when Gson serializes the field.
     */
    protected transient PropertiesBase owner;
    protected transient String fieldName;

    protected ConfigField()
    {
    }

    protected ConfigField(Category category, String key)
    {
        put(ATTR_CATEGORY, category);
        put(ATTR_KEY, key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get()
    {
        // This is an unchecked cast of whatever is stored. Values loaded from JSON may be text or
        // a Gson number rather than T, which is why subclasses override this.
        return (T) attributes.get(ATTR_VALUE);
    }

    @SuppressWarnings("unchecked")
    public T getDefaultValue()
    {
        return (T) attributes.get(ATTR_DEFAULT);
    }

    /** Sets the value and saves the owning group. */
    @Override
    public ConfigField<T> set(T value)
    {
        put(ATTR_VALUE, value);
        // Each set writes the whole group to disk. A field without an owner changes only in
        // memory.
        if (owner != null)
        {
            owner.save();
        }
        return this;
    }

    public ConfigField<T> defaultValue(T value)
    {
        return put(ATTR_DEFAULT, value);
    }

    public ConfigField<T> setToDefault()
    {
        // Copies the default object itself into the value slot. With no default, put removes the
        // value.
        return put(ATTR_VALUE, getDefaultValue());
    }

    public ConfigField<T> sortOrder(int order)
    {
        return put(ATTR_ORDER, order);
    }

    public int getSortOrder()
    {
        Integer order = getIntegerAttr(ATTR_ORDER);
        // A missing or unparseable order falls back to 100, the same as the short BooleanField
        // constructor.
        return order == null ? 100 : order;
    }

    public ConfigField<T> put(String attr, Object value)
    {
        if (value == null)
        {
            // Removing the entry rather than storing null makes require() and get() treat "unset"
            // and "null" alike.
            attributes.remove(attr);
        }
        else
        {
            attributes.put(attr, value);
        }
        return this;
    }

    /** True when a value is present; with fix set, a missing value is replaced by the default. */
    public boolean validate(boolean fix)
    {
        // A missing key or default makes the field invalid but is never repaired. With fix set, a
        // null value is replaced, and the result then reflects only key and default, so
        // validate(true) can return true after a repair. Because get() is the subclass's, a value
        // whose text the subclass can't read also counts as missing.
        boolean valid = require(ATTR_KEY, ATTR_DEFAULT);
        if (get() == null)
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

    public boolean require(String... attrs)
    {
        for (String attr : attrs)
        {
            if (attributes.get(attr) == null)
            {
                return false;
            }
        }
        return true;
    }

    public String getStringAttr(String attr)
    {
        Object value = attributes.get(attr);
        return value == null ? null : value.toString();
    }

    public Integer getIntegerAttr(String attr)
    {
        Object value = attributes.get(attr);
        // Numbers are truncated, so 2.9 gives 2. Text is parsed, so "7" gives 7 but "7.0" gives
        // null.
        if (value instanceof Number number)
        {
            return number.intValue();
        }
        try
        {
            return value == null ? null : Integer.valueOf(value.toString());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    public Double getDoubleAttr(String attr)
    {
        Object value = attributes.get(attr);
        if (value instanceof Number number)
        {
            return number.doubleValue();
        }
        try
        {
            return value == null ? null : Double.valueOf(value.toString());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    public Boolean getBooleanAttr(String attr)
    {
        Object value = attributes.get(attr);
        // Only the text "true" or "false", in any case, counts. A number such as 1, or any other
        // text, gives null.
        return value == null ? null : "true".equalsIgnoreCase(value.toString()) ? Boolean.TRUE : "false".equalsIgnoreCase(value.toString()) ? Boolean.FALSE : null;
    }

    public String getKey()
    {
        return getStringAttr(ATTR_KEY);
    }

    public Category getCategory()
    {
        return (Category) attributes.get(ATTR_CATEGORY);
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public void setOwner(String fieldName, PropertiesBase owner)
    {
        this.fieldName = fieldName;
        this.owner = owner;
    }

    public boolean isEnabled()
    {
        Boolean enabled = getBooleanAttr("enabled");
        // A missing or unreadable "enabled" attribute means enabled; only a false value disables
        // the field.
        return enabled == null || enabled;
    }

    public String getTooltip()
    {
        // The tooltip is looked up under the key followed by ".tooltip".
        return Constants.getString(getKey() + ".tooltip");
    }

    public boolean hasCustomMessage()
    {
        return false;
    }

    public String getCustomMessage()
    {
        return null;
    }

    public String getCustomToolTip()
    {
        return null;
    }

    /** The value as JSON, or with {@code verbose} every attribute. */
    public JsonElement toJson(boolean verbose)
    {
        // The compact form is the bare value, which is what PropertiesBase writes to files. The
        // verbose form is an object of all attributes, which GsonHelper extends.
        if (!verbose)
        {
            return toJson(get());
        }
        JsonObject object = new JsonObject();
        attributes.forEach((attr, value) -> object.add(attr, toJson(value)));
        return object;
    }

    private static JsonElement toJson(Object value)
    {
        if (value instanceof Number number)
        {
            return new JsonPrimitive(number);
        }
        if (value instanceof Boolean bool)
        {
            return new JsonPrimitive(bool);
        }
        // Enums are written by name, and categories below by name too, so both read back as text.
        if (value instanceof Enum<?> e)
        {
            return new JsonPrimitive(e.name());
        }
        // Any other value, null included, becomes its String.valueOf text.
        return new JsonPrimitive(value instanceof Category category ? category.getName() : String.valueOf(value));
    }

    /** Takes the raw value from JSON written by {@link #toJson}; each kind's get() reads it. */
    public void fromJson(JsonElement json)
    {
        // Both the bare value and the verbose object are accepted; from the object, only its value
        // member is used.
        if (json != null && json.isJsonObject())
        {
            json = json.getAsJsonObject().get(ATTR_VALUE);
        }
        Object value = null;
        if (json != null && json.isJsonPrimitive())
        {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            // Booleans and numbers keep their JSON type, and strings are stored as text. A null or
            // non-primitive element removes the value, so validate then sees it as missing.
            value = primitive.isBoolean() ? primitive.getAsBoolean() : primitive.isNumber() ? primitive.getAsNumber() : primitive.getAsString();
        }
        put(ATTR_VALUE, value);
    }

    @Override
    public String toString()
    {
        return fieldName + "=" + get();
    }
}
