/*
 * Converts config fields and categories to and from JSON, so that a property group can be sent
 * between the server and an admin client. A verbose field is written as its attribute object plus
 * its class's simple name, its full category and, for enums, the enum class and its constant
 * names. Reading builds a field of that kind and then overwrites its attributes from the JSON.
 * Categories are resolved by name through ServerCategory, which creates unknown ones when it first
 * meets them. Versions are written as text and padded with zeros when read.
 */
package journeymap.common.properties.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import journeymap.common.properties.ServerCategory;
import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.catagory.CategorySet;
import journeymap.common.version.Version;

/**
 * Gson adapters for property groups sent as JSON: config fields with their kind and every
 * attribute, so that the other side can build them again, and their categories.
 */
public class GsonHelper
{
    private static final String TYPE = "type";
    private static final String ENUM = "enumClass";
    /**
     * Both enum keys start with ENUM, and field() relies on that to keep them out of the
     * attributes.
     */
    private static final String ENUM_VALUES = "enumClassValues";

    /** A category as JSON: its name, or with {@code verbose} also order, label and tooltip. */
    static JsonElement toJson(Category category, boolean verbose)
    {
        if (!verbose)
        {
            return new JsonPrimitive(category.getName());
        }
        JsonObject json = new JsonObject();
        json.addProperty("name", category.getName());
        json.addProperty("order", category.getOrder());
        json.addProperty("label", category.getLabel());
        json.addProperty("tooltip", category.getTooltip());
        return json;
    }

    /** The category that the JSON names: the hidden one, a known one, or a new server category. */
    static Category category(JsonElement json)
    {
        JsonObject object = json.isJsonObject() ? json.getAsJsonObject() : null;
        // A category arrives either as a bare name or as an object with name, order, label and
        // tooltip.
        String name = object == null ? json.getAsString() : object.get("name").getAsString();
        if (Category.Hidden.getName().equals(name))
        {
            return Category.Hidden;
        }
        Category known = ServerCategory.valueOf(name);
        // An existing category wins, and the JSON's label, tooltip and order are ignored. An
        // unknown bare name is created with the name as its label and no tooltip.
        if (known != null || object == null)
        {
            return known != null ? known : ServerCategory.create(name, name, null);
        }
        // The JSON order is never used here, because ServerCategory.create numbers a new category
        // after those already made.
        return ServerCategory.create(name, string(object.get("label")), string(object.get("tooltip")));
    }

    private static String string(JsonElement json)
    {
        return json == null || json.isJsonNull() ? null : json.getAsString();
    }

    /** A JSON primitive as the value a field keeps. */
    static Object value(JsonElement json)
    {
        if (json == null || !json.isJsonPrimitive())
        {
            return null;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        // This gives the same raw forms as ConfigField.fromJson: a Boolean, a Number or text. A
        // null or non-primitive element gives null, which put then treats as removal.
        return primitive.isBoolean() ? primitive.getAsBoolean() : primitive.isNumber() ? primitive.getAsNumber() : primitive.getAsString();
    }

    /**
     * Field name to config field. Written with {@code verbose} as each field's kind and attributes,
     * which are read back into new fields; with {@code valuesOnly} as each field's value.
     */
    public static class MapFieldSerializer implements JsonSerializer<Map<String, ConfigField<?>>>, JsonDeserializer<Map<String, ConfigField<?>>>
    {
        private final boolean verbose;
        private final boolean valuesOnly;

        public MapFieldSerializer(boolean verbose, boolean valuesOnly)
        {
            this.verbose = verbose;
            this.valuesOnly = valuesOnly;
        }

        @Override
        public JsonElement serialize(Map<String, ConfigField<?>> fields, Type type, JsonSerializationContext context)
        {
            JsonObject json = new JsonObject();
            fields.forEach((name, field) -> {
                // Only the verbose form is an object, so the kind, category and enum details are
                // added only then. Setting valuesOnly forces bare values even when verbose is set.
                JsonElement element = field.toJson(verbose && !valuesOnly);
                if (element.isJsonObject())
                {
                    element.getAsJsonObject().addProperty(TYPE, field.getClass().getSimpleName());
                    // Replaces the category name that the field wrote with the full category, so
                    // the other side can create it with its label and tooltip.
                    element.getAsJsonObject().add(ConfigField.ATTR_CATEGORY, toJson(field.getCategory(), true));
                    if (field instanceof EnumField<?> enumField)
                    {
                        // The list holds at least the default constant, so getFirst always has an
                        // element.
                        element.getAsJsonObject().addProperty(ENUM, enumField.getValidValues().getFirst().getDeclaringClass().getName());
                        // The names are quoted and joined as a regex alternation, so constants A
                        // and B give "\QA\E|\QB\E". A CustomField can match this when the enum
                        // class is absent.
                        element.getAsJsonObject().addProperty(ENUM_VALUES, enumField.getValidValues().stream().map(e -> Pattern.quote(e.name())).collect(Collectors.joining("|")));
                    }
                }
                json.add(name, element);
            });
            return json;
        }

        @Override
        public Map<String, ConfigField<?>> deserialize(JsonElement json, Type type, JsonDeserializationContext context)
        {
            Map<String, ConfigField<?>> fields = new LinkedHashMap<>();
            // LinkedHashMap keeps the fields in their JSON order.
            json.getAsJsonObject().entrySet().forEach(e -> fields.put(e.getKey(), field(e.getKey(), e.getValue())));
            return fields;
        }

        private static ConfigField<?> field(String name, JsonElement element)
        {
            // Only the verbose form can be read back; bare values carry no kind and fail here.
            if (!element.isJsonObject() || !element.getAsJsonObject().has(TYPE))
            {
                throw new JsonParseException("Field " + name + " has no kind");
            }
            JsonObject json = element.getAsJsonObject();
            Category category = category(json.get(ConfigField.ATTR_CATEGORY));
            String key = json.get(ConfigField.ATTR_KEY).getAsString();
            ConfigField<?> field = switch (json.get(TYPE).getAsString())
            {
                // The constructor arguments only pick the kind. Every attribute in the JSON, value
                // and default included, overwrites them below, and attributes the JSON lacks keep
                // the constructor's values.
                case "BooleanField" -> new BooleanField(category, key, false);
                case "IntegerField" -> new IntegerField(category, key, 0, 0, 0);
                case "FloatField" -> new FloatField(category, key, 0, 0, 0, 0, 0, 0);
                case "CustomField" -> new CustomField(category, key, "", 0);
                case "EnumField" -> enumField(category, key, json);
                default -> throw new JsonParseException("Field " + name + " has an unknown kind " + json.get(TYPE));
            };
            json.entrySet().forEach(e -> {
                // The kind and enum details aren't field attributes, and the category was already
                // resolved for the constructor. Everything else, the key included, is copied.
                if (!e.getKey().equals(TYPE) && !e.getKey().startsWith(ENUM) && !e.getKey().equals(ConfigField.ATTR_CATEGORY))
                {
                    // A non-primitive JSON element gives null here, which removes that attribute.
                    field.put(e.getKey(), value(e.getValue()));
                }
            });
            return field;
        }

        /** Where this side lacks the enum class, a text field that takes only its constants' names. */
        private static ConfigField<?> enumField(Category category, String key, JsonObject json)
        {
            try
            {
                // The first constant only serves to build the field; the default and value are
                // then taken from the JSON attributes.
                return new EnumField<>(category, key, (Enum<?>) Class.forName(json.get(ENUM).getAsString()).getEnumConstants()[0], 0);
            }
            catch (ClassNotFoundException e)
            {
                // The pattern admits exactly the sent constant names, so an admin client without
                // the enum class can still edit the value as checked text.
                return new CustomField(category, key, "", 0).pattern(json.get(ENUM_VALUES).getAsString());
            }
        }
    }

    /** The categories as a list: names, or with {@code verbose} every attribute. */
    public static class CategorySetSerializer implements JsonSerializer<CategorySet>, JsonDeserializer<CategorySet>
    {
        private final boolean verbose;

        public CategorySetSerializer(boolean verbose)
        {
            this.verbose = verbose;
        }

        @Override
        public JsonElement serialize(CategorySet categories, Type type, JsonSerializationContext context)
        {
            JsonArray json = new JsonArray();
            categories.forEach(category -> json.add(toJson(category, verbose)));
            return json;
        }

        @Override
        public CategorySet deserialize(JsonElement json, Type type, JsonDeserializationContext context)
        {
            CategorySet categories = new CategorySet();
            // Each element goes through category(), so unknown categories are created in
            // ServerCategory in list order.
            json.getAsJsonArray().forEach(element -> categories.add(category(element)));
            return categories;
        }
    }

    /** A version as "major.minor.micro", or without {@code verbose} "major.minor". */
    public static class VersionSerializer implements JsonSerializer<Version>, JsonDeserializer<Version>
    {
        private final boolean verbose;

        public VersionSerializer(boolean verbose)
        {
            this.verbose = verbose;
        }

        @Override
        public JsonElement serialize(Version version, Type type, JsonSerializationContext context)
        {
            // The non-verbose form drops the micro part.
            return new JsonPrimitive(verbose ? version.toString() : version.toMajorMinorString());
        }

        @Override
        public Version deserialize(JsonElement json, Type type, JsonDeserializationContext context)
        {
            // Appending ".0.0" pads short versions: "5.2" gives parts 5, 2, 0 and "5" gives 5, 0,
            // 0. "5.2.1" keeps 5, 2, 1 and ignores the padding.
            String[] parts = (json.getAsString() + ".0.0").split("\\.");
            try
            {
                return new Version(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
            catch (NumberFormatException e)
            {
                // A part that isn't a plain integer, such as "1-beta" in "5.2.1-beta", ends up
                // here as a parse error.
                throw new JsonParseException("Bad version " + json, e);
            }
        }
    }
}
