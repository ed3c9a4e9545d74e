/*
 * Mutable box for one value; the no-argument constructor leaves it null.
 */
package ln.base_util;

public class ObjectHolder<T> {

	private T value;
	
	public ObjectHolder() {
		
	}

	public ObjectHolder(T value) {
		this.value = value;
	}

	public T getObject() {
		return value;
	}

	public void setObject(T value) {
		this.value = value;
	}
}
