/*
 * Null-safe equality that compares arrays by content, plus hash helpers for primitives and object
 * arrays. The methods are stateless and static, and can be combined when a class builds its own
 * equals and hashCode.
 */
package ln.base_util;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

public final class EqualsAndHashCodeUtil {
    private EqualsAndHashCodeUtil() {
    }

    public static boolean equals(@Nullable final Object obj, @Nullable final Object other) {
        if (obj == other) {
            return true;
        }
        // Both-null already returned true at the identity check, so a single null side means
        // unequal.
        if (obj != null && other == null) {
            return false;
        }
        if (obj == null) {
            return false;
        }
        // Arrays are compared element by element; arrays of different component types, e.g. int[]
        // against long[], reach the final branch, where array equals is identity and yields false.
        if (obj.getClass().isArray() && other.getClass().isArray()) {
            if (obj instanceof Object[] && other instanceof Object[]) {
                return Arrays.equals((Object[]) obj, (Object[]) other);
            } else if (obj instanceof boolean[] && other instanceof boolean[]) {
                return Arrays.equals((boolean[]) obj, (boolean[]) other);
            } else if (obj instanceof byte[] && other instanceof byte[]) {
                return Arrays.equals((byte[]) obj, (byte[]) other);
            } else if (obj instanceof int[] && other instanceof int[]) {
                return Arrays.equals((int[]) obj, (int[]) other);
            } else if (obj instanceof short[] && other instanceof short[]) {
                return Arrays.equals((short[]) obj, (short[]) other);
            } else if (obj instanceof long[] && other instanceof long[]) {
                return Arrays.equals((long[]) obj, (long[]) other);
            } else if (obj instanceof float[] && other instanceof float[]) {
                return Arrays.equals((float[]) obj, (float[]) other);
            } else if (obj instanceof double[] && other instanceof double[]) {
                return Arrays.equals((double[]) obj, (double[]) other);
            } else if (obj instanceof char[] && other instanceof char[]) {
                return Arrays.equals((char[]) obj, (char[]) other);
            } else {
                return obj.equals(other);
            }
        } else {
            return obj.equals(other);
        }
    }

    public static int toHashCode(final boolean value) {
        // Same constants Boolean.hashCode uses.
        return value ? 1231 : 1237;
    }

    public static int toHashCode(final long value) {
        // Values in int range hash to themselves, e.g. -1L gives -1 where Long.hashCode would give
        // 0; larger values fold high and low halves, so 1L<<32 gives 1.
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            return ((int) value);
        } else {
            return (int) (value ^ (value >>> 32));
        }
    }

    public static int toHashCode(final double value) {
        return Double.hashCode(value);
    }

    public static int toHashCode(final float value) {
        return Float.hashCode(value);
    }

    public static int toHashCode(final Object[] values) {
        int hash = 1;
        for (final Object element : values) {
            // Same scheme as Arrays.hashCode: an empty array gives 1 and a null element adds 0, so
            // {null} gives 31.
            hash = 31 * hash + (element == null ? 0 : element.hashCode());
        }
        return hash;
    }
}
