/*
 * Gathers character-set and escaping helpers: readers and writers bound to a fixed charset,
 * percent-encoding and decoding of URL text, and parsing of key=value&key=value lines into
 * Properties. It also converts HTML entities and swaps line breaks and other characters for text
 * tokens. Percent signs in tokens produced for JNLP are hidden behind a placeholder, and urlDecode
 * restores them before decoding, so both directions must go through these methods as a pair.
 * encodeCRLF/decodeCRLF and replaceCharactersForCSV likewise rely on their own placeholder tables.
 * All state is static and built once at class load: the chosen Windows-1252 name, the reserved
 * character set and the CSV token map.
 */
package ln.base_util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.jetbrains.annotations.Nullable;

public class EncodingUtil
{
    public final static String CRLF = "\r\n";
    public final static String LF = "\n";
    public final static String CR = "\r";

    /**
     * Single token that encodeCRLF writes for every CRLF, CR or LF, and that decodeCRLF turns back
     * into LF.
     */
    private final static String crlfPlaceholder = "\\_CRLF_\\";

    public final static byte[] ZERO_LENGTH_BYTE_ARRAY = new byte[0];

    public static final String UTF_8 = "UTF-8";

    /**
     * Resolved once at class load: the Windows-1252 name when the runtime supports it, otherwise
     * ISO-8859-1. Every Windows-1252 reader, writer, encoder and loadPostCommandProps uses this
     * name.
     */
    static final String windows1252Charset = pickWindows1252Charset();

    static final String macRomanCharset = "MacRoman";

    static final String usAsciiCharset = "US-ASCII";

    /**
     * Text standing in for '%'. tokenToURLEncodedUTF8ForJNLP writes it and urlDecode maps it back
     * to '%'.
     */
    private static final String percentPlaceholder = "_F_P7638_";

    private static final Charset utf8Charset = Charset.forName(UTF_8);

    private static String pickWindows1252Charset()
    {
        if (Charset.isSupported("WINDOWS-1252"))
        {
            return "WINDOWS-1252";
        }

        return "ISO-8859-1";
    }

    private EncodingUtil()
    {
        // Throwing, not just being private, also blocks instances created through reflection.
        throw new UnsupportedOperationException("no instance allowed!");
    }

    public static BufferedWriter createFileWriterLocalSystem(final File file)
            throws IOException
    {
        // The charset comes from the file.encoding system property. The file is truncated, not
        // appended to. The caller owns the returned writer and must close it to flush and release
        // the file.
        final String charsetName = defaultFileEncoding();

        final OutputStream fileOutputStream = new FileOutputStream(file);
        final OutputStreamWriter outputStreamWriter =
                new OutputStreamWriter(fileOutputStream, charsetName);

        return new BufferedWriter(outputStreamWriter);
    }

    public static BufferedWriter createFileWriterWindows1252(
            final File file, final boolean append) throws IOException
    {
        // append true keeps existing content and writes after it; false truncates the file.
        final OutputStream fileOutputStream
                = new FileOutputStream(file, append);
        final OutputStreamWriter outputStreamWriter
                = new OutputStreamWriter(
                fileOutputStream, windows1252Charset);

        return new BufferedWriter(outputStreamWriter);
    }


    public static BufferedReader createFileReaderWindows1252(final File file)
            throws IOException
    {
        final InputStream fileInputStream = new FileInputStream(file);
        final InputStreamReader inputStreamReader
                = new InputStreamReader(
                fileInputStream, windows1252Charset);

        return new BufferedReader(inputStreamReader);
    }

    public static BufferedWriter createFileWriterUTF8(
            final File file, final boolean append) throws IOException
    {
        final OutputStream fileOutputStream
                = new FileOutputStream(file, append);
        final OutputStreamWriter outputStreamWriter =
                new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);

        return new BufferedWriter(outputStreamWriter);
    }

    public static BufferedReader createFileReaderUTF8(final File file)
            throws IOException
    {
        final InputStream fileInputStream = new FileInputStream(file);
        final InputStreamReader inputStreamReader
                = new InputStreamReader(
                fileInputStream, StandardCharsets.UTF_8);

        return new BufferedReader(inputStreamReader);
    }

    public static BufferedReader createFileReaderUSASCII(final File file)
            throws IOException
    {
        final InputStream fileInputStream = new FileInputStream(file);
        final InputStreamReader inputStreamReader
                = new InputStreamReader(
                fileInputStream, StandardCharsets.US_ASCII);

        return new BufferedReader(inputStreamReader);
    }

    private static String defaultFileEncoding()
    {
        return System.getProperty("file.encoding");
    }

    /**
     * Goes through urlDecode, so the JNLP placeholder is also mapped back to '%' before decoding.
     */
    public static String fromURLEncodedUTF8(final String value)
    {
        return urlDecode(value, UTF_8);
    }

    /**
     * Drops every LF; a CR is not dropped and becomes %0D. Unreserved letters, digits, -_.~ and
     * the reservedChars set are kept as they are. A %XX triplet is kept only when it decodes to a
     * reserved character, and everything else is percent-encoded as UTF-8. Example: "a b\n%2F%41"
     * gives "a%20b%2F%2541". %2F decodes to '/', but %41 decodes to 'A', which is not reserved, so
     * its '%' becomes %25. Null returns null.
     */
    public static String encodeURLRemoveLineFeeds(final String text)
    {
        if (text == null)
        {
            return null;
        }

        final StringBuilder sb = new StringBuilder();
        for (int idx = 0; idx < text.length(); idx++)
        {
            final char ch = text.charAt(idx);
            if (ch == LF.charAt(0))
            {
                continue;
            }

            final boolean preserveCharacter =
                    (ch >= 'A' && ch <= 'Z')
                            || (ch >= 'a' && ch <= 'z')
                            || (ch >= '0' && ch <= '9')
                            || ch == '-'
                            || ch == '_'
                            || ch == '.'
                            || ch == '~';

            if (preserveCharacter || reservedChars.contains(ch))
            {
                sb.append(ch);
            }
            else if (ch == '%' && text.length() > idx + 2
                    && isEncodedTriplet(text.substring(idx, idx + 3)))
            {
                sb.append(text.charAt(idx)).append(text.charAt(idx + 1))
                        .append(text.charAt(idx + 2));
                // Skips the two following characters already copied; the loop's own increment
                // moves past the third.
                idx += 2;
            }
            else
            {
                // Encodes one code point at a time, so a surrogate pair stays whole; a non-ASCII
                // character yields one triplet per UTF-8 byte, so 'é' gives %C3%A9.
                final int end = idx + Character.charCount(text.codePointAt(idx));
                sb.append(percentEncode(text.substring(idx, end)));
                idx = end - 1;
            }
        }
        return sb.toString();
    }

    private static String percentEncode(String value)
    {
        byte[] bytes = value.getBytes(utf8Charset);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
        {
            // For %X, Formatter prints a negative byte as its unsigned value, so the byte 0xC3
            // appears as C3.
            sb.append("%").append(String.format("%02X", b));
        }
        return sb.toString();
    }


    public static String getLineSeparator()
    {
        // Returns LF only when SystemUtil.isMac_OS_X() is true; all other systems get CRLF.
        return SystemUtil.isMac_OS_X()
                ? LF
                : CRLF;
    }

    private static String urlDecode(final String value, final String charset)
    {
        if (value == null)
        {
            return null;
        }

        // The placeholder is replaced first so text produced by tokenToURLEncodedUTF8ForJNLP
        // decodes back to the original token. URLDecoder then turns '+' into a space and throws
        // IllegalArgumentException on a malformed % sequence, which is not caught here.
        final String valueWithDecodedPercentChars
                = StringUtil.replace(value, percentPlaceholder, "%");

        try
        {
            return URLDecoder.decode(valueWithDecodedPercentChars, charset);
        }
        catch (UnsupportedEncodingException e)
        {
            // Only an unknown charset name reaches here, and it is rethrown unchecked.
            throw new IllegalArgumentException("snh!", e);
        }
    }

    public static String tokenToURLEncodedUTF8ForJNLP(String token)
    {
        if (token == null)
        {
            return null;
        }
        // Every '%' of the encoded token is replaced by the placeholder, e.g. "a b/" becomes
        // "a+b%2F" and then "a+b_F_P7638_2F". urlDecode reverses both steps.
        return StringUtil.replace(tokenToURLEncodedUTF8(token), "%",
                percentPlaceholder);
    }

    public static String tokenToURLEncodedUTF8(final String token)
    {
        if (token == null)
        {
            return null;
        }
        // URLEncoder encodes a space as '+' and keeps letters, digits and . - * _ unchanged.
        return URLEncoder.encode(token, StandardCharsets.UTF_8);
    }

    public static void loadGetCommandProps(
            Properties props,
            final String postBodyLine, boolean toLowerCaseKeys)
    {
        // Keys and values are decoded as UTF-8.
        parseCommandProps(props, postBodyLine, UTF_8, toLowerCaseKeys);
    }

    public static void loadPostCommandProps(
            final Properties props,
            final String line, final boolean toLowerCaseKeys)
    {
        // Keys and values are decoded with windows1252Charset rather than UTF-8.
        parseCommandProps(props, line, windows1252Charset, toLowerCaseKeys);
    }

    /**
     * Splits pairs on '&' and key from value on '=', ignoring both while inside double quotes; the
     * quote marks themselves are dropped. Splitting happens before URL decoding, so an encoded %26
     * or %3D stays inside its key or value. Example: x=1&"a&b"=2 stores x=1 and a&b=2. A later
     * unquoted '=' inside a value is skipped, so k=a=b stores k=ab.
     */
    private static void parseCommandProps(
            final Properties props,
            final String line,
            final String charset,
            final boolean toLowerCaseKeys)
    {
        StringBuilder keySb = new StringBuilder();
        StringBuilder valueSb = new StringBuilder();

        boolean isValue = false;
        boolean quotationMarksOpen = false;
        for (int i = 0; i < line.length(); i++)
        {
            char ch = line.charAt(i);
            if (ch == '"')
            {
                // A toggle, so an unbalanced quote keeps the rest of the line in the current key
                // or value.
                quotationMarksOpen = !quotationMarksOpen;
                continue;
            }

            if (!quotationMarksOpen && ch == '&')
            {
                putProperty(
                        props,
                        urlDecode(keySb.toString(), charset),
                        urlDecode(valueSb.toString(), charset),
                        toLowerCaseKeys);
                isValue = false;
                keySb = new StringBuilder();
                valueSb = new StringBuilder();
                continue;
            }

            if (!quotationMarksOpen && ch == '=')
            {
                isValue = true;
                continue;
            }

            if (isValue)
            {
                valueSb.append(ch);
            }
            else
            {
                keySb.append(ch);
            }
        }
        // Flushes the last pair, which has no trailing '&'. An empty line yields an empty key,
        // which putProperty ignores.
        putProperty(
                props,
                urlDecode(keySb.toString(), charset),
                urlDecode(valueSb.toString(), charset),
                toLowerCaseKeys);
    }

    private static void putProperty(
            final Properties props,
            final @Nullable String key, final String value,
            final boolean toLowerCase)
    {
        // Empty keys, as from "&&" or "=v", are skipped. A repeated key overwrites the earlier
        // value.
        if (key == null || key.length() == 0)
        {
            return;
        }

        String cookedKey = key;
        if (toLowerCase)
        {
            // The no-argument toLowerCase uses the default locale.
            cookedKey = cookedKey.toLowerCase();
        }

        props.setProperty(cookedKey, value);
    }

    public static String fromHTML(final String htmlText)
    {
        // commons-lang turns HTML entities back into characters; toHTML below does the reverse.
        return StringEscapeUtils.unescapeHtml(htmlText);
    }

    public static String toHTML(final String htmlText)
    {
        return StringEscapeUtils.escapeHtml(htmlText);
    }

    public static String fromByteArrayUTF8(
            final byte[] bytes, final int start, final int length)
    {
        // The String constructor replaces malformed UTF-8 sequences with the replacement character
        // instead of throwing.
        return new String(bytes, start, length, StandardCharsets.UTF_8);
    }

    public static String fromByteArrayUTF8(final byte[] bytes)
    {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] toByteArrayUTF8(final String text)
    {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] toByteArrayWindows1252(final String text)
    {
        try
        {
            // The charset name is looked up on each call, and the checked exception is wrapped as
            // IllegalStateException.
            return text.getBytes(windows1252Charset);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static String encodeHTMLEscapeCharacters(String xhtmlString)
    {
        if (xhtmlString == null)
        {
            return null;
        }
        // Turns the three entities back into characters. replaceAll takes a regex, but these
        // patterns contain no special characters. Null returns null.
        return xhtmlString.replaceAll("&amp;", "&").replaceAll("&lt;", "<").
                replaceAll("&gt;", ">");

    }

    public static String decodeHTMLEscapeCharacters(String xhtmlString)
    {

        // '&' is replaced first so the ampersands added for '<' and '>' are not escaped again:
        // "a<b&c" gives "a&lt;b&amp;c".
        return xhtmlString.replaceAll("&", "&amp;").replaceAll("<", "&lt;").
                replaceAll(">", "&gt;");
    }

    /**
     * Kept literally by encodeURLRemoveLineFeeds and accepted as decoded triplets by
     * isEncodedTriplet. It is the RFC 3986 reserved set without '+', so '+' is percent-encoded as
     * %2B. The static block fills it at class load, before any method can use it.
     */
    private static final Set<Character> reservedChars
            = new HashSet<Character>();

    static
    {
        reservedChars.add('!');
        reservedChars.add('*');
        reservedChars.add('\'');
        reservedChars.add('(');
        reservedChars.add(')');
        reservedChars.add(';');
        reservedChars.add(':');
        reservedChars.add('@');
        reservedChars.add('&');
        reservedChars.add('=');
        reservedChars.add('$');
        reservedChars.add(',');
        reservedChars.add('/');
        reservedChars.add('?');
        reservedChars.add('#');
        reservedChars.add('[');
        reservedChars.add(']');
    }

    public static String encodeCRLF(String value)
    {
        // Both null and an empty string return null, not the empty string.
        if (value == null || value.length() == 0)
        {
            return null;
        }
        // CRLF is replaced first so each pair becomes one placeholder; replacing CR or LF first
        // would leave two. In "a\r\nb\rc", the letters end up separated by one placeholder each.
        value = StringUtil.replace(value, CRLF, crlfPlaceholder);
        value = StringUtil.replace(value, CR, crlfPlaceholder);
        value = StringUtil.replace(value, LF, crlfPlaceholder);
        return value;
    }

    public static String decodeCRLF(String value)
    {
        if (StringUtil.isEmpty(value))
        {
            return null;
        }
        // Every placeholder becomes LF, so CRLF and CR line breaks come back as LF. Null or empty
        // input also gives null.
        return StringUtil.replace(value, crlfPlaceholder, LF);
    }

    /**
     * Character-to-token table used by replaceCharactersForCSV for LF, tab, CR and double quote.
     * No token contains any of these four characters.
     */
    private static final Map<String, String> csvEscapes
            = new HashMap<String, String>();

    static
    {
        csvEscapes.put(LF, "_0x0A_");
        csvEscapes.put("\t", "_0x09_");
        csvEscapes.put(CR, "_0x13_");
        csvEscapes.put("\"", "_0x22_");
    }

    /**
     * Replaces line feeds, carriage returns, tabs and double quotes with
     * placeholder tokens, or the tokens with those characters again.
     *
     * @param textToImport the text to escape or un-escape
     * @param reverse      when true, un-escape; else, escape
     * @return The escaped (un-escaped) text, or an empty string for null or
     *         empty input
     */
    public static String replaceCharactersForCSV(
            final String textToImport,
            final boolean reverse)
    {
        if (textToImport != null && textToImport.length() != 0)
        {
            final Map<String, String> cookedEscapes
                    = new HashMap<String, String>();
            // Reverse builds the inverted map, from token to character.
            if (reverse)
            {
                for (Map.Entry<String, String> entry
                        : csvEscapes.entrySet())
                {
                    cookedEscapes.put(entry.getValue(), entry.getKey());
                }
            }
            else
            {
                cookedEscapes.putAll(csvEscapes);
            }

            String cookedString = textToImport;

            // HashMap order is unspecified. In the forward direction this does not matter, because
            // no token contains any replaced character.
            for (Map.Entry<String, String> entry
                    : cookedEscapes.entrySet())
            {
                cookedString = StringUtil.replace(
                        cookedString, entry.getKey(), entry.getValue());
            }

            return cookedString;
        }
        return "";

    }

    private static boolean isEncodedTriplet(final String tripletOrEnclosing)
    {
        try
        {
            // Asserts only run with -ea. Without them, a shorter or non-% string still goes
            // through the decode inside the try block.
            assert tripletOrEnclosing.length() == 3;
            assert tripletOrEnclosing.startsWith("%");
            // Uses the full UTF-8 decode path, including placeholder replacement. Invalid hex such
            // as %zz throws and yields false, and %2F decodes to '/' and yields true. %C3 alone
            // decodes to a replacement character and yields false.
            final String singleChar = fromURLEncodedUTF8(tripletOrEnclosing);
            return reservedChars.contains(singleChar.charAt(0));
        }
        catch (Exception e)
        {
            return false;
        }

    }

}
