package journeymap.api.v2.common.option;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The options built so far: mod id to field name to option, in the order they were built.
 */
public final class OptionsRegistry {
    /**
     * The outer map is concurrent. Each inner LinkedHashMap keeps build order and has no locking
     * of its own.
     */
    public static final Map<String, Map<String, Option<?>>> OPTION_REGISTRY = new ConcurrentHashMap<>();

    private OptionsRegistry() {
    }

    /** An option built again under the same field name replaces the earlier one. */
    static void register(Option<?> option) {
        // A replaced option takes the earlier one's place in the order, since a LinkedHashMap
        // keeps insertion order on a repeated put.
        OPTION_REGISTRY.computeIfAbsent(option.getCategory().getModId(), k -> new LinkedHashMap<>()).put(option.getFieldName(), option);
    }
}
