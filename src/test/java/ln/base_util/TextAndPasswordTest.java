/*
 * Checks that passwords survive an encode and decode round trip without being stored as readable
 * text, and that the byte-to-string helpers decode with the named charsets.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import org.junit.jupiter.api.Test;

class TextAndPasswordTest {

	@Test
	void passwordRoundTripsAndIsNotStoredPlain() {
		String password = "pässwörd€";
		byte[] stored = PasswordUtil.encodePassword(password);
		assertEquals(password, PasswordUtil.decodePassword(stored));
		// Read back as Windows-1252, the stored bytes must match neither the plain password nor
		// its plain Base64 form.
		assertNotEquals(password, TextFileUtil.fromByteArrayWindows1252(stored));
		assertNotEquals(Base64.encode(password), TextFileUtil.fromByteArrayWindows1252(stored));
		// Bytes that did not come from encodePassword must make decoding throw rather than return
		// text.
		assertThrows(RuntimeException.class, () -> PasswordUtil.decodePassword("abc".getBytes()));
	}

	@Test
	void decodesBytesInTheirCharset() throws Exception {
		assertEquals("€A", TextFileUtil.fromByteArrayWindows1252(new byte[] { (byte) 0x80, 0x41 }));
		assertEquals("€", TextFileUtil.fromByteArrayUTF8(new byte[] { (byte) 0xE2, (byte) 0x82, (byte) 0xAC }));
		assertEquals("Ab", TextFileUtil.fromByteArrayUSASCII(new byte[] { 0x41, 0x62 }));
		// On macOS the rest is skipped, because the MacRoman helper is expected to throw only on
		// other systems.
		assumeFalse(SystemUtil.isMac_OS_X());
		assertThrows(IllegalStateException.class, () -> TextFileUtil.fromByteArrayMacRoman(new byte[] { 0x41 }));
	}
}
