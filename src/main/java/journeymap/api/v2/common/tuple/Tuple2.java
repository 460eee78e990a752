package journeymap.api.v2.common.tuple;

/** Two values. */
public record Tuple2<A, B>(A a, B b) {
}
