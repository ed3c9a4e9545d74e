/*
 * Decodes byte arrays to Strings using charset names from EncodingUtil; an
 * UnsupportedEncodingException is rethrown as an unchecked IllegalStateException, so callers need
 * no catch for it.
 */
package ln.base_util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class TextFileUtil {
	public static String fromByteArrayUSASCII(byte[] bytes) throws IOException {
		return decode(bytes, EncodingUtil.usAsciiCharset);
	}
	
	public static String fromByteArrayMacRoman(byte[] bytes) {
		// Mac Roman decoding is refused, before any bytes are read, on every system whose os.name
		// does not start with "mac os x" in any case.
		if (!SystemUtil.isMac_OS_X()) throw new IllegalStateException("call only an Mac!");
		return decode(bytes, EncodingUtil.macRomanCharset);
	}
	
	private static String decode(byte[] bytes, String charset) {
		try {
			return new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String fromByteArrayWindows1252(byte[] bytes) {
		try {
			return new String(bytes, EncodingUtil.windows1252Charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	public static String fromByteArrayUTF8(byte[] bytes) {
		try {
			return new String(bytes, EncodingUtil.UTF_8);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
