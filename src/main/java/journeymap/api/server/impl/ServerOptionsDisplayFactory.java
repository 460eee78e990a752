/*
 * Turns the options that plugins put in the shared options registry into server config fields and
 * registers them per mod. buildAndRegister first posts the registry event, then converts each
 * mod's options with createField. createField also links each option back to its new field through
 * a reflective setConfig call. Categories come from resolveCategory, which reuses a server
 * category keyed by mod id and label or creates one. A mod none of whose options convert registers
 * no properties.
 */
package journeymap.api.server.impl;

import java.util.HashMap;
import java.util.Map;

import journeymap.api.services.EventBus;
import journeymap.api.v2.common.option.BooleanOption;
import journeymap.api.v2.common.option.Config;
import journeymap.api.v2.common.option.CustomIntegerOption;
import journeymap.api.v2.common.option.CustomTextOption;
import journeymap.api.v2.common.option.EnumOption;
import journeymap.api.v2.common.option.FloatOption;
import journeymap.api.v2.common.option.IntegerOption;
import journeymap.api.v2.common.option.Option;
import journeymap.api.v2.common.option.OptionCategory;
import journeymap.api.v2.common.option.OptionsRegistry;
import journeymap.api.v2.server.event.ServerOptionsRegistryEvent;
import journeymap.common.Journeymap;
import journeymap.common.properties.AddonServerProperties;
import journeymap.common.properties.PropertiesManager;
import journeymap.common.properties.ServerCategory;
import journeymap.common.properties.catagory.Category;
import journeymap.common.properties.config.BooleanField;
import journeymap.common.properties.config.ConfigField;
import journeymap.common.properties.config.CustomField;
import journeymap.common.properties.config.EnumField;
import journeymap.common.properties.config.FloatField;
import journeymap.common.properties.config.IntegerField;

public class ServerOptionsDisplayFactory {
    public static void buildAndRegister() {
        // Post event for mods to get options
        EventBus.post(new ServerOptionsRegistryEvent());

        // Keyed by mod id, then by option key, and read only after the event above, so anything
        // listeners put there during the event is included.
        Map<String, Map<String, Option<?>>> allOptions = OptionsRegistry.OPTION_REGISTRY;

        allOptions.forEach((modId, modOptions) -> {
            Map<String, ConfigField<?>> options = new HashMap<>();
            // The inner map key is ignored and the field map is keyed by the option's field name,
            // so two options sharing a field name leave only the later one.
            modOptions.forEach((s, option) -> {
                var field = createField(option);
                if (field != null)
                    options.put(option.getFieldName(), field);
            });

            // Every option of this mod failed to convert (createField returned null), so nothing
            // is registered for it.
            if (options.isEmpty()) return;

            // Whatever setFieldMap returns is the object handed to the properties manager under
            // the same mod id.
            var props = new AddonServerProperties(modId).setFieldMap(options);
            PropertiesManager.getInstance().registerAddonProperties(modId, props);
        });
    }

    /**
     * Builds the matching config field for an option and links the option to it; returns null when
     * that fails (an unknown option type, or a plugin's option that throws).
     */
    static ConfigField<?> createField(Option<?> option) {
        try {
            int sortOrder = option.getSortOrder();
            Category category = resolveCategory(option.getCategory());
            ConfigField<?> field;
            if (option instanceof BooleanOption booleanOption) {
                field = new BooleanField(category, option.getLabel(), booleanOption.getDefaultValue(), booleanOption.isMaster(), sortOrder);
            } else if (option instanceof EnumOption<?> enumOption) {
                //noinspection unchecked,rawtypes
                field = new EnumField(category, option.getLabel(), enumOption.getDefaultValue(), sortOrder);
            } else if (option instanceof CustomTextOption customOption) {
                field = new CustomField(category, option.getLabel(), customOption.getDefaultValue(), sortOrder);
            } else if (option instanceof CustomIntegerOption customOption) {
                // Unlike the plain integer branch, this CustomField also carries whether negative
                // values are allowed.
                field = new CustomField(category, option.getLabel(), customOption.getMinValue(), customOption.getMaxValue(), customOption.getDefaultValue(), sortOrder, customOption.getAllowNeg());
            } else if (option instanceof IntegerOption intOption) {
                field = new IntegerField(category, option.getLabel(), intOption.getMinValue(), intOption.getMaxValue(), intOption.getDefaultValue(), sortOrder);
            } else if (option instanceof FloatOption floatOption) {
                field = new FloatField(category, option.getLabel(), floatOption.getMinValue(), floatOption.getMaxValue(), floatOption.getDefaultValue(), floatOption.getIncrementValue(), floatOption.getPrecision(), sortOrder);
            } else {
                // Caught below like a failed link, so only this option is left out.
                throw new UnsupportedOperationException("Type not supported for " + option.getClass().getSimpleName());
            }
            // getDeclaredMethod finds setConfig only if Option itself declares it; otherwise
            // NoSuchMethodException is caught below. setAccessible lets the call work even when
            // the method is not public.
            var method = Option.class.getDeclaredMethod("setConfig", Config.class);
            method.setAccessible(true);
            // Linking happens after the field is built, so a failure here also drops the option
            // even though its field was made.
            method.invoke(option, field);
            return field;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // The error is logged with the option's class name and the exception, then null tells
            // the caller to skip only this option.
            Journeymap.getLogger().error("Unable to get ConfigField from server option: {}", option.getClass().getName(), e);
            return null;
        }
    }

    /**
     * Example: mod id "mymod" with label "General" gives the key "mymod:General". valueOf is
     * checked first so an existing category with that key is reused rather than created again.
     */
    static Category resolveCategory(OptionCategory category) {
        // A label of "Hidden", in any letter case and from any mod, maps to the shared Hidden
        // category instead of a per-mod one.
        if ("Hidden".equalsIgnoreCase(category.getLabel()))
            return Category.Hidden;

        String categoryName = category.getModId() + ":" + category.getLabel();
        Category existingCategory = ServerCategory.valueOf(categoryName);
        if (existingCategory != null)
            return existingCategory;

        return ServerCategory.create(categoryName, category.getLabel(), category.getToolTip());
    }
}
