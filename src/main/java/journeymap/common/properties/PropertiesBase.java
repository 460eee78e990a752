package journeymap.common.properties;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import journeymap.common.Journeymap;
import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.catagory.CategorySet;
import journeymap.common.properties.config.ConfigField;

/**
 * A group of config fields (its public ConfigField members), kept as JSON in one file: field name
 * to value.
 */
public abstract class PropertiesBase
{
    /**
     * Built lazily by getConfigFields. It is transient, so Gson's default serialization of the
     * group leaves it out.
     */
    protected transient Map<String, ConfigField<?>> configFields;
    /**
     * Filled with the categories of the fields while getConfigFields collects them.
     */
    protected CategorySet categories = new CategorySet();

    public abstract String getName();

    /** The file of this group, or null when it has none. */
    public File getFile()
    {
        return null;
    }

    /**
     * Runs once. It keys each public instance ConfigField member by its Java field name and sets
     * the owner, so a later set() saves this group. Every such member must already be assigned,
     * because a null one throws at setOwner.
     */
    public Map<String, ConfigField<?>> getConfigFields()
    {
        if (configFields == null)
        {
            Map<String, ConfigField<?>> fields = new LinkedHashMap<>();
            for (Field field : getClass().getFields())
            {
                // Only instance members belong to the group; static ConfigField constants are
                // skipped.
                if (ConfigField.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers()))
                {
                    try
                    {
                        ConfigField<?> configField = (ConfigField<?>) field.get(this);
                        configField.setOwner(field.getName(), this);
                        fields.put(field.getName(), configField);
                        Category category = configField.getCategory();
                        if (category != null) categories.add(category);
                    }
                    catch (IllegalAccessException e)
                    {
                        // getFields returns only public members, so an access failure is
                        // unexpected and is rethrown unchecked.
                        throw new IllegalStateException(e);
                    }
                }
            }
            // Unmodifiable, so the set of fields cannot change after it is collected.
            configFields = Collections.unmodifiableMap(fields);
        }
        return configFields;
    }

    /**
     * Needed before code that reads configFields directly instead of calling getConfigFields.
     */
    protected void ensureInit()
    {
        getConfigFields();
    }

    /** Loads the group's file, or writes it with the defaults when there is none yet. */
    public boolean load()
    {
        File file = getFile();
        if (file != null && file.canRead())
        {
            return load(file, false);
        }
        // With no readable file, the defaults are filled in and written out. save returns false
        // when getFile is null.
        validate(true);
        return save();
    }

    /**
     * Reads the values in {@code file}; unknown names are ignored, missing or bad values are
     * repaired by {@link #validate}, and the group is saved when a repair was made.
     */
    public boolean load(File file, boolean verbose)
    {
        ensureInit();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
        {
            // Content that is not a JSON object throws here and goes to the catch below.
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // Names missing from the JSON get fromJson(null), which clears the value so validate
            // restores the default.
            configFields.forEach((name, field) -> field.fromJson(json.get(name)));
        }
        catch (Exception e)
        {
            Journeymap.getLogger().error("Can't read {}: {}", file, e.toString());
            // On any read error every value is cleared, so the repair below resets the whole group
            // to defaults and rewrites the file.
            configFields.values().forEach(field -> field.fromJson(null));
        }
        if (verbose)
        {
            Journeymap.getLogger().info("Loaded {} from {}: {}", getName(), file, configFields.values());
        }
        // The first pass only checks; the file is rewritten only when a value needed repair.
        if (!validate(false))
        {
            validate(true);
            save();
        }
        // Returns true even when the file could not be read.
        return true;
    }

    public boolean save()
    {
        File file = getFile();
        if (file == null)
        {
            return false;
        }
        JsonObject json = new JsonObject();
        // Only values go to the file, not the other attributes.
        getConfigFields().forEach((name, field) -> json.add(name, field.toJson(false)));
        try
        {
            file.getParentFile().mkdirs();
            try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))
            {
                getGson(false).toJson(json, writer);
            }
            return true;
        }
        catch (Exception e)
        {
            Journeymap.getLogger().error("Can't save {}: {}", file, e.toString());
            return false;
        }
    }

    /** True when every field is valid; with {@code fix} set, bad values are replaced. */
    public boolean validate(boolean fix)
    {
        boolean valid = true;
        for (ConfigField<?> field : getConfigFields().values())
        {
            // The field is validated first, so every field is checked and fixed, not only the ones
            // before the first failure.
            valid = field.validate(fix) && valid;
        }
        return valid;
    }

    public Gson getGson(boolean verbose)
    {
        return new GsonBuilder().setPrettyPrinting().create();
    }

    /** Copies the values of the fields that both groups have. */
    public <T extends PropertiesBase> void updateFrom(T otherInstance)
    {
        Map<String, ConfigField<?>> other = otherInstance.getConfigFields();
        getConfigFields().forEach((name, field) -> {
            // Copies through a JSON round trip, so the value takes the raw Boolean, Number or
            // String form that each kind's get() reads. Names that exist only in the other group
            // are ignored.
            if (other.containsKey(name)) field.fromJson(other.get(name).toJson(false));
        });
    }

    @Override
    public String toString()
    {
        return getName() + getConfigFields().values();
    }
}
