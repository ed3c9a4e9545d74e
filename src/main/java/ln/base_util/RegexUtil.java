package ln.base_util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class RegexUtil {

	private static final String SPECIAL_CHARS = ".$|()[{^?*+\\";

	/**
	 *  Splits the string at delimiter symbols which may be regular expression metacharacters.
	 */
	public static String[] split(@NotNull final String text, final char delimiter) {
		if (SPECIAL_CHARS.indexOf(delimiter) != -1) {
			//dont interpret the symbol as a regex metacharacter
			return Pattern.compile(Character.toString(delimiter), Pattern.LITERAL)
					      .split(text, text.length() + 1); //+1 to prevent loosing trailing strings
		} else {
			return text.split(Character.toString(delimiter), text.length() + 1); //+1 to prevent loosing trailing strings
		}
	}

	/**
	 * Searches a pattern within a text and returns the first match.
	 *
	 * @param pattern  what to look for
	 * @param text where to find
	 * @return the first matching subsequence of the text, or an empty sequence if there is no match.
	 */
	public static CharSequence findFirstMatch(@NotNull Pattern pattern, @NotNull final CharSequence text) {
		Matcher matcher = pattern.matcher(text);
		return matcher.find() ? text.subSequence(matcher.start(), matcher.end()) : "";
	}

	private RegexUtil() { }
}
