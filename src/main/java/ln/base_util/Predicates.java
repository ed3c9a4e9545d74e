/*
 * Builds Predicate instances that filter objects by nullness, equality, identity, runtime type or
 * membership in a collection. The not-based helpers negate these, and notEqual is built by
 * negating equal.
 */
package ln.base_util;

import java.util.Collection;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Useful predicates.
 * 
 */
public class Predicates {
	
	/**
	 * Raw type so that this one instance can be cast to any Predicate<T>; it never inspects its
	 * argument, so the unchecked cast cannot fail when testing.
	 */
	private static final Predicate TRUE_PREDICATE = (e) -> true;
		
	private Predicates() {
		throw new AssertionError();
	}
		
	@SuppressWarnings("unchecked") public static <T> Predicate<T> alwaysTrue() {
		return (Predicate<T>) TRUE_PREDICATE;
	}

	@SuppressWarnings("unchecked") public static <T> Predicate<T> not(Predicate<T> predicate) {
		return predicate.negate();
	}

	public static <T, R> Predicate<T> nonNull(Function<T, R> function) {
		// The function is applied to every input, null ones included, so it must accept them.
		return (T t) -> function.apply(t) != null;
	}
	
	public static <T> Predicate<T> nonNull() {
		return Objects::nonNull;
	}

	public static <T, R> Predicate<T> equal(R value) {
		// Objects.equals makes equal(null) match only null inputs, so notEqual(null) acts as a
		// non-null test.
		return (object) -> Objects.equals(object, value);
	}

	public static <T, R> Predicate<T> notEqual(R value) {
		return Predicates.not(Predicates.equal(value));
	}
	
	public static <T> Predicate<T> subtypeOf(@NotNull final Class<? extends T> clazz) {
		// For non-null input this gives the same answer as isInstance; null is rejected.
		return (object) -> object != null && clazz.isAssignableFrom(object.getClass());
	}

	/**
	 * Use this predicate with caution - when using in combination with a transformer
	 * a compiler may not be able to infer the correct generic type giving a compile error!!
	 */
	public static <T, K> Predicate<T> isInstance(@NotNull final Class<K> clazz) {
		return (object) -> object != null && clazz.isInstance(object);
	}
	
	public static <T> Predicate<T> in(@NotNull Collection<? extends T> collection) {
		// Null handling and cost follow the collection's contains.
		return (object) -> collection.contains(object);
	}
	
    /**
	 * Exact instance.
	 */
	public static <T> Predicate<T> same(T value) {
		// Uses ==, so an equal but distinct object does not match.
		return (object) -> object == value;
	}
    
}
