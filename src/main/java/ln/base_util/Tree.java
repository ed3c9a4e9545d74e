/*
 * Exposes a tree as a root and each parent's child iterator.
 */
package ln.base_util;

import java.util.Iterator;

public interface Tree<T> {

	T getRoot();

	Iterator<? extends T> getChildren(T parent);

}
