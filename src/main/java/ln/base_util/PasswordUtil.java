/*
 * Turns a password string into reversible encoded bytes and back. Encoding takes the Windows-1252
 * bytes, reverses them, adds a position-based offset to each byte and Base64-encodes the result.
 * Decoding undoes these steps in the opposite order.
 */
package ln.base_util;

import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;

public final class PasswordUtil {
	
	private PasswordUtil() {
		throw new IllegalStateException();
	}

	@NotNull
	public static String decodePassword(byte[] encodedPassword) {
		return TextFileUtil.fromByteArrayWindows1252(decodeBytes(encodedPassword));
	}

	public static byte[] encodePassword(@NotNull String password) {
		return encodeBytes(EncodingUtil.toByteArrayWindows1252(password));
	}

	private static byte[] decodeBytes(byte[] encodedPassword) {
		byte[] decodedPassword;
		try {
			decodedPassword = Base64.decode(encodedPassword);
		} catch (Base64.Base64FormatException e) {
			throw new RuntimeException(e.getMessage());
		}
		// Subtracting before reversing mirrors encodeBytes, which adds after reversing, so each
		// byte loses exactly the offset of the position it was given.
		shiftBytes(decodedPassword, (b, i) -> (byte) (b - i));
		return reverseBytes(decodedPassword);
    }
    
	private static byte[] encodeBytes(byte[] password) {
		byte[] reversed = reverseBytes(password);
		shiftBytes(reversed, (b, i) -> (byte) (b + i));
		return Base64.encode(reversed);
	}
	
	private static byte[] reverseBytes(byte[] bytes) {
		byte[] reversed = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			reversed[bytes.length - i - 1] = bytes[i];
		}
		return reversed;
	}
	
	private static void shiftBytes(byte[] bytes, BiFunction<Byte, Integer, Byte> shiftOperator) {
		for (int i = 0; i < bytes.length; i++) {
			// ^ is XOR, not a power: at i = 0 the offset is 13 * 2 * 7 = 182, at i = 1 it is 13 *
			// 3 * 8 = 312, and the byte cast wraps the sum modulo 256.
			bytes[i] = shiftOperator.apply(bytes[i], 13 * (i ^ 2) * (7 + i));
		}
	}

}
