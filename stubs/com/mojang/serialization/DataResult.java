// Stand-in for the codec library's DataResult (a value or an error), which cannot be had here.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // The supplier runs at once here, while the library's DataResult calls it only when the
        // message is read; an error here also carries no partial result.
        return new DataResult<>(null, message.get());
    }

    public boolean isError() {
        return error != null;
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return error == null ? Optional.empty() : Optional.of(new Error<>(error));
    }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error);
        return value;
    }

    public DataResult<R> ifSuccess(Consumer<? super R> action) {
        if (error == null) action.accept(value);
        return this;
    }

    public DataResult<R> ifError(Consumer<? super Error<R>> action) {
        if (error != null) action.accept(new Error<>(error));
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return error == null ? success(f.apply(value)) : (DataResult<T>) this;
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> f) {
        return error == null ? f.apply(value) : (DataResult<T>) this;
    }

    public record Error<R>(String message) {
    }
}
