package journeymap.common.properties;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import journeymap.common.Journeymap;
import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.catagory.CategorySet;
import journeymap.common.properties.config.ConfigField;
import journeymap.common.properties.config.GsonHelper;
import journeymap.common.version.Version;

/**
 * Server/common-side addon config properties tree, keyed by modId so that each
 * addon has its own config state.
 *
 * <p>Fields are stored in {@link #fields} as {@code Map<String, ConfigField<?>>}
 * and surfaced through {@link #getConfigFields()} / {@link #getCategorySet()}.</p>
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AddonServerProperties extends ServerPropertiesBase {

    private final String modId;
    private Map<String, ConfigField<?>> fields = new HashMap<>();

    public AddonServerProperties(String modId) {
        super(modId, "Server addon configuration for " + modId);
        this.modId = modId;
    }

    /** No-arg constructor; uses an "unknown" mod id. */
    protected AddonServerProperties() {
        super("unknown", "Server addon configuration");
        this.modId = "unknown";
    }

    public String getModId() { return modId; }

    /** Supply the field map before or after construction. Resets the config field cache. */
    public AddonServerProperties setFieldMap(Map<String, ConfigField<?>> fields) {
        this.fields = fields;
        this.configFields = null; // force regeneration
        return this;
    }

    @Override
    public String getName() {
        return "addon." + modId;
    }

    public Category getParentCategory() {
        String categoryName = "addon_" + modId;
        // Reuses the category for this mod when one is already registered, so repeated calls do
        // not create a second "addon_<modId>" category.
        Category existing = ServerCategory.valueOf(categoryName);
        if (existing != null) return existing;
        return ServerCategory.create(categoryName, modId, null);
    }

    /** Returns the registered config field map, sealing fields to this owner. */
    @Override
    public Map<String, ConfigField<?>> getConfigFields() {
        // The map is built once and cached; setFieldMap clears configFields so the next call walks
        // the new fields again.
        if (configFields == null) {
            fields.forEach((name, field) -> {
                // Every field is bound to this instance under its map key before the map is
                // exposed, so a field shared across instances ends up owned by the last one to
                // build.
                field.setOwner(name, this);
                Category category = field.getCategory();
                // Categories accumulate into the existing set and are never cleared, so rebuilding
                // after setFieldMap keeps categories from earlier fields.
                if (category != null) categories.add(category);
            });
            // The unmodifiable view wraps the live fields map, so later changes to the map passed
            // to setFieldMap still show through.
            configFields = Collections.unmodifiableMap(fields);
        }
        return configFields;
    }

    /** Returns the categories collected from the registered fields. */
    public CategorySet getCategorySet() {
        ensureInit();
        return categories;
    }

    @Override
    public Gson getGson(boolean verbose) {
        GsonBuilder gb = new GsonBuilder()
            .setPrettyPrinting()
            .serializeNulls()
            .registerTypeAdapter(Map.class, new GsonHelper.MapFieldSerializer(verbose, !verbose))
            .registerTypeAdapter(CategorySet.class, new GsonHelper.CategorySetSerializer(verbose))
            .registerTypeAdapter(Version.class, new GsonHelper.VersionSerializer(verbose));
        return gb.create();
    }

    /**
     * Reconstructs an {@code AddonServerProperties} instance on the client from a
     * serialized payload as produced by {@link #getGson(boolean)}.
     */
    public static AddonServerProperties fromPayload(String modId, String payload) {
        AddonServerProperties props = new AddonServerProperties(modId);
        props.setOnClient(true);
        // Any parse failure is logged and swallowed, so the caller still gets an instance,
        // possibly with no fields or categories.
        try {
            Type mapType = new TypeToken<Map<String, ConfigField>>() {}.getType();
            Gson gson = props.getGson(true);
            JsonObject root = JsonParser.parseString(payload).getAsJsonObject();
            // A missing "fields" key leaves the empty default map in place.
            if (root.has("fields")) {
                Map<String, ConfigField> raw = gson.fromJson(root.get("fields"), mapType);
                Map<String, ConfigField<?>> typed = new HashMap<>();
                // The raw map from Gson is copied into a typed map so it can be passed to
                // setFieldMap.
                raw.forEach((k, v) -> typed.put(k, v));
                props.setFieldMap(typed);
            }
            if (root.has("categories")) {
                CategorySet cats = gson.fromJson(root.get("categories"), CategorySet.class);
                // A null categories result keeps the existing set rather than replacing it with
                // null.
                if (cats != null) props.categories = cats;
            }
            // Trigger field map traversal so owners are set.
            props.configFields = null;
            props.getConfigFields();
        } catch (Exception e) {
            Journeymap.getLogger().error("Failed to parse AddonServerProperties payload for " + modId, e);
        }
        return props;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
