// Stand-in for the codec library's RecordCodecBuilder (codecs for records, built from fields), which cannot be had here.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Builds a MapCodec from field codecs and a constructor that takes the decoded values in field
 * order; create turns that into a Codec.
 */
@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, Built<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, Built<O>> builder) {
        Built<O> built = builder.apply(new Instance<>());
        return new MapCodec<>() {
            public <T> String encode(O input, DynamicOps<T> ops, Map<String, T> out) {
                // When a field fails to encode, this stub returns that field's error at once and
                // skips the remaining fields, whereas the library's builder goes on encoding the
                // rest.
                for (RecordCodecBuilder<O, ?> f : built.fields) {
                    String error = f.encodeField(input, ops, out);
                    if (error != null) return error;
                }
                return null;
            }

            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> in) {
                Object[] values = new Object[built.fields.size()];
                // Decoding stops at the first field that fails and reports only that error,
                // whereas the library's builder decodes every field and combines their errors.
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> r = built.fields.get(i).codec.decode(ops, in);
                    if (r.isError()) return r.map(x -> null);
                    values[i] = r.getOrThrow();
                }
                try {
                    return DataResult.success(built.constructor.apply(values));
                } catch (RuntimeException e) {
                    return DataResult.error(() -> "Cannot build record: " + e);
                }
            }
        };
    }

    private <T> String encodeField(O input, DynamicOps<T> ops, Map<String, T> out) {
        return codec.encode(getter.apply(input), ops, out);
    }

    /** The fields and the constructor of one record codec. */
    public record Built<O>(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
    }

    public interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }

    public interface Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11);
    }

    public interface Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11, T12 t12);
    }

    public interface Function13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11, T12 t12, T13 t13);
    }

    /**
     * This stub only has group overloads for 1, 2, 3, 4, 6, 11, 12 and 13 fields and nothing else,
     * unlike the library's Instance, which groups 1 to 16 fields and also offers point and the
     * other applicative methods.
     */
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f0) {
            return new P1<>(List.of(f0));
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f0, RecordCodecBuilder<O, T2> f1) {
            return new P2<>(List.of(f0, f1));
        }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> f0, RecordCodecBuilder<O, T2> f1, RecordCodecBuilder<O, T3> f2) {
            return new P3<>(List.of(f0, f1, f2));
        }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> f0, RecordCodecBuilder<O, T2> f1, RecordCodecBuilder<O, T3> f2, RecordCodecBuilder<O, T4> f3) {
            return new P4<>(List.of(f0, f1, f2, f3));
        }

        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> f0, RecordCodecBuilder<O, T2> f1, RecordCodecBuilder<O, T3> f2, RecordCodecBuilder<O, T4> f3, RecordCodecBuilder<O, T5> f4, RecordCodecBuilder<O, T6> f5) {
            return new P6<>(List.of(f0, f1, f2, f3, f4, f5));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> group(RecordCodecBuilder<O, T1> f0, RecordCodecBuilder<O, T2> f1, RecordCodecBuilder<O, T3> f2, RecordCodecBuilder<O, T4> f3, RecordCodecBuilder<O, T5> f4, RecordCodecBuilder<O, T6> f5, RecordCodecBuilder<O, T7> f6, RecordCodecBuilder<O, T8> f7, RecordCodecBuilder<O, T9> f8, RecordCodecBuilder<O, T10> f9, RecordCodecBuilder<O, T11> f10) {
            return new P11<>(List.of(f0, f1, f2, f3, f4, f5, f6, f7, f8, f9, f10));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> P12<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> group(RecordCodecBuilder<O, T1> f0, RecordCodecBuilder<O, T2> f1, RecordCodecBuilder<O, T3> f2, RecordCodecBuilder<O, T4> f3, RecordCodecBuilder<O, T5> f4, RecordCodecBuilder<O, T6> f5, RecordCodecBuilder<O, T7> f6, RecordCodecBuilder<O, T8> f7, RecordCodecBuilder<O, T9> f8, RecordCodecBuilder<O, T10> f9, RecordCodecBuilder<O, T11> f10, RecordCodecBuilder<O, T12> f11) {
            return new P12<>(List.of(f0, f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13> P13<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13> group(RecordCodecBuilder<O, T1> f0, RecordCodecBuilder<O, T2> f1, RecordCodecBuilder<O, T3> f2, RecordCodecBuilder<O, T4> f3, RecordCodecBuilder<O, T5> f4, RecordCodecBuilder<O, T6> f5, RecordCodecBuilder<O, T7> f6, RecordCodecBuilder<O, T8> f7, RecordCodecBuilder<O, T9> f8, RecordCodecBuilder<O, T10> f9, RecordCodecBuilder<O, T11> f10, RecordCodecBuilder<O, T12> f11, RecordCodecBuilder<O, T13> f12) {
            return new P13<>(List.of(f0, f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12));
        }

    }

    public record P1<O, T1>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, Function<T1, O> f) {
            return new Built<>(fields, v -> f.apply((T1) v[0]));
        }
    }

    public record P2<O, T1, T2>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, BiFunction<T1, T2, O> f) {
            return new Built<>(fields, v -> f.apply((T1) v[0], (T2) v[1]));
        }
    }

    public record P3<O, T1, T2, T3>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, Function3<T1, T2, T3, O> f) {
            return new Built<>(fields, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }

    public record P4<O, T1, T2, T3, T4>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> f) {
            return new Built<>(fields, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }

    public record P6<O, T1, T2, T3, T4, T5, T6>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> f) {
            return new Built<>(fields, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]));
        }
    }

    public record P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, O> f) {
            return new Built<>(fields, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10]));
        }
    }

    public record P12<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, O> f) {
            return new Built<>(fields, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10], (T12) v[11]));
        }
    }

    public record P13<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, Function13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, O> f) {
            return new Built<>(fields, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10], (T12) v[11], (T13) v[12]));
        }
    }

}
