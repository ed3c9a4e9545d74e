package ln.base_util;

/**
 * A pair of two values, as built by {@link StreamUtil#convertToTupleStream(java.util.Map)}.
 */
public record Tuple<T, U>(T first, U second) {
}
