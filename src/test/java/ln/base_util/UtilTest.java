/*
 * Checks the null-safe equality, hashing and comparison helpers against the JDK's own results for
 * arrays, boxed primitives and null.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void equalArraysAreEqualAndHashAlikeForEveryArrayType() {
		// Each pair holds two distinct array instances with equal contents, one pair per primitive
		// array type plus an Object array.
		Object[][] pairs = {
				{ new int[] { 1, 2 }, new int[] { 1, 2 } },
				{ new long[] { 1 }, new long[] { 1 } },
				{ new byte[] { 1 }, new byte[] { 1 } },
				{ new short[] { 1 }, new short[] { 1 } },
				{ new char[] { 'a' }, new char[] { 'a' } },
				{ new boolean[] { true }, new boolean[] { true } },
				{ new float[] { 1f }, new float[] { 1f } },
				{ new double[] { 1d }, new double[] { 1d } },
				{ new String[] { "a" }, new String[] { "a" } } };
		for (Object[] pair : pairs) {
			// The simple class name is the assertion message, so a failure shows which array type
			// broke.
			assertTrue(Util.equals(pair[0], pair[1]), pair[0].getClass().getSimpleName());
			assertEquals(Util.hashCode(pair[0]), Util.hashCode(pair[1]), pair[0].getClass().getSimpleName());
		}
		// An int array hashes exactly as Arrays.hashCode would hash it.
		assertEquals(Arrays.hashCode(new int[] { 1, 2 }), Util.hashCode(new int[] { 1, 2 }));
		// Arrays of different component types are never equal, even when their values match.
		assertFalse(Util.equals(new int[] { 1 }, new long[] { 1 }));
		assertFalse(Util.equals(new int[] { 1 }, null));
		assertTrue(Util.equals(null, null));
		assertEquals(0, Util.hashCode(null));
		// A value that is not an array falls back to its own hashCode.
		assertEquals("a".hashCode(), Util.hashCode("a"));
	}

	@Test
	void comparesAndHashesNullSafely() {
		// null sorts before any value, and the result is exactly -1 or 1 rather than just any
		// sign.
		assertEquals(0, Util.compare(null, null));
		assertEquals(-1, Util.compare(null, "a"));
		assertEquals(1, Util.compare("a", null));
		assertTrue(Util.compare("a", "b") < 0);
		assertEquals(1, CompareUtil.compare(true, false));
		assertEquals(0, CompareUtil.compare(false, false));
		assertEquals(-1, CompareUtil.compare(1, 2));
		assertEquals(1, CompareUtil.compare(3L, 2L));
		assertEquals(0, CompareUtil.compare(1.5, 1.5));
		// Booleans hash like Boolean.hashCode, giving 1231 for true and 1237 for false.
		assertEquals(1231, EqualsAndHashCodeUtil.toHashCode(true));
		assertEquals(1237, EqualsAndHashCodeUtil.toHashCode(false));
		// A long in int range keeps its value, so -5L hashes to -5; a larger one such as 1L<<40
		// matches Long.hashCode.
		assertEquals(-5, EqualsAndHashCodeUtil.toHashCode(-5L));
		assertEquals(Long.hashCode(1L << 40), EqualsAndHashCodeUtil.toHashCode(1L << 40));
		assertEquals(Double.hashCode(2.5), EqualsAndHashCodeUtil.toHashCode(2.5));
		assertEquals(Float.hashCode(2.5f), EqualsAndHashCodeUtil.toHashCode(2.5f));
		// Object arrays may hold null elements and still match Arrays.hashCode.
		assertEquals(Arrays.hashCode(new Object[] { "a", null }), EqualsAndHashCodeUtil.toHashCode(new Object[] { "a", null }));
		assertTrue(EqualsAndHashCodeUtil.equals(new char[] { 'a' }, new char[] { 'a' }));
	}
}
