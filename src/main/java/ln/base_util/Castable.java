/*
 * Default method returns this object cast unchecked to the type parameter T.
 */
package ln.base_util;

import org.jetbrains.annotations.NotNull;

public interface Castable<T> {
	public @NotNull default T getCastedInstance() {
		return (T)this;
	}
}
