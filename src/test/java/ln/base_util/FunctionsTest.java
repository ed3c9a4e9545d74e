/*
 * Checks that ClassOperators dispatches on the runtime class, that the Predicates factories give
 * the stated results, that Cache returns the first equal instance, and that WeakReferenceList
 * drops collected objects.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class FunctionsTest {

	@Test
	void classOperatorsDispatchByRuntimeClass() {
		ClassOperators<Object, String> operators = new ClassOperators<>();
		operators.add(Integer.class, i -> "int " + (i + 1));
		operators.add(ClassOperator.onFunction(String.class, s -> "text " + s.length()));
		assertEquals("int 2", operators.apply(1));
		assertEquals("text 3", operators.apply("abc"));
		// null has no runtime class and gives null. A Double, with no handler registered, throws,
		// and so does a second handler for Integer.
		assertNull(operators.apply(null));
		assertThrows(IllegalArgumentException.class, () -> operators.apply(1.5));
		assertThrows(IllegalArgumentException.class, () -> operators.add(Integer.class, i -> "again"));

		// Removal matches by class alone: a different function for Integer still removes the
		// registered one.
		operators.remove(ClassOperator.onFunction(Integer.class, i -> "any"));
		assertThrows(IllegalArgumentException.class, () -> operators.apply(1));
		operators.add(Number.class, n -> "number");
		// Once the Integer handler is gone, a handler for the superclass Number takes Integer
		// values.
		assertEquals("number", operators.apply(1));
	}

	@Test
	void predicatesGiveTheirResults() {
		assertTrue(Predicates.alwaysTrue().test(null));
		assertFalse(Predicates.not(Predicates.alwaysTrue()).test("a"));
		assertTrue(Predicates.<String> nonNull().test("a"));
		assertFalse(Predicates.nonNull().test(null));
		// This overload tests the function's result for null, so the empty string, which maps to
		// null, fails.
		Predicate<String> hasFirstChar = Predicates.nonNull(s -> s.isEmpty() ? null : s.charAt(0));
		assertTrue(hasFirstChar.test("a"));
		assertFalse(hasFirstChar.test(""));
		assertTrue(Predicates.equal("a").test("a"));
		assertTrue(Predicates.equal(null).test(null));
		assertTrue(Predicates.notEqual("a").test("b"));
		assertFalse(Predicates.notEqual("a").test("a"));
		assertTrue(Predicates.<Object> subtypeOf(Number.class).test(1));
		assertFalse(Predicates.<Object> subtypeOf(Number.class).test("1"));
		// subtypeOf rejects null even for Object.
		assertFalse(Predicates.<Object> subtypeOf(Object.class).test(null));
		assertTrue(Predicates.isInstance(CharSequence.class).test("a"));
		assertFalse(Predicates.isInstance(CharSequence.class).test(null));
		assertTrue(Predicates.in(List.of("a", "b")).test("b"));
		assertFalse(Predicates.in(List.of("a", "b")).test("c"));
		String a = "a";
		assertTrue(Predicates.same(a).test(a));
		// same tests identity, so an equal but new String fails.
		assertFalse(Predicates.same(a).test(new String(a)));
	}

	@Test
	void cacheReturnsTheFirstEqualInstance() {
		Cache<String> cache = new Cache<>();
		String first = new String("value");
		assertSame(first, cache.cache(first));
		assertSame(first, cache.cache(new String("value")));
		String other = new String("other");
		assertSame(other, cache.cache(other));
	}

	@Test
	void weakReferenceListDropsClearedReferences() throws Exception {
		WeakReferenceList<Object> list = new WeakReferenceList<>();
		Object kept = new Object();
		Object removed = new Object();
		list.add(kept);
		list.add(removed);
		list.add(new Object());
		list.remove(removed);
		// kept is still strongly referenced, removed was taken out, and the third object has no
		// reference left. Garbage collection is retried up to 50 times, 10 ms apart, until only
		// one object remains.
		for (int i = 0; i < 50 && list.getObjects().size() > 1; i++) {
			System.gc();
			Thread.sleep(10);
		}
		assertEquals(List.of(kept), list.getObjects());
		assertFalse(list.isEmpty());
		list.clear();
		assertTrue(list.isEmpty());
	}
}
