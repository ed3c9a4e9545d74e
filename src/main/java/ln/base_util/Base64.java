/*
 * Converts between bytes and Base64 text. encode splits each 3 input bytes into four 6-bit values,
 * maps them through a 64-character alphabet, pads the tail with '=' and writes a newline before a
 * group once a line holds 76 characters. decode maps characters back to 6-bit values, skips any it
 * does not recognise, and rebuilds bytes from each group of four. The String overloads wrap the
 * byte versions by converting text to and from Windows-1252 bytes. Bad input is reported through
 * Base64FormatException.
 */
package ln.base_util;

import java.io.ByteArrayOutputStream;

public class Base64 {
	public static class Base64FormatException extends Exception {
		public Base64FormatException(String msg) {
			super(msg);
		}
	}
	
	// =================================================================
	// Static methods
	// =================================================================
	
	public static String encode(String text) {
		return TextFileUtil.fromByteArrayWindows1252(encode(EncodingUtil.toByteArrayWindows1252(text)));		
	}	
	public static String decode(String text) throws Base64FormatException {
		return TextFileUtil.fromByteArrayWindows1252(decode(EncodingUtil.toByteArrayWindows1252(text)));		
	}
	
	/**
	 * Null-tolerant decode for callers that do not want a checked exception: null input gives
	 * null, and a format error becomes an IllegalArgumentException carrying the input text.
	 */
	public static String decodethrowRuntimeNullToNull(String text) {
		if (text == null)
			return null;
		
		try {
			return TextFileUtil.fromByteArrayWindows1252(decode(EncodingUtil.toByteArrayWindows1252(text)));		
		}
		catch (Base64FormatException bfe) {
			throw new IllegalArgumentException("could not convert: " + text);
		}
	}
	
	public static byte[] encode(byte[] data) {
		return Encoder.encode(data);
	}
	
	public static byte[] decode(byte[] data) throws Base64FormatException {
		return Decoder.decode(data);		
	}		
	
	// =================================================================
	// Encoder / decoder tables / subrotines
	// =================================================================
	
	private static class Decoder {
		private static final int firstByte(byte[] sextets, int offset) {
			// Joins all 6 bits of the first value with the top 2 bits of the second; for "TWE="
			// (values 19, 22, 4, 65) this is (19<<2)|(22>>>4) = 76|1 = 77, 'M'.
			return (((sextets[offset] & 0x3F) << 2) | ((sextets[offset + 1] & 0x30) >>> 4));
		}

		private static final int secondByte(byte[] sextets, int offset) {
			return (((sextets[offset + 1] & 0x0F) << 4) | ((sextets[offset + 2] & 0x3C) >>> 2));
		}

		private static final int thirdByte(byte[] sextets, int offset) {
			return (((sextets[offset + 2] & 0x03) << 6) | (sextets[offset + 3] & 0x3F));
		}
		
		/**
		 * Maps an ASCII code to its 6-bit value (A-Z 0-25, a-z 26-51, 0-9 52-61, '+' 62, '/' 63).
		 * '=' gives 65, a marker outside 0-63 that decode checks for padding. Every other code,
		 * including newlines and bytes above 127 (negative after sign extension), gives -1 so
		 * decode skips it.
		 */
		private static final int sextetValue(int sextetCode) {
			if ((sextetCode >= 65) && (sextetCode <= 90))
				return sextetCode - 65;
			if ((sextetCode >= 97) && (sextetCode <= 122))
				return (sextetCode - 97) + 26;
			if ((sextetCode >= 48) && (sextetCode <= 57))
				return (sextetCode - 48) + 52;
			switch (sextetCode) {
				case 43: /* '+' */
					return 62;

				case 47: /* '/' */
					return 63;

				case 61: /* '=' */
					return 65;
			}
			
			return -1;
		}
		
		private static byte[] decode(byte[] data) throws Base64FormatException {
			ByteArrayOutputStream boas = new ByteArrayOutputStream();
			int charIndex = 0;
			// Works on a copy, so the caller's array is not modified.
			byte sextetsToWorkOn[] = new byte[data.length];
			System.arraycopy(data, 0, sextetsToWorkOn, 0, data.length);
			byte byteQuad[] = new byte[4];
			int byteQuadIndex = 0;
			do {
				if (charIndex < sextetsToWorkOn.length) {
					// Fills byteQuad with the next four recognised values, skipping characters
					// that sextetValue rejects. Reaching the end of input with 1 to 3 values
					// pending throws "Invalid length.", while reaching it exactly at a quad
					// boundary returns the bytes decoded so far (empty for empty input).
					do {
						if (byteQuadIndex >= 4)
							break;
						if (charIndex < sextetsToWorkOn.length) {
							int sextet = sextetValue(sextetsToWorkOn[charIndex++]);
							if (sextet >= 0)
								byteQuad[byteQuadIndex++] = (byte) sextet;
							continue;
						}
						if (byteQuadIndex != 0)
							throw new Base64FormatException("Invalid length.");
						else
							return boas.toByteArray();
					} while (true);
					// Padding in the third slot means the quad carries one byte, in the fourth
					// slot two; after either, the break leaves the outer loop, so decoding stops
					// and later characters are ignored. For "TWE=" the fourth slot is 65, so bytes
					// 77 and 97 ("Ma") are written.
					if (byteQuad[2] == 65) {
						boas.write(firstByte(byteQuad, 0));
						break;
					}
					if (byteQuad[3] == 65) {
						boas.write(firstByte(byteQuad, 0));
						boas.write(secondByte(byteQuad, 0));
						break;
					}
					boas.write(firstByte(byteQuad, 0));
					boas.write(secondByte(byteQuad, 0));
					boas.write(thirdByte(byteQuad, 0));
					// Resets the quad so the next four values start at slot 0.
					byteQuadIndex = 0;
					continue;
				}
				return boas.toByteArray();
			} while (true);
			return boas.toByteArray();
		}
	}
	
	private static class Encoder {
		private static final byte alphabet[] = new byte[] { 
			65, // A
			66, // B
			67, // C
			68, // D
			69, // E
			70, // F
			71, // G
			72, // H
			73, // I
			74, // J
			75, // K
			76, // L
			77, // M
			78, // N
			79, // O
			80, // P
			81, // Q
			82, // R
			83, // S
			84, // T
			85, // U
			86, // V
			87, // W
			88, // X
			89, // Y
			90, // Z
			97, // a
			98, // b
			99, // c
			100, // d
			101, // e
			102, // f
			103, // g
			104, // h
			105, // i
			106, // j
			107, // k
			108, // l
			109, // m
			110, // n
			111, // o
			112, // p
			113, // q
			114, // r
			115, // s
			116, // t
			117, // u
			118, // v
			119, // w
			120, // x
			121, // y
			122, // z
			48, // 0
			49, // 1
			50, // 2
			51, // 3
			52, // 4
			53, // 5
			54, // 6
			55, // 7
			56, // 8
			57, // 9
			43, // +
			47, // /
			61 // =
		};

		private static final int getFirstSextet(byte[] octets, int offset) {
			return (octets[offset] & 0xFC) >> 2;
		}

		private static final int getSecondSextet(byte[] octets, int offset) {
			return ((octets[offset] & 0x03) << 4) | ((octets[offset + 1] & 0xF0) >>> 4);
		}

		private static final int getThirdSextet(byte[] octets, int offset) {
			return ((octets[offset + 1] & 0x0F) << 2) | ((octets[offset + 2] & 0xC0) >>> 6);
		}

		private static final int getFourthSextet(byte[] octets, int offset) {
			return octets[offset + 2] & 0x3F;
		}
				
		private static byte[] encode(byte[] bytesToBeEncoded) {
			ByteArrayOutputStream ret = new ByteArrayOutputStream();

			int remaining;
			int octetIndex = 0;
			// At least 4 bytes long, so the sextet helpers can read offset+1 and offset+2 on 1- or
			// 2-byte inputs; the extra slots stay zero and supply the zero low bits of the last
			// character.
			byte[] octetBuffer = new byte[Math.max(bytesToBeEncoded.length, 4)];
			System.arraycopy(bytesToBeEncoded, 0, octetBuffer, 0, bytesToBeEncoded.length);

			int currentLength = 0;
			if (bytesToBeEncoded.length >= 3) {
				int endIndex = bytesToBeEncoded.length;
				// Handles only complete 3-byte groups here; the 0 to 2 leftover bytes are handled
				// after the loop.
				for (; octetIndex + 3 <= endIndex; octetIndex += 3) {
					int a = getFirstSextet(octetBuffer, octetIndex);
					int b = getSecondSextet(octetBuffer, octetIndex);
					int c = getThirdSextet(octetBuffer, octetIndex);
					int d = getFourthSextet(octetBuffer, octetIndex);

					// Here, we line-wrap at 76 characters.
					switch (currentLength) {
						case 73:
							ret.write(alphabet[a]);
							ret.write(alphabet[b]);
							ret.write(alphabet[c]);
							ret.write(10);
							ret.write(alphabet[d]);
							currentLength = 1;
							break;

						case 74:
							ret.write(alphabet[a]);
							ret.write(alphabet[b]);
							ret.write(10);
							ret.write(alphabet[c]);
							ret.write(alphabet[d]);
							currentLength = 2;
							break;

						case 75:
							ret.write(alphabet[a]);
							ret.write(10);
							ret.write(alphabet[b]);
							ret.write(alphabet[c]);
							ret.write(alphabet[d]);
							currentLength = 3;
							break;

						case 76:
							ret.write(10);
							ret.write(alphabet[a]);
							ret.write(alphabet[b]);
							ret.write(alphabet[c]);
							ret.write(alphabet[d]);
							currentLength = 4;
							break;

						default:
							ret.write(alphabet[a]);
							ret.write(alphabet[b]);
							ret.write(alphabet[c]);
							ret.write(alphabet[d]);
							currentLength += 4;
							break;
					}
				}

				// move the remaining bytes to the start of the buffer
				for (int x = 0; x < 3; x++)
					octetBuffer[x] = x < endIndex - octetIndex ? octetBuffer[octetIndex + x] : 0;

				// Leftover count is 0, 1 or 2; the copy loop above moved those bytes to index 0
				// and zeroed the rest, so the tail code can read from offset 0.
				remaining = endIndex - octetIndex;
			}
			else {
				remaining = bytesToBeEncoded.length;
			}
			// 1 or 2 leftover bytes give 2 or 3 characters plus '=' padding to make four. For "Ma"
			// (77, 97) the sextets are 19, 22 and 4, so the result is "TWE=". With no leftover
			// nothing is added.
			switch (remaining) {
				case 2:
					ret.write(alphabet[getFirstSextet(octetBuffer, 0)]);
					ret.write(alphabet[getSecondSextet(octetBuffer, 0)]);
					ret.write(alphabet[getThirdSextet(octetBuffer, 0)]);
					ret.write(61);
					break;

				case 1:
					ret.write(alphabet[getFirstSextet(octetBuffer, 0)]);
					ret.write(alphabet[getSecondSextet(octetBuffer, 0)]);
					ret.write(61);
					ret.write(61);
					break;
			}

			return ret.toByteArray();

		}
	}	
}
