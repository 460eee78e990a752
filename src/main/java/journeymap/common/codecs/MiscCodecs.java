package journeymap.common.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class MiscCodecs {
    /**
     * A map codec whose decoded maps can be changed (the plain map codec decodes unmodifiable
     * maps).
     */
    public static <K, V> Codec<Map<K, V>> mutableMapCodec(Codec<K> keyCodec, Codec<V> valueCodec) {
        // Decoding copies into a HashMap; encoding passes the map through as is.
        return Codec.unboundedMap(keyCodec, valueCodec).xmap(HashMap::new, m -> m);
    }

    /** An optional field whose absence decodes to a new default value (not a shared instance). */
    public static <A> MapCodec<A> optionalFieldOrNew(Codec<A> codec, String name, Supplier<A> defaultValue) {
        // Encoding always writes the field, even when it holds a default. Decoding calls the
        // supplier once for each missing field.
        return codec.optionalFieldOf(name).flatXmap(o -> DataResult.success(o.orElseGet(defaultValue)), Optional::of);
    }
}
