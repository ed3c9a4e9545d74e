/*
 * Static helpers that always build new arrays instead of changing their inputs: concatenation,
 * insertion at an index, appending, removal by index or by element, searching, boxed-to-primitive
 * conversion and element-wise summing. The object-array variants allocate with Array.newInstance
 * using the source array's runtime component type, so a String[] input gives a String[] result and
 * the unchecked casts to T[] hold at runtime. The primitive variants allocate their arrays
 * directly. Removal by element finds the position and then calls removal by index, and the object
 * searches compare through Util.equals. The class cannot be instantiated.
 */
package ln.base_util;

import java.lang.reflect.Array;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ArrayUtil {

  /**
   * Returns true for a null array, for an empty array, or when every slot is null. The scan stops
   * with false at the first non-null element.
   */
  public static boolean isObjectArrayNull(Object[] objs) {
    if (objs == null) {
      return true;
    }
    for (Object obj : objs) {
      if (obj != null) {
        return false;
      }
    }
    return true;
  }


  /**
   * Merge two arrays of the same dimension.
   */
  public static <T> T[] concatArrays (T a[], T b[]) {
    // The result type comes from a's component type, not b's. For example, a String[2] and a
    // String[1] give a String[3] with a's elements first. If b holds values that a's component
    // type cannot store, arraycopy throws ArrayStoreException.
    Object c[] = (Object[]) Array.newInstance (a.getClass().getComponentType(), a.length + b.length);
    System.arraycopy (a, 0, c, 0,        a.length);
    System.arraycopy (b, 0, c, a.length, b.length);
    return (T[]) c;
  }


  /**
   * Combines two long arrays.
   */
  public static long[] mergeArrays (final long[] arrA, final long[] arrB) {
    // The result length is the sum of both lengths, and arrB starts right after arrA. For example,
    // {1, 2} and {3} give {1, 2, 3}.
    final long[] array = new long[arrA.length + arrB.length];
    System.arraycopy (arrA, 0, array, 0, arrA.length);
    System.arraycopy (arrB, 0, array, arrA.length, arrB.length);
    return array;
  }


  /**
   * Determines if the given array contains the thing.
   *
   * @param list may not be null
   */
  public static boolean contains (@NotNull final Object[] list, final Object thing) {
    // Linear scan that compares each element with thing through Util.equals and returns at the
    // first match.
    for (final Object e : list) {
      if (Util.equals (e, thing)) {
        return true;
      }
    }
    return false;
  }


  /**
   * Largely a clone of the above.
   */
  public static boolean contains (final long[] list, final long thing) {
    for (final long other : list) {
      if (other == thing) {
        return true;
      }
    }
    return false;
  }


  public static boolean contains (final int[] list, final long thing) {
    // Each int widens to long before the comparison, so a thing outside the int range never
    // matches.
    for (final int other : list) {
      if (other == thing) {
        return true;
      }
    }
    return false;
  }


  public static boolean contains (final byte[] list, final byte thing) {
    for (final byte other : list) {
      if (other == thing) {
        return true;
      }
    }
    return false;
  }


  /**
   * Copies both arrays into a new array.  For example:
   *
   *    x[n] = ARRAY, y[m] = OTHERS
   *    z[n + 1 + m] = {ARRAY[0], ..., ARRAY[n - 1], ITEM, OTHERS[0], ..., OTHERS[m - 1]}
   */
  public static <T> T[] addToArray (final T[] array, final T item, final T... others) {
    // Trace: array {a, b}, item c and others {d} give length 2 + 1 + 1 = 4 and the result {a, b,
    // c, d}. With no varargs, others is an empty array, so the result is array followed by item.
    final Class<?> componentType = array.getClass().getComponentType();
    final Object[] newArray = (Object[]) Array.newInstance (componentType, array.length + 1 + others.length);
    System.arraycopy (array, 0, newArray, 0, array.length);
    newArray[array.length] = item;
    System.arraycopy (others, 0, newArray, array.length + 1, others.length);
    return (T[]) newArray;
  }




  /**
   * Copies everything from dst in a new array with the src element inserted at the specified index.
   */
  public static <T> T[] insertToArray (final T[] dst, final int index, final T src) {
    if (dst == null) {
      // Thrown explicitly because the component type of dst is needed to allocate the result.
      throw new NullPointerException ("null not allowed, cause I need class!");
    }
    final Class<?> componentType = dst.getClass().getComponentType();
    final Object[] outArray = (Object[]) Array.newInstance (componentType, dst.length + 1);

    // index may run from 0 to dst.length. The head [0, index) is copied, and the tail moves one
    // slot right unless index equals the length, which means append. For example, {a, b, c} with
    // index 1 and x gives {a, x, b, c}.
    if (dst.length > 0) {
      System.arraycopy (dst, 0, outArray, 0, index);
      if (index < dst.length) {
        System.arraycopy (dst, index, outArray, index + 1, dst.length - index);
      }
    }
    // For an empty dst no copy runs, and only this slot is written.
    outArray[index] = src;
    return (T[]) outArray;
  }


  public static long[] insertToArray (final long[] dst, final int index, final long src) {
    if (dst == null) {
      throw new NullPointerException ("null not allowed, cause I need class!");
    }
    // The primitive counterpart of the generic insert, with the same index rules and the same
    // shifting.
    final long[] outArray = new long[dst.length + 1];

    if (dst.length > 0) {
      System.arraycopy (dst, 0, outArray, 0, index);
      if (index < dst.length) {
        System.arraycopy (dst, index, outArray, index + 1, dst.length - index);
      }
    }
    outArray[index] = src;
    return outArray;
  }


  /**
   * Same as above but with multiple objects.
   */
  public static Object[] insertToArray (final Object[] dst, final int index, final Object[] src) {
    // Both arrays must be non-null and must have exactly the same component type. A String[]
    // inserted into an Object[] is therefore rejected with ClassCastException.
    if (dst == null || src == null) {
      throw new NullPointerException ("null not allowed, cause I need class!");
    }
    if (!dst.getClass().getComponentType().equals (src.getClass().getComponentType())) {
      throw new ClassCastException ("Differing classes: " + dst.getClass().getComponentType()
          + ", " + src.getClass().getComponentType());
    }

    final int dstlen = dst.length;
    final int sourcelen = src.length;
    final Object[] outArray = (Object[]) Array.newInstance (dst.getClass().getComponentType(), dstlen + sourcelen);

    // Three copies in order: the head of dst, then all of src at index, then the tail of dst moved
    // by sourcelen. For example, dst {a, b, c}, index 1 and src {x, y} give {a, x, y, b, c}.
    System.arraycopy (dst, 0, outArray,             0,        index);
    System.arraycopy (src, 0, outArray,             index,    sourcelen);
    System.arraycopy (dst, index, outArray, index + sourcelen, dst.length - index);
    return outArray;
  }






  /**
   * Removes the first occurrence from array. Throws IndexOutOfBoundsException if the array does not contain element.
   */
  public static <T> T[] removeFromArray (final T[] array, final T element) {
    for (int i = 0; i < array.length; i ++) {
      // Util.equals decides the match, so null slots are compared safely, and only the first
      // matching position is removed.
      if (Util.equals (array[i], element)) {
        return removeFromArray (array, i);
      }
    }
    // When nothing matches, this throws instead of returning the array unchanged.
    throw new IndexOutOfBoundsException (element + " not found!");
  }


  /**
   * Removes an element from an array.
   */
  public static long[] removeFromArray (final long[] A, final int index) {
    // The result is one element shorter, and index must lie in 0..n-1. Later elements shift left,
    // so {5, 6, 7} with index 1 gives {5, 7}. For n of 1 the copies are skipped and an empty array
    // is returned. An empty input makes the size negative, so allocation throws.
    final int n = A.length;
    final long[] B = new long[n - 1];

    if (n > 1) {
      System.arraycopy (A, 0,     B, 0,     index);
      System.arraycopy (A, index + 1, B, index, A.length - index - 1);
    }
    return B;
  }


  public static byte[] removeFromArray (final byte[] A, final int index) {
    final int n = A.length;
    final byte[] B = new byte[n - 1];

    if (n > 1) {
      System.arraycopy (A, 0,     B, 0,     index);
      System.arraycopy (A, index + 1, B, index, A.length - index - 1);
    }
    return B;
  }


  /**
   * same as above but generic
   */
  public static <T> T[] removeFromArray (final T[] A, final int index) {
    final int n = A.length;
    // Allocated with A's component type so that the cast to T[] holds at runtime.
    final Object[] B = (Object[]) Array.newInstance (A.getClass().getComponentType(), n - 1);

    if (n > 1) {
      System.arraycopy (A, 0,     B, 0,     index);
      System.arraycopy (A, index + 1, B, index, A.length - index - 1);
    }
    return (T[]) B;
  }



  /**
   * Returns the first position where Util.equals matches, or -1 when none does.
   */
  public static int indexOf (final Object[] list, final Object thing) {
    for (int i = 0; i < list.length; i ++) {
      if (Util.equals (list[i], thing)) {
        return i;
      }
    }
    return -1;
  }


  public static int indexOf (byte[] list, byte thing) {
    for (int i = 0; i < list.length; i ++) {
      if (list[i] == thing) {
        return i;
      }
    }
    return -1;
  }


  /**
   * Lows down Byte[] to primitive byte[].  nulls are tranlated to 0.
   */
  public static byte[] convertToPrimitive (final Byte[] boxed) {
    // Null entries become zero and the rest are unboxed. For example, {1, null, 3} gives {1, 0,
    // 3}.
    final byte[] out = new byte[boxed.length];
    for (int i = 0; i < boxed.length; i ++) {
      if (boxed[i] == null) {
        out[i] = 0;
      } else {
        out[i] = boxed[i];
      }
    }
    return out;
  }


  /**
   * Same as above with longs.
   */
  public static long[] convertToPrimitive (final Long[] boxed) {
    final long[] out = new long[boxed.length];
    for (int i = 0; i < boxed.length; i ++) {
      if (boxed[i] == null) {
        out[i] = 0;
      } else {
        out[i] = boxed[i];
      }
    }
    return out;
  }


  /**
   * Newly created array is exactly one element longer than the given one.
   */
  public static long[] addToArray (long[] lngArray, final long lngElement) {
    // A null array is treated as empty and gives a one-element array. Otherwise a copy one slot
    // longer is made with the new element last, and the input is left as it was.
    if (lngArray == null) {
      lngArray = new long[] { lngElement };
    } else {
      final long[] extended = new long[lngArray.length + 1];
      System.arraycopy (lngArray, 0, extended, 0, lngArray.length);
      lngArray = extended;
      lngArray[lngArray.length - 1] = lngElement;
    }
    return lngArray;
  }


  /**
   * Same as above for byte.
   */
  public static byte[] addToArray (byte[] bytArray, final byte bytElement) {
    if (bytArray == null) {
      bytArray = new byte[] { bytElement };
    } else {
      final byte[] extended = new byte[bytArray.length + 1];
      System.arraycopy (bytArray, 0, extended, 0, bytArray.length);
      bytArray = extended;
      bytArray[bytArray.length - 1] = bytElement;
    }
    return bytArray;
  }


  public static long[] addToArray (final long[] lngArray, final int nIndex, final long lngElement) {
    // nIndex may run from 0 to the length. The element lands at nIndex and later values shift
    // right, so {1, 2} with index 1 and 9 gives {1, 9, 2}. An index equal to the length appends.
    if (lngArray == null) {
      throw new NullPointerException();
    }
    final long[] lngNew = new long[lngArray.length + 1];
    System.arraycopy (lngArray, 0, lngNew, 0, nIndex);
    lngNew[nIndex] = lngElement;
    System.arraycopy (lngArray, nIndex, lngNew, nIndex + 1, lngArray.length - nIndex);
    return lngNew;
  }


  /**
   * Same as above but for double[]
   */
  public static double[] addToArray (double[] desArray, final double desElement) {
    if (desArray == null) {
      desArray = new double[] { desElement };
    } else {
      final double[] extended = new double[desArray.length + 1];
      System.arraycopy (desArray, 0, extended, 0, desArray.length);
      desArray = extended;
      desArray[desArray.length - 1] = desElement;
    }
    return desArray;
  }


  public static int[] addToArray (int[] intArray, final int intElement) {
    if (intArray == null) {
      intArray = new int[] { intElement };
    } else {
      final int[] extended = new int[intArray.length + 1];
      System.arraycopy (intArray, 0, extended, 0, intArray.length);
      intArray = extended;
      intArray[intArray.length - 1] = intElement;
    }
    return intArray;
  }


  public static float[] addToArray (float[] fltArray, final float fltElement) {
    if (fltArray == null) {
      // Returns at once for null, which gives the same result as the sibling overloads.
      return new float[] { fltElement };
    } else {
      final float[] extended = new float[fltArray.length + 1];
      System.arraycopy (fltArray, 0, extended, 0, fltArray.length);
      fltArray = extended;
      fltArray[fltArray.length - 1] = fltElement;
    }
    return fltArray;
  }


  public static boolean[] addToArray (boolean[] blnArray, final boolean blnElement) {
    if (blnArray == null) {
      blnArray = new boolean[] { blnElement };
    } else {
      final boolean[] extended = new boolean[blnArray.length + 1];
      System.arraycopy (blnArray, 0, extended, 0, blnArray.length);
      blnArray = extended;
      blnArray[blnArray.length - 1] = blnElement;
    }
    return blnArray;
  }


  /**
   * Merges two 2D arrays.
   */
  public static Object[][] joinArrays (final Object[][] a1, final Object[][] a2) {
    // Only the row references are copied, so the result shares its inner arrays with a1 and a2.
    final Object[][] newArray = new Object[a1.length + a2.length][];
    System.arraycopy (a1, 0, newArray, 0,        a1.length);
    System.arraycopy (a2, 0, newArray, a1.length, a2.length);
    return newArray;
  }


  /**
   * Result is the one whose length is max(m, n).
   */
  public static long[] sumArrays (long[] A, long[] B) {
    // Null inputs count as empty. A is copied first and then B is added element by element. For
    // example, {1, 2, 3} and {10, 20} give {11, 22, 3}.
    A = A == null ? new long[0] : A;
    B = B == null ? new long[0] : B;
    final long[] C = new long[Math.max (A.length, B.length)];
    System.arraycopy (A, 0, C, 0, A.length);
    for (int i = 0; i < B.length; i ++) {
      C[i] += B[i];
    }
    return C;
  }


  /**
   * Insert specified element at specified index in array.  if at = array.length, then append.
   */
  public static Object[] addToArray (final Object[] array, final Object element, final int at) {
    // With a null array only position 0 is accepted. element must be non-null, because its runtime
    // class becomes the component type.
    if (array == null) {
      if (at != 0) {
        throw new IndexOutOfBoundsException (at + ", 0");
      }
      // component type taken from the element itself
      final Object[] single = (Object[]) Array.newInstance (element.getClass(), 1);
      single[0] = element;
      return single;
    }
    // Accepts 0 to array.length inclusive, and the upper bound means append.
    if (!(at >= 0 && at <= array.length)) {
      throw new IndexOutOfBoundsException (at + ", " + array.length);
    }
    final Object[] out = (Object[]) Array.newInstance (array.getClass().getComponentType(), array.length + 1);
    System.arraycopy (array, 0, out, 0, at);
    out[at] = element;
    if (at < array.length) {
      System.arraycopy (array, at, out, at + 1, array.length - at);
    }
    return out;
  }


  /**
   * Converts a collection of bytes to a byte array.
   */
  public static byte[] convertByteListToArray (final List<Byte> list) {
    // Each Byte is auto-unboxed, so a null entry throws NullPointerException. This differs from
    // convertToPrimitive, which maps nulls to zero.
    final byte[] out = new byte[list.size()];
    for (int i = 0; i < list.size(); i ++) {
      out[i] = list.get (i);
    }
    return out;
  }


  /** no inst */
  private ArrayUtil() {
    // Throws even if reached through reflection, so the class stays purely static.
    throw new AssertionError ("snh: Don't use");
  }

}
