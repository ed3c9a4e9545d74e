/*
 * Checks how free user text is rewritten into a query string, and which inputs are refused with a
 * QueryException.
 */
package ln.base_util.queryprocessor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class QueryTest {

	@Test
	void rewritesUserText() throws QueryException {
		// Words are lowercased, given a trailing *, and joined with AND.
		assertEquals("foo* AND bar*", Query.create("foo bar"));
		assertEquals("foo* AND bar*", Query.create("Foo   bar**"));
		// The | operator becomes OR, & becomes AND, and a leading - becomes NOT.
		assertEquals("foo* OR bar*", Query.create("foo | bar"));
		assertEquals("foo* AND bar*", Query.create("foo&bar"));
		assertEquals("NOT foo*", Query.create("-foo"));
		// A quoted phrase is kept as written, with no * added.
		assertEquals("\"exact words\" AND x*", Query.create("\"exact words\" & x"));
		assertEquals("fo?*", Query.create("fo?"));
		// A dot is escaped with a backslash and the rest becomes another prefix part, giving
		// a\.*b*.
		assertEquals("a\\.*b*", Query.create("a.b"));
		assertEquals("a?*b*", Query.create("a?*b"));
		// A camel-case boundary splits the word into prefix parts without an AND between them.
		assertEquals("foo*bar*", Query.create("fooBar"));
		assertEquals("", Query.create(""));
	}

	@Test
	void refusesBadInput() {
		assertTrue(assertThrows(QueryException.class, () -> Query.create("\"open")).getMessage().startsWith("String without closing"));
		assertTrue(assertThrows(QueryException.class, () -> Query.create("a$b")).getMessage().startsWith("Unrecognized input character"));
		// A lone wildcard or operator, or text directly after a closing quote, is refused.
		assertThrows(QueryException.class, () -> Query.create("*"));
		assertThrows(QueryException.class, () -> Query.create("?"));
		assertThrows(QueryException.class, () -> Query.create("-"));
		assertThrows(QueryException.class, () -> Query.create("\"a\"b"));
	}
}
