// Stand-in for the codec library's Codec (two-way conversion between a type and a data format), which cannot be had here.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = new PrimitiveCodec<>(0);
    Codec<Integer> INT = new PrimitiveCodec<>(1);
    Codec<Long> LONG = new PrimitiveCodec<>(2);
    Codec<Float> FLOAT = new PrimitiveCodec<>(3);
    Codec<Double> DOUBLE = new PrimitiveCodec<>(4);
    Codec<Boolean> BOOL = new PrimitiveCodec<>(5);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.isError()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out));
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(list -> {
                    List<A> out = new ArrayList<>();
                    for (T t : list) {
                        DataResult<A> r = self.parse(ops, t);
                        if (r.isError()) return r.map(a -> out);
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(Collections.unmodifiableList(out));
                });
            }
        };
    }

    /** Keys are written as strings; the decoded map is unmodifiable. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                Map<String, T> out = new LinkedHashMap<>();
                for (var e : input.entrySet()) {
                    DataResult<String> k = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> v = valueCodec.encodeStart(ops, e.getValue());
                    if (k.isError()) return k.map(s -> null);
                    if (v.isError()) return v;
                    out.put(k.getOrThrow(), v.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }

            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (var e : map.entrySet()) {
                        DataResult<K> k = keyCodec.parse(ops, ops.createString(e.getKey()));
                        DataResult<V> v = valueCodec.parse(ops, e.getValue());
                        if (k.isError()) return k.map(x -> out);
                        if (v.isError()) return v.map(x -> out);
                        out.put(k.getOrThrow(), v.getOrThrow());
                    }
                    return DataResult.success(Collections.unmodifiableMap(out));
                });
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return self.encodeStart(ops, from.apply(input));
            }

            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).map(to);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return optionalFieldOf(name).flatXmap(o -> o.isPresent() ? DataResult.success(o.get())
                : DataResult.error(() -> "No key " + name), Optional::of);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // The library's version omits the key when the value to encode equals the default; this
        // stub writes the value whether or not it equals the default.
        return optionalFieldOf(name).flatXmap(o -> DataResult.success(o.orElse(defaultValue)), Optional::ofNullable);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> String encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> out) {
                if (input.isEmpty()) return null;
                DataResult<T> r = self.encodeStart(ops, input.get());
                r.ifSuccess(t -> out.put(name, t));
                return r.error().map(e -> name + ": " + e.message()).orElse(null);
            }

            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> in) {
                T t = in.get(name);
                if (t == null) return DataResult.success(Optional.empty());
                DataResult<A> r = self.parse(ops, t);
                return r.isError() ? DataResult.error(() -> name + ": " + r.error().get().message()) : r.map(Optional::of);
            }
        };
    }
}

final class PrimitiveCodec<A> implements Codec<A> {
    private final int kind;

    PrimitiveCodec(int kind) {
        this.kind = kind;
    }

    @Override
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A v) {
        if (v == null) return DataResult.error(() -> "Null value");
        return DataResult.success(switch (kind) {
            case 0 -> ops.createString((String) v);
            case 1 -> ops.createInt((Integer) v);
            case 2 -> ops.createLong((Long) v);
            case 3 -> ops.createFloat((Float) v);
            case 4 -> ops.createDouble((Double) v);
            default -> ops.createBoolean((Boolean) v);
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        if (kind == 0) return (DataResult<A>) ops.getStringValue(input);
        if (kind == 5) return (DataResult<A>) ops.getBooleanValue(input);
        return ops.getNumberValue(input).map(n -> (A) switch (kind) {
            case 1 -> (Object) n.intValue();
            case 2 -> (Object) n.longValue();
            case 3 -> (Object) n.floatValue();
            default -> (Object) n.doubleValue();
        });
    }
}
