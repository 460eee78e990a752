// Stand-in for the codec library's MapCodec (a codec for some keys of a map), which cannot be had here.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Writes the keys of this codec into out; returns an error message or null. */
    public abstract <T> String encode(A input, DynamicOps<T> ops, Map<String, T> out);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /**
     * The library's flatXmap takes a DataResult-returning function in both directions; here from
     * returns a plain value, so encoding through it cannot report an error at this step.
     */
    public <S> MapCodec<S> flatXmap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> String encode(S input, DynamicOps<T> ops, Map<String, T> out) {
                return self.encode(from.apply(input), ops, out);
            }

            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> in) {
                return self.decode(ops, in).flatMap(to);
            }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                Map<String, T> out = new LinkedHashMap<>();
                String error = self.encode(input, ops, out);
                return error == null ? DataResult.success(ops.createMap(out)) : DataResult.error(() -> error);
            }

            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(m -> self.decode(ops, m));
            }
        };
    }
}
