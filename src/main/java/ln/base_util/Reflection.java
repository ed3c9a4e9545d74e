package ln.base_util;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to mark places, where a reflection is used.
 * For convenience, it also contains:
 * <ul>
 * <li>a place where the caller is referenced by name.</li>
 * </ul>
 */
@Retention(RetentionPolicy.SOURCE)
@Repeatable(Reflection.Reflections.class)
public @interface Reflection {

	/**
	 * @return the class' name, which uses the represented instance!
	 */
	String callerClassName();

	public @interface Reflections {
		Reflection[] value();
	}

}
