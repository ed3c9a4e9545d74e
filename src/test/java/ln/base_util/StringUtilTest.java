/*
 * Checks StringUtil's trimming, replacing and formatting helpers, line breaking, unique-name
 * creation, control-character escaping and null-safe comparison. It also checks RegexUtil's
 * literal split and first match.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class StringUtilTest {

	@Test
	void editsStrings() {
		assertNull(StringUtil.trimToNull("  "));
		assertEquals("a", StringUtil.trimToNull(" a "));
		assertEquals("", StringUtil.trimToZeroLength(null));
		assertEquals("ab", StringUtil.trimToLength("abc", 2));
		assertNull(StringUtil.trimToLength(null, 2));
		// Trailing blank lines and spaces go, while the leading space stays.
		assertEquals(" ab", StringUtil.trimAndRemoveLastEmptyLines(" ab \n \n"));
		assertEquals("xxx", StringUtil.getString(3, 'x'));
		assertEquals("abc", StringUtil.remove("a-b-c", "-"));
		// Removal repeats on its own result: removing ab from aabb leaves ab, which is removed
		// again.
		assertEquals("", StringUtil.remove("aabb", "ab"));
		assertEquals("a1b1", StringUtil.replace("a.b.", ".", "1"));
		// By default replacement also repeats, so aaaa becomes aa and then a; with the flags false
		// and true a single pass leaves aa.
		assertEquals("a", StringUtil.replace("aaaa", "aa", "a"));
		assertEquals("aa", StringUtil.replace("aaaa", "aa", "a", false, true));
		// The flag true matches without regard to case; without it only the exact aB is replaced.
		assertEquals("x-x", StringUtil.replace("Ab-aB", "ab", "x", true));
		assertEquals("Ab-x", StringUtil.replace("Ab-aB", "aB", "x"));
		assertEquals("abc", StringUtil.replace("abc", "", "x"));
		assertEquals("a+b+", StringUtil.replaceChars("a--b--", "--", "+"));
		// The preemptive timeout makes a replacement that contains its own target fail the check
		// instead of stalling the run.
		assertEquals("a--b", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> StringUtil.replaceChars("a-b", "-", "--")));
		assertEquals("ab", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> StringUtil.replaceChars("ab", "", "x")));
		assertEquals("a b", StringUtil.enhanceNameForSearch("  a     b "));
		assertEquals("", StringUtil.enhanceNameForSearch(null));
		assertEquals("a, b", StringUtil.transformStringListToString(List.of("a", "b"), ", "));
		assertEquals("", StringUtil.transformStringListToString(List.of(), ", "));
		assertEquals("Abc", StringUtil.firstCharToUpperCase("abc"));
		assertEquals("aBC", StringUtil.firstCharToLowerCase("ABC"));
		assertNull(StringUtil.firstCharToUpperCase(""));
		assertEquals("a.b", StringUtil.prefix("a.b.c", '.'));
		assertEquals("abc", StringUtil.prefix("abc", '.'));
	}

	@Test
	void lineBreakBreaksAtNewlinesSeparatorsAndTheLimit() {
		assertArrayEquals(new String[] { "short" }, StringUtil.lineBreak("short", 8, " "));
		assertArrayEquals(new String[] { "ab", "cdefg" }, StringUtil.lineBreak("ab\ncdefg", 5, " "));
		// A line ends after the last separator that fits, here "one two " at 8 characters; a word
		// with no separator is cut at the limit.
		assertArrayEquals(new String[] { "one two ", "three" }, StringUtil.lineBreak("one two three", 8, " "));
		assertArrayEquals(new String[] { "abcd", "efgh", "ij" }, StringUtil.lineBreak("abcdefghij", 4, " "));
		// A trailing newline adds no empty line.
		assertArrayEquals(new String[] { "abcd", "e", "f" }, StringUtil.lineBreak("abcde\nf\n", 4, " "));
	}

	@Test
	void createUniqueNameAddsANumberNoNameHas() {
		Set<String> existing = Set.of("doc", "doc_1");
		// A trailing _number is taken off before counting, so doc_1 also yields doc_2; a name made
		// only of digits gets a suffix of its own.
		assertEquals("doc_2", StringUtil.createUniqueName(existing, "doc"));
		assertEquals("doc_2", StringUtil.createUniqueName(existing, "doc_1"));
		assertEquals("new", StringUtil.createUniqueName(existing, "new"));
		assertEquals("2024_1", StringUtil.createUniqueName(Set.of("2024"), "2024"));
	}

	@Test
	void showsJavaControlCharsAsEscapes() {
		assertEquals("a\\tb\\r\\n\\f\\b", StringUtil.replaceAllJavaControlChars("a\tb\r\n\f\b"));
		assertEquals("", StringUtil.replaceAllJavaControlChars(null));
		assertTrue(StringUtil.hasStringEscapedJavaControlChar("a\nb"));
		// Only real control characters count, not their escaped spellings.
		assertFalse(StringUtil.hasStringEscapedJavaControlChar("a\\nb"));
		assertEquals(StringUtil.JavaControlChar.TAB, StringUtil.JavaControlChar.of('\t'));
		assertNull(StringUtil.JavaControlChar.of('t'));
	}

	@Test
	void comparesAndTestsNullSafely() {
		assertTrue(StringUtil.equalStrings(null, null));
		assertFalse(StringUtil.equalStrings("a", null));
		assertFalse(StringUtil.equalStrings(null, "a"));
		assertTrue(StringUtil.equalStrings("a", new String("a")));
		assertTrue(StringUtil.equalsIgnoreCase("ABC", "abc"));
		assertTrue(StringUtil.equalsIgnoreCase(null, null));
		assertFalse(StringUtil.equalsIgnoreCase("a", null));
		assertEquals(0, StringUtil.nullsafeCompareTo(null, null));
		assertEquals(-1, StringUtil.nullsafeCompareTo(null, "a"));
		assertEquals(1, StringUtil.nullsafeCompareTo("a", null));
		assertTrue(StringUtil.nullsafeCompareTo("a", "b") < 0);
		assertTrue(StringUtil.isEmpty(null));
		assertTrue(StringUtil.isEmpty(""));
		assertFalse(StringUtil.isEmpty(" "));
		assertTrue(StringUtil.isViewableChar('€'));
		assertTrue(StringUtil.isViewableChar('ä'));
		assertFalse(StringUtil.isViewableChar('\t'));
		assertEquals('A', StringUtil.convertMnemonic('a'));
		assertEquals('1', StringUtil.convertMnemonic('1'));
	}

	@Test
	void regexHelpersSplitLiterallyAndFindTheFirstMatch() {
		// The separator is taken literally even when it is a regex metacharacter, and trailing
		// empty parts are kept, unlike String.split.
		assertArrayEquals(new String[] { "a", "b", "", "" }, RegexUtil.split("a.b..", '.'));
		assertArrayEquals(new String[] { "a", "b|c" }, RegexUtil.split("a+b|c", '+'));
		assertArrayEquals(new String[] { "a", "b", "" }, RegexUtil.split("a,b,", ','));
		assertEquals("12", RegexUtil.findFirstMatch(Pattern.compile("\\d+"), "ab12cd34"));
		// No match gives an empty string, not null.
		assertEquals("", RegexUtil.findFirstMatch(Pattern.compile("\\d+"), "abc"));
	}
}
