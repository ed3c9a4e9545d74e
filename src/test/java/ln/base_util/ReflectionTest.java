/*
 * Checks how ReflectionUtil picks a constructor from runtime arguments and how it finds methods
 * and fields. It also checks ClassUtil's helpers for cloning, parameter matching and naming. The
 * nested classes supply overloads and an inherited private field to choose among.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReflectionTest {

	/**
	 * Holds a private field that Sample inherits, so a field lookup by name must search
	 * superclasses.
	 */
	static class Base {
		private String name = "base";
	}

	static class Sample extends Base {
		private final String made;

		Sample() {
			made = "none";
		}

		Sample(int number) {
			made = "int " + number;
		}

		Sample(Integer number, String text) {
			made = "Integer " + number + text;
		}

		Sample(Object number, Object text) {
			made = "Object " + number + text;
		}

		/**
		 * Throws so the caller can check that it sees the constructor's own exception.
		 */
		Sample(String text) {
			throw new IllegalStateException(text);
		}
	}

	/**
	 * An Integer is both a Number and a Comparable, so neither constructor is more specific than
	 * the other.
	 */
	static class Ambiguous {
		Ambiguous(Number number) {
		}

		Ambiguous(Comparable<?> comparable) {
		}
	}

	static class Inner implements Serializable {
		List<String> items = new ArrayList<>(List.of("a"));
	}

	@Test
	void createsInstancesByMatchingArguments() throws Exception {
		assertEquals("none", ReflectionUtil.newInstanceForClass(Sample.class).made);
		assertEquals("int 5", ReflectionUtil.newInstanceForClass(Sample.class, 5).made);
		// Among the constructors that fit, the most specific wins: Integer, String over Object,
		// Object. A Double fits only Object, Object.
		assertEquals("Integer 5x", ReflectionUtil.newInstanceForClass(Sample.class, 5, "x").made);
		assertEquals("Object 5.0x", ReflectionUtil.newInstanceForClass(Sample.class, 5.0, "x").made);
		// null fits any reference parameter, so the most specific pair is still chosen.
		assertEquals("Integer nullx", ReflectionUtil.newInstanceForClass(Sample.class, null, "x").made);
		assertEquals("abc", ReflectionUtil.newInstanceForClassName("java.lang.StringBuilder", "abc").toString());
		assertEquals("int 7", ReflectionUtil.newInstanceForConstructor(Sample.class.getDeclaredConstructor(int.class), 7).made);

		// The constructor's IllegalStateException reaches the caller with its message, not
		// wrapped.
		assertEquals("boom", assertThrows(IllegalStateException.class, () -> ReflectionUtil.newInstanceForClass(Sample.class, "boom")).getMessage());
		assertTrue(assertThrows(RuntimeException.class, () -> ReflectionUtil.newInstanceForClassName("no.such.Clazz")).getMessage().startsWith("Class not found"));
		assertTrue(assertThrows(RuntimeException.class, () -> ReflectionUtil.newInstanceForClass(Sample.class, 1, 2, 3)).getMessage().startsWith("Constructor not found"));
		assertThrows(IllegalArgumentException.class, () -> ReflectionUtil.newInstanceForClass(Ambiguous.class, 1));
	}

	@Test
	void findsMethodsAndFields() throws Exception {
		// Integer arguments find substring(int, int), so boxed arguments match primitive
		// parameters.
		Method substring = ReflectionUtil.getMethod(String.class, "substring", 1, 3);
		assertEquals("bc", substring.invoke("abcd", 1, 3));
		assertThrows(NoSuchMethodException.class, () -> ReflectionUtil.getMethod(String.class, "substring", "x"));

		Sample sample = ReflectionUtil.newInstanceForClass(Sample.class);
		// name is private to Base, yet it is found through a Sample instance.
		ReflectionUtil.setFieldValue(sample, "name", "changed");
		assertEquals("changed", ReflectionUtil.<Sample, String> getFieldValue(sample, "name"));
		assertTrue(ReflectionUtil.hasFieldValue(sample, "made"));
		assertFalse(ReflectionUtil.hasFieldValue(sample, "missing"));
		assertThrows(RuntimeException.class, () -> ReflectionUtil.getFieldValue(sample, "missing"));
		assertThrows(RuntimeException.class, () -> ReflectionUtil.setFieldValue(sample, "missing", 1));
	}

	@Test
	void classHelpers() throws Exception {
		Inner original = new Inner();
		Inner copy = ClassUtil.cloneBySerialization(original);
		assertNotSame(original.items, copy.items);
		assertEquals(original.items, copy.items);
		assertNull(ClassUtil.cloneBySerialization(null));

		// int accepts an Integer, Number accepts a Long and String accepts null. int does not
		// accept a Long, and a mismatch in count fails.
		assertTrue(ClassUtil.checkParams(new Class[] { int.class, Number.class, String.class }, new Object[] { 1, 2L, null }, false));
		// With the last flag true, the int and Number pair given 1 and 2L no longer matches.
		assertFalse(ClassUtil.checkParams(new Class[] { int.class, Number.class }, new Object[] { 1, 2L }, true));
		assertFalse(ClassUtil.checkParams(new Class[] { int.class }, new Object[] { 1L }, false));
		assertFalse(ClassUtil.checkParams(new Class[] { String.class }, new Object[] { "a", "b" }, false));
		assertFalse(ClassUtil.checkParams(new Class[] { String.class, String.class }, new Object[] { "a" }, false));
		// Simple class names are used, and a null argument is shown as null.
		assertEquals("String.substring(Integer, null)", ClassUtil.getMethodName("abc", "substring", new Object[] { 1, null }));
		assertEquals("(String)", ClassUtil.getParameterNames(new Object[] { "a" }));
		assertEquals("C", ClassUtil.getObjectNameFromClassName("a.b.C"));
		assertEquals("int, Map$Entry", ClassUtil.toString(new Class[] { int.class, java.util.Map.Entry.class }));
	}
}
