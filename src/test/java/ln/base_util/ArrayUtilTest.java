/*
 * Checks ArrayUtil's array helpers for object and primitive arrays: joining, appending, inserting,
 * removing, searching, converting wrappers and summing element by element. Each assertion passes
 * small literal arrays and compares the result by element. Several assertions also check that the
 * result keeps the input's component type, or that the input array is left as it was.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ArrayUtilTest {

	@Test
	void buildsNewArraysKeepingOrderInputAndComponentType() {
		// ab is reused by many calls and checked again at the end, so a helper that wrote into its
		// argument would break that final assertion.
		String[] ab = { "a", "b" };
		String[] joined = ArrayUtil.concatArrays(ab, new String[] { "c" });
		assertArrayEquals(new String[] { "a", "b", "c" }, joined);
		// assertArrayEquals compares elements only, so the class check is what shows the result is
		// a String[] and not an Object[].
		assertSame(String[].class, joined.getClass());
		assertArrayEquals(new String[] { "a", "b", "c", "d" }, ArrayUtil.addToArray(ab, "c", "d"));
		assertSame(String[].class, ArrayUtil.addToArray(ab, "c").getClass());
		// With an int as the last argument the value is inserted at that index, so "x" at 1 lands
		// between "a" and "b".
		assertArrayEquals(new Object[] { "a", "x", "b" }, ArrayUtil.addToArray(ab, "x", 1));
		// A null array counts as empty, so index 0 is the only valid position; index 1 is rejected
		// in the next test.
		assertArrayEquals(new Object[] { "x" }, ArrayUtil.addToArray(null, "x", 0));
		assertArrayEquals(new String[] { "a", "x", "b" }, ArrayUtil.insertToArray(ab, 1, "x"));
		// An index equal to the length, here 2, appends; 3 is rejected below.
		assertArrayEquals(new String[] { "a", "b", "x" }, ArrayUtil.insertToArray(ab, 2, "x"));
		assertArrayEquals(new Object[] { "a", "x", "y", "b" }, ArrayUtil.insertToArray(ab, 1, new String[] { "x", "y" }));
		assertArrayEquals(new String[] { "a", "b" }, ab);

		assertArrayEquals(new long[] { 1, 2, 3 }, ArrayUtil.mergeArrays(new long[] { 1, 2 }, new long[] { 3 }));
		assertArrayEquals(new long[] { 1, 9, 2 }, ArrayUtil.insertToArray(new long[] { 1, 2 }, 1, 9L));
		// Given an index, addToArray inserts just as insertToArray does, placing 9 at index 1.
		assertArrayEquals(new long[] { 1, 9, 2 }, ArrayUtil.addToArray(new long[] { 1, 2 }, 1, 9L));
		assertArrayEquals(new long[] { 1, 2 }, ArrayUtil.addToArray(new long[] { 1 }, 2L));
		assertArrayEquals(new byte[] { 1, 2 }, ArrayUtil.addToArray(new byte[] { 1 }, (byte) 2));
		assertArrayEquals(new double[] { 1, 2 }, ArrayUtil.addToArray(new double[] { 1 }, 2d));
		assertArrayEquals(new int[] { 1, 2 }, ArrayUtil.addToArray(new int[] { 1 }, 2));
		assertArrayEquals(new float[] { 1, 2 }, ArrayUtil.addToArray(new float[] { 1 }, 2f));
		assertArrayEquals(new boolean[] { true, false }, ArrayUtil.addToArray(new boolean[] { true }, false));
		assertArrayEquals(new int[] { 7 }, ArrayUtil.addToArray((int[]) null, 7));

		// Rows are placed one after another, so the third row comes from the second argument.
		Object[][] rows = ArrayUtil.joinArrays(new Object[][] { { 1 } }, new Object[][] { { 2 }, { 3 } });
		assertEquals(3, rows.length);
		assertArrayEquals(new Object[] { 3 }, rows[2]);
	}

	@Test
	void rejectsDifferingComponentTypesAndIndexesOutOfRange() {
		String[] ab = { "a", "b" };
		// The inserted array's component type, String, differs from the target's, Object, and the
		// call ends in ClassCastException.
		assertThrows(ClassCastException.class, () -> ArrayUtil.insertToArray(new Object[] { "a" }, 0, new String[] { "b" }));
		assertThrows(IndexOutOfBoundsException.class, () -> ArrayUtil.addToArray(ab, "x", 3));
		assertThrows(IndexOutOfBoundsException.class, () -> ArrayUtil.addToArray(null, "x", 1));
		assertThrows(IndexOutOfBoundsException.class, () -> ArrayUtil.insertToArray(ab, 3, "x"));
		assertThrows(IndexOutOfBoundsException.class, () -> ArrayUtil.addToArray(new long[] { 1 }, 2, 9L));
		// addToArray accepts a null array, but insertToArray does not.
		assertThrows(NullPointerException.class, () -> ArrayUtil.insertToArray((String[]) null, 0, "x"));
	}

	@Test
	void removesOneElement() {
		String[] abc = { "a", "b", "c" };
		// An Object argument removes the element equal to it, while an int argument removes by
		// index, as the next lines show.
		String[] ac = ArrayUtil.removeFromArray(abc, "b");
		assertArrayEquals(new String[] { "a", "c" }, ac);
		assertSame(String[].class, ac.getClass());
		assertArrayEquals(new String[] { "b", "c" }, ArrayUtil.removeFromArray(abc, 0));
		assertArrayEquals(new long[] { 5, 7 }, ArrayUtil.removeFromArray(new long[] { 5, 6, 7 }, 1));
		assertArrayEquals(new byte[] { 5, 6 }, ArrayUtil.removeFromArray(new byte[] { 5, 6, 7 }, 2));
		assertArrayEquals(new long[0], ArrayUtil.removeFromArray(new long[] { 5 }, 0));
		assertArrayEquals(new String[] { "a", "b", "c" }, abc);
		// Removing an element that is not present throws IndexOutOfBoundsException instead of
		// returning a copy.
		assertThrows(IndexOutOfBoundsException.class, () -> ArrayUtil.removeFromArray(abc, "z"));
		assertArrayEquals(new String[] { null }, ArrayUtil.removeFromArray(new String[] { null, "b" }, "b"));
	}

	@Test
	void searchesConvertsAndSums() {
		Object[] list = { "a", null, new int[] { 1, 2 } };
		// Arrays are found by content: a new int[] {1, 2} matches the stored one.
		assertTrue(ArrayUtil.contains(list, new int[] { 1, 2 }));
		assertTrue(ArrayUtil.contains(list, null));
		assertFalse(ArrayUtil.contains(list, "b"));
		assertEquals(2, ArrayUtil.indexOf(list, new int[] { 1, 2 }));
		assertEquals(-1, ArrayUtil.indexOf(list, "b"));
		// Mixed widths compare by numeric value, so int 2 is found in a long[] and 2L in an int[].
		assertTrue(ArrayUtil.contains(new long[] { 1, 2 }, 2));
		assertTrue(ArrayUtil.contains(new int[] { 1, 2 }, 2L));
		// 1 + 2^32 would turn into 1 if cut down to an int, yet it is not found, so the long is
		// compared at full width.
		assertFalse(ArrayUtil.contains(new int[] { 1 }, 1L + (1L << 32)));
		assertTrue(ArrayUtil.contains(new byte[] { 1, 2 }, (byte) 2));
		assertEquals(1, ArrayUtil.indexOf(new byte[] { 1, 2 }, (byte) 2));
		assertEquals(-1, ArrayUtil.indexOf(new byte[] { 1, 2 }, (byte) 3));

		assertTrue(ArrayUtil.isObjectArrayNull(null));
		assertTrue(ArrayUtil.isObjectArrayNull(new Object[] { null, null }));
		assertFalse(ArrayUtil.isObjectArrayNull(new Object[] { null, 1 }));

		// Null wrappers become 0 in the primitive result, while convertByteListToArray below
		// throws on a null element.
		assertArrayEquals(new byte[] { 1, 0, 3 }, ArrayUtil.convertToPrimitive(new Byte[] { 1, null, 3 }));
		assertArrayEquals(new long[] { 1, 0 }, ArrayUtil.convertToPrimitive(new Long[] { 1L, null }));
		assertArrayEquals(new byte[] { 4, 5 }, ArrayUtil.convertByteListToArray(List.of((byte) 4, (byte) 5)));
		assertThrows(NullPointerException.class, () -> ArrayUtil.convertByteListToArray(Arrays.asList((Byte) null)));

		// Sums run over the longer length, and a position missing from the shorter array keeps the
		// other value: 1+10, 2+20, then 3, in either argument order. A null array acts as empty.
		assertArrayEquals(new long[] { 11, 22, 3 }, ArrayUtil.sumArrays(new long[] { 1, 2, 3 }, new long[] { 10, 20 }));
		assertArrayEquals(new long[] { 11, 22, 3 }, ArrayUtil.sumArrays(new long[] { 10, 20 }, new long[] { 1, 2, 3 }));
		assertArrayEquals(new long[] { 1 }, ArrayUtil.sumArrays(null, new long[] { 1 }));
	}
}
