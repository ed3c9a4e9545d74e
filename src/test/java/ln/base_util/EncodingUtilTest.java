/*
 * Checks EncodingUtil's URL encoding and decoding, the parsing of key-value strings into
 * Properties, and HTML and line-break escaping. It also covers CSV character replacement and the
 * readers and writers bound to fixed charsets. File checks write into a JUnit temporary folder and
 * compare lengths in bytes, which depend on the charset.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncodingUtilTest {

	@Test
	void encodesAndDecodesUrls() {
		// The line feed is dropped entirely and the space becomes %20.
		assertEquals("a%20b%2F%2541", EncodingUtil.encodeURLRemoveLineFeeds("a b\n%2F%41"));
		// A carriage return is kept as %0D, é is written as its two UTF-8 bytes, and ~ stays
		// literal.
		assertEquals("%C3%A9%2B%0D~", EncodingUtil.encodeURLRemoveLineFeeds("é+\r~"));
		// A surrogate pair is encoded as one code point of four UTF-8 bytes.
		assertEquals("%F0%9F%98%80", EncodingUtil.encodeURLRemoveLineFeeds("\uD83D\uDE00"));
		assertNull(EncodingUtil.encodeURLRemoveLineFeeds(null));
		assertEquals("a+b%2F", EncodingUtil.tokenToURLEncodedUTF8("a b/"));
		// This variant's output holds no percent sign, yet fromURLEncodedUTF8 still restores the
		// input.
		String jnlp = EncodingUtil.tokenToURLEncodedUTF8ForJNLP("a b/é%");
		assertFalse(jnlp.contains("%"));
		assertEquals("a b/é%", EncodingUtil.fromURLEncodedUTF8(jnlp));
		assertEquals("a b", EncodingUtil.fromURLEncodedUTF8("a+b"));
		assertThrows(IllegalArgumentException.class, () -> EncodingUtil.fromURLEncodedUTF8("%zz"));
	}

	@Test
	void parsesKeyValueLines() {
		Properties props = new Properties();
		// Parts split on & and keys split from values on =, while quotes keep & and = literal. The
		// empty key in =v and the empty part between && are skipped. k=a=b loses its second =, and
		// X is stored as x with the flag true.
		EncodingUtil.loadGetCommandProps(props, "X=1&\"a&b\"=\"2=3\"&=v&&k=a=b&e=%E2%82%AC", true);
		assertEquals(4, props.size());
		assertEquals("1", props.getProperty("x"));
		assertEquals("2=3", props.getProperty("a&b"));
		assertEquals("ab", props.getProperty("k"));
		assertEquals("€", props.getProperty("e"));

		Properties post = new Properties();
		// %80 decodes to €, the Windows-1252 byte for that sign, and with false the key keeps its
		// case.
		EncodingUtil.loadPostCommandProps(post, "Euro=%80", false);
		assertEquals("€", post.getProperty("Euro"));
	}

	@Test
	void escapesAndUnescapesText() {
		assertEquals("&lt;a&amp;b&gt; &auml;", EncodingUtil.toHTML("<a&b> ä"));
		assertEquals("<a&b> ä", EncodingUtil.fromHTML("&lt;a&amp;b&gt; &auml;"));
		// Going by the results, decodeHTMLEscapeCharacters turns characters into entities and
		// encodeHTMLEscapeCharacters does the reverse.
		assertEquals("a&lt;b&amp;c&gt;", EncodingUtil.decodeHTMLEscapeCharacters("a<b&c>"));
		assertEquals("a<b&c>", EncodingUtil.encodeHTMLEscapeCharacters("a&lt;b&amp;c&gt;"));
		assertNull(EncodingUtil.encodeHTMLEscapeCharacters(null));

		String encoded = EncodingUtil.encodeCRLF("a\r\nb\rc\nd");
		// All three line-ending forms become the same marker, and decoding gives \n for each of
		// them.
		assertEquals("a\\_CRLF_\\b\\_CRLF_\\c\\_CRLF_\\d", encoded);
		assertEquals("a\nb\nc\nd", EncodingUtil.decodeCRLF(encoded));
		assertNull(EncodingUtil.encodeCRLF(""));
		assertNull(EncodingUtil.decodeCRLF(null));

		String csv = "a\tb\"c\r\nd";
		String escaped = EncodingUtil.replaceCharactersForCSV(csv, false);
		assertEquals("a_0x09_b_0x22_c_0x13__0x0A_d", escaped);
		assertEquals(csv, EncodingUtil.replaceCharactersForCSV(escaped, true));
		assertEquals("", EncodingUtil.replaceCharactersForCSV(null, false));

		assertEquals(SystemUtil.isMac_OS_X() ? "\n" : "\r\n", EncodingUtil.getLineSeparator());
	}

	@Test
	void filesReadBackInTheirCharset(@TempDir Path dir) throws Exception {
		File file = dir.resolve("text").toFile();
		try (BufferedWriter writer = EncodingUtil.createFileWriterWindows1252(file, false)) {
			writer.write("€ä");
		}
		// Windows-1252 stores € and ä in one byte each. In UTF-8 they take three bytes and two,
		// five in all, because the second writer appends.
		assertEquals(2, file.length());
		try (BufferedReader reader = EncodingUtil.createFileReaderWindows1252(file)) {
			assertEquals("€ä", reader.readLine());
		}

		try (BufferedWriter writer = EncodingUtil.createFileWriterUTF8(file, false)) {
			writer.write("€");
		}
		try (BufferedWriter writer = EncodingUtil.createFileWriterUTF8(file, true)) {
			writer.write("ä");
		}
		assertEquals(5, file.length());
		try (BufferedReader reader = EncodingUtil.createFileReaderUTF8(file)) {
			assertEquals("€ä", reader.readLine());
		}

		try (BufferedWriter writer = EncodingUtil.createFileWriterLocalSystem(file)) {
			writer.write("plain");
		}
		try (BufferedReader reader = EncodingUtil.createFileReaderUSASCII(file)) {
			assertEquals("plain", reader.readLine());
		}
		// The local-system writer encodes with the file.encoding property.
		assertArrayEquals("plain".getBytes(System.getProperty("file.encoding")), Files.readAllBytes(file.toPath()));
	}
}
