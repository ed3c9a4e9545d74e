/*
 * Static null-tolerant helpers: equality delegated to EqualsAndHashCodeUtil, content-based hashing
 * for arrays, and comparison ordering null first.
 */
package ln.base_util;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

public abstract class Util {

	public static boolean equals(@Nullable Object obj1, @Nullable Object obj2) {
		return EqualsAndHashCodeUtil.equals(obj1, obj2);
	}

	public static int hashCode(Object obj) {
		if (obj == null) return 0;
		// Arrays hash by content, not identity; Object[] also matches any reference-type array
		// such as String[], so only primitive arrays need their own branches.
		if (obj instanceof Object[]) return Arrays.hashCode((Object[]) obj);
		if (obj instanceof byte[]) return Arrays.hashCode((byte[]) obj);
		if (obj instanceof int[]) return Arrays.hashCode((int[]) obj);
		if (obj instanceof long[]) return Arrays.hashCode((long[]) obj);
		if (obj instanceof boolean[]) return Arrays.hashCode((boolean[]) obj);
		if (obj instanceof short[]) return Arrays.hashCode((short[]) obj);
		if (obj instanceof char[]) return Arrays.hashCode((char[]) obj);
		if (obj instanceof double[]) return Arrays.hashCode((double[]) obj);
		if (obj instanceof float[]) return Arrays.hashCode((float[]) obj);
		if (!obj.getClass().isArray()) return obj.hashCode();
		throw new ClassCastException("Unknown Array Class: " + obj.getClass());
	}
	
	public static int compare(Comparable object1, Comparable object2) {
		// Null orders first: compare(null, "a") is -1 and compare("a", null) is 1; non-null pairs
		// use the raw compareTo, which can throw ClassCastException for unlike types.
		if (object1 == null && object2 == null) return 0;
		if (object1 == null) return -1;
		if (object2 == null) return 1;
		return object1.compareTo(object2);
	}

}
