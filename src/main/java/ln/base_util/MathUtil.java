package ln.base_util;

public class MathUtil {

	private MathUtil() {
		throw new AssertionError("You should not create an instance of this class.");
	}

	
	public static double pow(double base, double exponent) {
		return Math.pow(base, exponent);
	}

	public static double sqrt(double value) {
		return Math.sqrt(value);
	}

	public static double toRadians(double degrees) {
		return Math.toRadians(degrees);
	}

	public static double round(double value, int precision) {
		if (Double.isInfinite(value) || Double.isNaN(value)) {
			return value;
		}

		return round(value * pow(10d, precision)) / pow(10d, precision);
	}

	public static long round(double value) {
		long result = Math.round(Math.abs(value));
		return value < 0 ? -result : result;
	}

	public static float min(float o1, float o2) {
		return o1 <= o2 ? o1 : o2;
	}

	public static double min(double o1, double o2) {
		return o1 <= o2 ? o1 : o2;
	}

	public static int min(int o1, int o2) {
		return o1 <= o2 ? o1 : o2;
	}

	/**
	 *  Gets the min or max bound in case the value is smaller than min or
	 *  bigger than max.
	 */
	public static int minMax(int set, int min, int max) {
		if (set < min) {
			return min;
		}

		return min(set, max);
	}


	public static float max(float o1, float o2) {
		return o1 >= o2 ? o1 : o2;
	}

	public static double max(double o1, double o2) {
		return o1 >= o2 ? o1 : o2;
	}

	public static int max(int o1, int o2) {
		return o1 >= o2 ? o1 : o2;
	}

	/**
	 * Returns the maximum in an array of integers.
	 *
	 * @param values An array of integers
	 * @return The maximum
	 */
	public static int max(int[] values) {
		int max = values[0];
		for (int i = 1; i < values.length; ++i) {
			if (max < values[i]) {
				max = values[i];
			}
		}
		return max;
	}

	public static float atLeastZero(float set) {
		return set > 0 ? set : 0;
	}

	public static double atLeastZero(double set) {
		return set > 0 ? set : 0;
	}

	public static int atLeastZero(int set) {
		return set > 0 ? set : 0;
	}

	public static double ceil(double value) {
		return Math.ceil(value);
	}

	public static double floor(double a) {
		return Math.floor(a);
	}

	public static float abs(float value) {
		return Math.abs(value);
	}

	public static double abs(double value) {
		return Math.abs(value);
	}

	public static long abs(long value) {
		return Math.abs(value);
	}

	public static double cos(double value) {
		return Math.cos(value);
	}

	public static double sin(double value) {
		return Math.sin(value);
	}

	public static boolean isZero(double number) {
        return equalsPrecision6(number, 0d);
    }

	/**
	 * Returns true on additive overflow.
	 *
	 * @param a first operand
	 * @param b second operand
	 * @return true on additive overflow
	 */
	public static boolean isAdditiveOverflow(double a, double b) {
		if (a > 0 && b > 0){
			if (b > Double.MAX_VALUE - a) {
				return true;
			}
		}
		if (a < 0 && b < 0) {
			if (b < -Double.MAX_VALUE - a) {
				return true;
			}
		}
		// no overflow
		return false;
	}

	/**
	 * Returns true on additive overflow.
	 *
	 * @param a first operand
	 * @param b second operand
	 * @return true on additive overflow
	 */
	public static boolean isAdditiveOverflow(long a, long b) {
		// If the signs of the operands are different, the sum cannot overflow:
		// (a ^ b) is negative exactly when the signs differ.
		if ((a ^ b) < 0) {
			return false;
		}
		// Here both operands have the same sign. On overflow the sign of
		// (a + b) differs from the sign of a, so (a ^ (a + b)) is negative.
		return (a ^ (a + b)) < 0;
	}

	/**
	 * Returns true if number1 and number2 are equal after rounding to 6 decimal places.
	 * @param number1 the first number
	 * @param number2 the second number
	 * @return true if number1 and number2 are equal up to the 6th decimal place
	 */
	public static boolean equalsPrecision6(double number1, double number2) {
		return Math.round(number1 * 1e6) == Math.round(number2 * 1e6);
	}
}
