/*
 * Static three-way comparisons. Booleans sort false before true, ints and longs give -1, 0 or 1,
 * and doubles follow Double.compare.
 */
package ln.base_util;

public final class CompareUtil {
	private CompareUtil() {
	}
	
	static public int compare(boolean a, boolean b) {
		if (a==b)
			return 0;
		
		return (a)?1:-1;
	}
	static public int compare(int a, int b) {
		return a < b ? -1 : a == b ? 0 : 1;
	}

	static public int compare(long a, long b) {
		return a < b ? -1 : a == b ? 0 : 1;
	}

	static public int compare(double a, double b) {
		return Double.compare(a, b);
	}
}
