/*
 * Checks Base64 encoding and decoding of text and bytes, including every one of the 256 byte
 * values. It also checks that long output is wrapped into lines and how each decoder reports
 * malformed input.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Base64Test {

	@Test
	void roundTripsBytesAndText() throws Exception {
		assertEquals("SGVsbG8=", Base64.encode("Hello"));
		assertEquals("SGk=", new String(Base64.encode("Hi".getBytes())));
		assertEquals("Hello", Base64.decode("SGVsbG8="));
		assertArrayEquals("Hi".getBytes(), Base64.decode("SGk=".getBytes()));
		byte[] all = new byte[256];
		for (int i = 0; i < all.length; i++) {
			all[i] = (byte) i;
		}
		assertArrayEquals(all, Base64.decode(Base64.encode(all)));
		assertEquals("Ä€", Base64.decodethrowRuntimeNullToNull(Base64.encode("Ä€")));
		assertNull(Base64.decodethrowRuntimeNullToNull(null));
	}

	@Test
	void wrapsLinesAt76AndRejectsBadLength() throws Exception {
		// 57 input bytes fill one 76-character line, so 117 bytes give two full lines and a short
		// third line.
		String encoded = Base64.encode("x".repeat(57 * 2 + 3));
		String[] lines = encoded.split("\n");
		assertEquals(3, lines.length);
		assertEquals(76, lines[0].length());
		assertEquals(76, lines[1].length());
		assertEquals("x".repeat(117), Base64.decode(encoded));

		// A length of 3 is not a multiple of 4; decode throws the checked format exception, and
		// the runtime variant throws IllegalArgumentException.
		Base64.Base64FormatException bad = assertThrows(Base64.Base64FormatException.class, () -> Base64.decode("SGV"));
		assertEquals("Invalid length.", bad.getMessage());
		assertThrows(IllegalArgumentException.class, () -> Base64.decodethrowRuntimeNullToNull("SGV"));
	}
}
