/*
 * Checks MathUtil's rounding, min, max and clamping, overflow detection for long and double sums,
 * and comparison to six decimals.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MathUtilTest {

	@Test
	void roundsAwayFromZeroAndBoundsValues() {
		// Halves round away from zero on both sides: 2.5 becomes 3, -2.5 becomes -3, and -1.25 at
		// one decimal becomes -1.3.
		assertEquals(3, MathUtil.round(2.5));
		assertEquals(-3, MathUtil.round(-2.5));
		assertEquals(-1.3, MathUtil.round(-1.25, 1));
		assertEquals(1.3, MathUtil.round(1.25, 1));
		assertEquals(Double.NaN, MathUtil.round(Double.NaN, 2));
		assertEquals(1, MathUtil.min(1, 2));
		assertEquals(1.5f, MathUtil.min(1.5f, 2f));
		assertEquals(2d, MathUtil.max(1d, 2d));
		assertEquals(5, MathUtil.max(new int[] { 3, 5, 4 }));
		// minMax clamps its first argument into the range given by the other two.
		assertEquals(3, MathUtil.minMax(5, 0, 3));
		assertEquals(0, MathUtil.minMax(-1, 0, 3));
		assertEquals(2, MathUtil.minMax(2, 0, 3));
		assertEquals(0, MathUtil.atLeastZero(-2));
		assertEquals(0d, MathUtil.atLeastZero(-0.5d));
		assertEquals(1024d, MathUtil.pow(2, 10));
	}

	@Test
	void detectsOverflowAndComparesWithSixDecimals() {
		assertTrue(MathUtil.isAdditiveOverflow(Long.MAX_VALUE, 1L));
		assertTrue(MathUtil.isAdditiveOverflow(Long.MIN_VALUE, -1L));
		assertFalse(MathUtil.isAdditiveOverflow(Long.MAX_VALUE, -1L));
		assertFalse(MathUtil.isAdditiveOverflow(1L, 2L));
		// For doubles, two maxima add up past the range, while opposite signs cancel out.
		assertTrue(MathUtil.isAdditiveOverflow(Double.MAX_VALUE, Double.MAX_VALUE));
		assertTrue(MathUtil.isAdditiveOverflow(-Double.MAX_VALUE, -Double.MAX_VALUE));
		assertFalse(MathUtil.isAdditiveOverflow(Double.MAX_VALUE, -Double.MAX_VALUE));
		// The zero tolerance lies between 4e-7 and 1e-5, and a difference of 1e-6 already counts
		// as unequal at six decimals.
		assertTrue(MathUtil.isZero(4e-7));
		assertFalse(MathUtil.isZero(1e-5));
		assertTrue(MathUtil.equalsPrecision6(0.1 + 0.2, 0.3));
		assertFalse(MathUtil.equalsPrecision6(1.000001, 1.000002));
	}
}
