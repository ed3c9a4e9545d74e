/*
 * Static reflection helpers. checkParams tests whether an argument array fits a parameter-type
 * array, and uses isBoxedMatch to accept a wrapper object for a primitive parameter.
 * getMethodName, getParameterNames and toString build short signatures such as "Foo.run(Integer,
 * String)" from simple class names. cloneBySerialization deep-copies an object by writing it to a
 * byte array and reading it back, so the object graph must be serializable.
 */
package ln.base_util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ClassUtil {

	public static String getObjectNameFromClassName(String classname) {
		if (classname == null)
			return null;
		// lastIndexOf returns -1 when there is no dot, so the whole string is returned; "a.b.C"
		// gives "C".
		return classname.substring(classname.lastIndexOf('.') + 1);
	}

	public static <T> T cloneBySerialization(T obj) throws IOException, ClassNotFoundException {
		if (obj == null)
			return null;

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

		objectOutputStream.writeObject(obj);
		// Closing flushes the object stream, so the byte array holds the complete serialized form
		// before it is read back.
		objectOutputStream.close();

		// GET A COPY OF THE OBJECT
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
		ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);

		T ret = (T) objectInputStream.readObject();
		objectInputStream.close();
		return ret;
	}

	/**
	 * @param strict
	 *            if true, the class of each argument must equal the parameter
	 *            type, if false, an instance of it is enough; a null argument
	 *            always matches
	 */
	public static boolean checkParams(Class[] params, Object[] args, boolean strict) {
		// Mismatched lengths fail at once. Otherwise each argument is checked in turn, and the
		// first argument that does not fit returns false.
		if (params.length != args.length) {
			return false;
		}
		for (int i = 0; i < params.length; i++) {
			if (args[i] == null) {
				continue;
			}
			// A primitive parameter accepts only its exact wrapper class, even when not strict: an
			// int parameter takes an Integer but not a Long.
			if (params[i].isPrimitive()) {
				if (isBoxedMatch(params[i], args[i].getClass())) {
					continue;
				}
				return false;
			}

			// With a Number parameter and an Integer argument, the strict check (exact class)
			// fails, while the non-strict check (isInstance) passes.
			if (strict) {
				if (params[i].equals(args[i].getClass())) {
					continue;
				}
			}
			else {
				if (params[i].isInstance(args[i])) {
					continue;
				}
			}

			// still here?
			return false;
		}

		return true;
	}

	/**
	 * For an object of class a.b.Foo, method "run" and arguments {1, "x"}, this gives
	 * "Foo.run(Integer, String)".
	 */
	public static String getMethodName(Object obj, String method, Object[] args) {
		return obj.getClass().getName().substring(obj.getClass().getName().lastIndexOf('.') + 1) + "." + method + getParameterNames(args);
	}

	/**
	 * A null array gives "()", because toClasses returns null and toString turns null into an
	 * empty string.
	 */
	public static String getParameterNames(Object[] objects) {
		return "(" + toString(toClasses(objects)) + ")";
	}

	public static String toString(Class[] classes) {
		StringBuilder sb = new StringBuilder();
		if (classes == null) {
			return "";
		}

		for (int i = 0; i < classes.length; i++) {
			if (classes[i] == null) {
				sb.append("null");
			}
			else {
				String name = classes[i].getName();
				sb.append(name.substring(name.lastIndexOf('.') + 1));
			}
			if (i < classes.length - 1) {
				sb.append(", ");
			}
		}

		return sb.toString();
	}

	private static Class[] toClasses(Object[] objects) {
		if (objects == null) {
			return null;
		}
		Class classes[] = new Class[objects.length];
		for (int i = 0; i < objects.length; i++) {
			// Null elements stay null in the class array, which toString prints as "null".
			if (objects[i] != null) {
				classes[i] = objects[i].getClass();
			}
		}
		return classes;
	}

	/**
	 * Covers the eight primitive types; void is the only other type for which isPrimitive is true,
	 * and it reaches the throw.
	 */
	private static boolean isBoxedMatch(Class type1, Class type2) {
		if (type1.equals(Boolean.TYPE)) {
			return type2.equals(Boolean.class);
		}
		if (type1.equals(Character.TYPE)) {
			return type2.equals(Character.class);
		}
		if (type1.equals(Byte.TYPE)) {
			return type2.equals(Byte.class);
		}
		if (type1.equals(Short.TYPE)) {
			return type2.equals(Short.class);
		}
		if (type1.equals(Integer.TYPE)) {
			return type2.equals(Integer.class);
		}
		if (type1.equals(Long.TYPE)) {
			return type2.equals(Long.class);
		}
		if (type1.equals(Float.TYPE)) {
			return type2.equals(Float.class);
		}
		if (type1.equals(Double.TYPE)) {
			return type2.equals(Double.class);
		}
		else {
			throw new IllegalStateException("should not happen " + type1);
		}
	}

	// ===============================================================
	// Ctor
	// ===============================================================

	private ClassUtil() {
		// Throwing here stops instantiation even through reflection.
		throw new AssertionError("snh: Don't use");
	}
}
