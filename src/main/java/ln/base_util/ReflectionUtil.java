package ln.base_util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReflectionUtil {

	/**
	 * Creates a new instance for a given class name.
	 * 
	 * @param clazz
	 *            The class the instance is of.
	 * @param initParams
	 *            The (possible empty) initialization parameters.
	 * @return The new instance.
	 */
	@Reflection(callerClassName = "ClassStringConverterManager")
	@NotNull
	public static <T> T newInstanceForClass(boolean makeAccessible, @NotNull Class<T> clazz, Object... initParams) {
		try {
			Constructor<T> constructor = findConstructor(clazz, initParams);
			if (makeAccessible) {
				constructor.setAccessible(true);
			}
			return newInstanceForConstructor(constructor, initParams);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException("Constructor not found: " + e.getMessage());
		}
	}

	/**
	 * Creates a new instance for a given class name.
	 * 
	 * @param clazz
	 *            The class the instance is of.
	 * @param initParams
	 *            The (possible empty) initialization parameters.
	 * @return The new instance.
	 */
	@NotNull
	public static <T> T newInstanceForClass(@NotNull Class<T> clazz, Object... initParams) {
		return newInstanceForClass(false, clazz, initParams);
	}

	/**
	 * Creates a new instance for a given class name.
	 * 
	 * @param clazzName
	 *            The class name the instance is of.
	 * @param initParams
	 *            The (possible empty) initialization parameters.
	 * @return The new instance.
	 */
	@NotNull
	public static <T> T newInstanceForClassName(boolean makeAccessible, @NotNull String clazzName, Object... initParams) {
		try {
			return newInstanceForClass(makeAccessible, (Class<T>) Class.forName(clazzName), initParams);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("Class not found: " + e.getMessage());
		}
	}

	/**
	 * Creates a new instance for a given class name.
	 * 
	 * @param clazzName
	 *            The class name the instance is of.
	 * @param initParams
	 *            The (possible empty) initialization parameters.
	 * @return The new instance.
	 */
	@NotNull
	public static <T> T newInstanceForClassName(@NotNull String clazzName, Object... initParams) {
		return ReflectionUtil.<T>newInstanceForClassName(false, clazzName, initParams);
	}

	public static <T> T newInstanceForConstructor(Constructor<T> constructor, Object... initParams) {
		try {
			return constructor.newInstance(initParams);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getClass().getName() + ": " + e.getMessage());
		} catch (InstantiationException e) {
			throw new RuntimeException(e.getClass().getName() + ": " + "className: " + constructor.getName());
		} catch (InvocationTargetException e) {
			if (e.getTargetException() instanceof RuntimeException) {
				throw (RuntimeException) e.getTargetException();
			} else {
				throw new RuntimeException(e.getTargetException());
			}
		}
	}

	/**
	 * Retrieves the public method of the given class with the given name whose parameter types
	 * match the given parameters.
	 * 
	 * @throws NoSuchMethodException if no such method exists
	 */
	@NotNull
	public static <T> Method getMethod(@NotNull Class<T> clazz, @NotNull String methodName, Object... initParams) throws NoSuchMethodException {
		for (Method method : clazz.getMethods()) {
			if (!method.getName().equals(methodName)) {
				continue;
			}
			int numberOfParams = initParams == null ? 0 : initParams.length;
			Class<?>[] paramTypes = method.getParameterTypes();
			if (paramTypes.length != numberOfParams) {
				continue;
			}
			if (numberOfParams == 0 || ClassUtil.checkParams(paramTypes, initParams, false)) {
				return method;
			}
		}
		throw new NoSuchMethodException("could not find method for " + clazz.getName() + "." + methodName + ClassUtil.getParameterNames(initParams));
	}

	public static void setFieldValue(@NotNull Object object, @NotNull String fieldName, @Nullable Object fieldValue) {
		try {
			Field field = findFieldOrThrow(object.getClass(), fieldName);
			boolean accessible = field.isAccessible();
			field.setAccessible(true);
			field.set(object, fieldValue);
			field.setAccessible(accessible);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getClass().getName() + ": " + e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	@Nullable
	public static <E, V> V getFieldValue(@NotNull E object, @NotNull String fieldName) {
		try {
			Field field = findFieldOrThrow(object.getClass(), fieldName);
			boolean accessible = field.isAccessible();
			field.setAccessible(true);
			Object fieldValue = field.get(object);
			field.setAccessible(accessible);
			return (V) fieldValue;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getClass().getName() + ": " + e.getMessage());
		}
	}

	public static <E> boolean hasFieldValue(@NotNull E object, @NotNull String fieldName) {
		Field field = findField(object.getClass(), fieldName);
		return field != null;
	}

	/**
	 * Finds a {@link Constructor} for given {@link Class}.
	 */
	@NotNull
	private static <T> Constructor<T> findConstructor(@NotNull Class<T> clazz, Object... initParams) throws NoSuchMethodException {
		Constructor<?>[] constructors = clazz.getDeclaredConstructors();
		Constructor<?> matchingConstructor = null;
		for (Constructor<?> constructor : constructors) {
			int numberOfParams = initParams == null ? 0 : initParams.length;
			Class<?>[] paramTypes = constructor.getParameterTypes();
			if (paramTypes.length != numberOfParams) {
				continue;
			}
			if (numberOfParams == 0) {
				matchingConstructor = constructor;
			} else if (ClassUtil.checkParams(paramTypes, initParams, true)) {
				matchingConstructor = constructor;
				break;
			} else if (ClassUtil.checkParams(paramTypes, initParams, false)) {
				if (matchingConstructor == null) {
					matchingConstructor = constructor;
				} else {
					throw new IllegalArgumentException("Ambigious constructor specification!");
				}
			}
		}
		if (matchingConstructor != null) {
			@SuppressWarnings("unchecked")
			Constructor<T> result = (Constructor<T>) matchingConstructor;
			return result;
		}
		String paramString = ClassUtil.getParameterNames(initParams);
		throw new NoSuchMethodException("could not find Constructor for " + clazz.getName() + paramString);
	}

	@NotNull
	private static <T> Field findFieldOrThrow(@NotNull Class<T> clazz, @NotNull String fieldName) {
		Field field = findField(clazz, fieldName);
		if (field == null) {
			throw new RuntimeException("could not find field for " + clazz.getName() + "." + fieldName);
		}
		return field;
	}

	/**
	 * @return Optional field for given class and for given field name.
	 * Returns null, if the field could not be found in the class hierarchy.
	 */
	private static <T> Field findField(@NotNull Class<T> clazz, @NotNull String fieldName) {
		try {
			return clazz.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			Class<?> superclass = clazz.getSuperclass();
			if (superclass != null) {
				return findField(superclass, fieldName);
			} else {
				return null;
			}
		}
	}
	
	private ReflectionUtil() {
		
	}

}
