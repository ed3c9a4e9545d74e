package ln.base_util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public final class StringUtil {
	/**
	 * @return the String with leading and trailing whitespace removed or {@code null}
	 * 		   if the String had only whitespace.
	 */
	public static String trimToNull(String value) {
		if (value != null) {
			value = value.trim();
			if (value.length() == 0 ) {
				value = null;
			}
		}
		return value;
	}
	
	/**
	 * @return the String with leading and trailing whitespace removed or an empty
	 * 		   String (length 0) if the String was null
	 */
	public static String trimToZeroLength(String value) {
		if (value == null) return "";
		return value.trim();
	}
	
	/**
	 * @return the text cut to at most {@code max} characters or
	 * 		   null if the input string was null
	 */
	public static String trimToLength(String text, int max) {
		if (text == null) return null;
		if (text.length() > max) {
			text = text.substring(0, max);
		}
		return text;
	}
	
	/**
	 * @return a new String with trailing newline and space characters removed by determining the last character of
	 * 		   the input string which is not a newline or a space.
	 */
	public static String trimAndRemoveLastEmptyLines(String source) {
		char[] chars = source.toCharArray();
		int endIndex;
		for (endIndex = chars.length-1; endIndex >= 0; endIndex--) {
			if (chars[endIndex] == '\n' || chars[endIndex] == ' ') {
				continue;
			}
			break;
		}
		return source.substring(0, endIndex+1);
	}
	
	/**
	 * @return if the char is a viewable char, like a digit or letter,
	 * 		   some special characters (.,;: _-) and a viewable space
	 */
	public static boolean isViewableChar(char value) {
		return Character.isLetterOrDigit(value) || ",.;:-_ #'+*~!\"§$%&/()=?{[]}@€<>|^".indexOf(value) != -1;
	}
	
	public static String getString(int length, char fillCharacter) {
		char[] value = new char[length];
		for (int i=0; i<value.length; i++) {
			value[i] = fillCharacter;
		}
		return new String(value);
	}
	
	/**
	 * Returns a new String in which all occurrences of {@code remove} within the original string
	 * have been removed. If there are no occurrences the original string is returned
	 */
	public static String remove(final String original, final String remove) {
		return replace(original, remove, null);
	}
	
	/**
	 * Returns a new String in which all occurrence of {@code replace} within the original string have been
	 * replaced with {@code replaceWith}. If there are no occurrences the original string is returned
	 * @param original The String used as base for replacing occurrences
	 * @param replace The String which determines all parts which are in {@code original} must be replaced in the result
	 * @param replaceWith The String to replace the parts of {@code original}
	 */
	public static String replace(final String original, final String replace, final String replaceWith) {
		return replace(original, replace, replaceWith, false);
	}
	
	/**
	 * Returns a new String in which all occurrence of {@code replace} within the original string have been
	 * replaced with {@code replaceWith}. If there are no occurrences the original string is returned
	 * @param original The String used as base for replacing occurrences
	 * @param replace The String which determines all parts which are in {@code original} must be replaced in the result
	 * @param replaceWith The String to replace the parts of {@code original}
	 * @param ignoreCase determines whether search and replacement ignore the case or not
	 */
	public static String replace(final String original, final String replace, final String replaceWith, 
									final boolean ignoreCase) {
		return replace(original, replace, replaceWith, ignoreCase, false);
	}
	
	/**
	 * Returns a new String in which all occurrence of {@code replace} within the original string have been
	 * replaced with {@code replaceWith}. If there are no occurrences the original string is returned.
	 * If {@code replaceWithIsTransient} is false (default) and {@code replace} contains {@code replaceWith},
	 * the replacement is repeated on the result until no further occurrences are found.
	 * If it is true the replacement is done only once.
	 * @param original The String used as base for replacing occurrences
	 * @param replace The String which determines all parts which are in {@code original} must be replaced in the result
	 * @param replaceWith The String to replace the parts of {@code original}
	 * @param ignoreCase determines whether search and replacement ignore the case or not
	 * @param replaceWithIsTransient determines that {@code replaceWith} string does not produce new occurrences
	 *                               hence it makes no sens to loop-substitute
	 */
	public static String replace(final String original, final String replace, final String replaceWith, 
									final boolean ignoreCase, boolean replaceWithIsTransient) {
		if (original == null) return null;
		if (replace == null || replace.length() == 0) return original;
		String replaceWithLocal = replaceWith == null ? "" : replaceWith;
		if (replace.equals(replaceWithLocal)) return original;
		String workOriginal;
		String workReplace;
		if (ignoreCase) {
			workOriginal = original.toLowerCase();
			workReplace = replace.toLowerCase();
		} else {
			workOriginal = original;
			workReplace = replace;
		}
		int length = workReplace.length();
		int begin = 0;
		int index = workOriginal.indexOf(workReplace);
		if (index == -1) return original;
		StringBuilder result = new StringBuilder();
		while (index != -1) {
			result.append(original.substring(begin, index));
			result.append(replaceWithLocal);
			begin = index + length;
			index = workOriginal.indexOf(workReplace, begin);
		}
		result.append(original.substring(begin));
		if (replaceWithIsTransient || !workReplace.contains(replaceWithLocal)) {
			return result.toString();
		} else {
			return replace(result.toString(), workReplace, replaceWithLocal, ignoreCase);
		}
	}
	/**
	 * @return {@code true} if both strings are null or their hashcodes are equal and the string content equal, false in all other cases.
	 */
	public static boolean equalStrings(@Nullable String a, @Nullable String b) {
		if (a == null) return b == null;
		if (b == null) return false;
		if (a.hashCode() != b.hashCode()) return false;
		return a.equals(b);
	}
	
	public static boolean equalsIgnoreCase(String a, String b) {
		if (a == null) return b == null;
		return a.equalsIgnoreCase(b);
	}
	
	public static String replaceChars(String string, String toBeReplaced, String replaceWith) {
		if (string == null) return null;
		StringBuilder result = new StringBuilder(string);
		replaceChars(result, toBeReplaced, replaceWith);
		return result.toString();
	}
	
	public static void replaceChars(StringBuilder string, String toBeReplaced, String replaceWith) {
		if (string == null || toBeReplaced.isEmpty()) return;
		// The search goes on at the replacement, so four spaces shrink to one when two become one.
		// A replacement that holds the searched text is skipped, or it would be found again.
		final int skip = replaceWith.contains(toBeReplaced) ? replaceWith.length() : 0;
		int index = string.indexOf(toBeReplaced);
		while (index != -1) {
			string.replace(index, index + toBeReplaced.length(), replaceWith);
			index = string.indexOf(toBeReplaced, index + skip);
		}
	}
	
	/**
	 * A simple string function which splits {@code string} into multiple logical lines. The lines are separated
	 * at newlines or after the last occurence of a {@code separator} before {@code limit} characters. If this is not
	 * possible the string is split exactly at the limit and if even those parts are too long the same logic is applied
	 * to all
	 * @param string the string to be split at appropriate places
	 * @param limit the maximum of characters per line
	 * @param separator the character string where the split is to occur if possible
	 * @return an array of logical lines of a maximum length of {@code limit}
	 */
	public static String[] lineBreak(String string, final int limit, String separator) {
		if (string.length() <= limit) return new String[] {string};
		List<String> lines = new ArrayList<>();
		while (string.length() > limit) {
			String line = string.substring(0, limit);
			// break at line breaks
			int nl = line.indexOf('\n');
			if (nl != -1) {
				line = line.substring(0, nl);
				string = string.substring(nl+1, string.length());
			} else {
				// break at last index of separator
				int last = line.lastIndexOf(separator);
				if (last != -1) {
					line = line.substring(0, last + separator.length());
					string = string.substring(last + separator.length(), string.length());
				} else {
					//then break at boundary
					string = string.substring(limit, string.length());
				}
			}
			lines.add(line);
		}
		if (string.endsWith("\n")) {
			string = string.substring(0, string.length()-1);
		}
		// detect all newline characters
		int nl;
		while ((nl = string.indexOf('\n')) != -1) {
			String line = string.substring(0, nl);
			string = string.substring(nl+1, string.length());
			lines.add(line);
		}
		// last line
		lines.add(string);
		return lines.toArray(new String[0]);
	}
	
	public static int convertMnemonic(char mnemonic) {
		int m = mnemonic;
		if (m >= 'a' && m <= 'z') {
			m = m - 'a' + 'A';
		}
		return m;
	}
	
	/**
	 * @param string A String to be checked for emptiness
	 * @return true if the param is null or has a length of 0.
	 */
	public static boolean isEmpty(final String string) {
		return string == null || string.isEmpty();
	}
	
	/**
	 * Prepares the provided name for searching: the name is trimmed and
	 * double spaces are replaced by single ones.
	 * Note: The original name is unchanged
	 */
	public static String enhanceNameForSearch(String name) {
		if (name == null) return "";
		String result = name.trim();
		result = replaceChars(result, "  ", " ");
		return result;
	}
	
	/**
	 * Creates a new name with respect to {@code existingNames} suffixing {@code name} with a distinct number.
	 * @param existingNames A set of names to be considered not to select for the new unique name
	 * @param name the name to be taken as basis for created the new unique name
	 * @return the new name with a number suffixed
	 * @see #stripNumericSuffix(String)
	 */
	public static String createUniqueName(Set<String> existingNames, String name) {
		// in case it already has a number suffixed strip it off
		String baseName = stripNumericSuffix(name);
		String newName = name;
		int count = 0;
		// make the name unique by appending a number if the name is already used
		while (existingNames.contains(newName)) {
			newName = count == 0 ? baseName : baseName + "_" + count;
			count++;
		}
		return newName;
	}
	
	/**
	 * @return Transforms the string list to a single string where all elements are separated by {@code separator}
	 */
    public static String transformStringListToString(List<String> stringList, String separator) {
        if (stringList == null || stringList.isEmpty()) return "";
        StringBuilder buffer = new StringBuilder();
        Iterator<String> iter = stringList.iterator();
        while (iter.hasNext()) {
            String s = iter.next();
            buffer.append(s);
            if (iter.hasNext()) {
                buffer.append(separator);
            }
        }
        return buffer.toString();
    }
    
	/**
	 * @param head a String to be compared
	 * @param tail a String to compared with
	 * @return returns {@code 0} if both are null, {@code -1} if {@code head} is null and {@code tail} not null and
	 *         {@code 1} if {@code head} is not null and {@code tail} is null.
	 *         Otherwise the return value is calculated using {@link String#compareTo(String)}
	 */
	public static int nullsafeCompareTo(String head, String tail) {
		if (head == null && tail == null) return 0;
		if (head == null ^ tail == null) return head == null ? -1 : 1;
		return head.compareTo(tail);
	}
	
	/**
	 * @return null if param is {@code null} or empty; otherwise the string with its first character transformed to uppercase.
	 */
	public static String firstCharToUpperCase(String string) {
		if (isEmpty(string)) return null;
		return Character.toUpperCase(string.charAt(0)) + string.substring(1);
	}
	
	/**
	 * @return null if param is {@code null} or empty; otherwise the string with its first character transformed to lowercase.
	 */
	public static String firstCharToLowerCase(String string) {
		if (isEmpty(string)) return null;
		return Character.toLowerCase(string.charAt(0)) + string.substring(1);
	}
	
	public static String prefix(@Nullable String string, char separator) {
		if (string == null) return null;
		int pos = string.lastIndexOf(separator);
		return pos == -1 ? string : string.substring(0, pos);
	}

	public static String replaceAllJavaControlChars(@Nullable String string) {
    	if (isEmpty(string)) return "";
    	StringBuilder buffer = new StringBuilder();
    	for (char character : string.toCharArray()) {
    		JavaControlChar controlChar = JavaControlChar.of(character);
    		if (controlChar != null) {
    			buffer.append(controlChar.getEscapeRepresentationToPrint()); 
    		} else {
        		buffer.append(character);
        	}
    	}
    	return buffer.toString();
    }
    
    public static boolean hasStringEscapedJavaControlChar(@Nullable String string) {
    	if (isEmpty(string)) return false;
    	char[] chars = string.toCharArray();
    	for (char c : chars) {
			if (JavaControlChar.of(c) != null) {
				return true;
			}
		}
    	return false;
    }
    
    public enum JavaControlChar {
    	TAB('\t', "\\t"),
    	CARRIAGE_RETURN('\r', "\\r"),
    	LINE_FEED('\n', "\\n"),
    	FORM_FEED('\f', "\\f"),
    	BACKSPACE('\b', "\\b");
    	
    	private Character character;
		private String escapeRepresentation;

		private JavaControlChar(char character, String escapeRepresentation) {
			this.character = character;
			this.escapeRepresentation = escapeRepresentation;
		}
    	
    	public String getEscapeRepresentationToPrint() {
			return escapeRepresentation;
		}
    	
    	public static JavaControlChar of(char character) {
    		for (JavaControlChar controlChar : JavaControlChar.values()) {
				if (controlChar.character.equals(character)) {
					return controlChar;
				}
			}
    		return null;
    	}
    }
    
    private static String stripNumericSuffix(String name) {
        char[] chars = name.toCharArray();
        int i = chars.length - 1;
        for (; i>=0; i--) {
            if (Character.isDigit(chars[i])) {
                continue;
            }
            break;
        }
        if (i <= 0) return name;
        if (chars[i] != '_' || i == (chars.length - 1)) return name;
        return name.substring(0, i);
    }
	private StringUtil() {
		throw new AssertionError("snh: Don't use");
	}
}
