package ln.base_util;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cache<T> implements Serializable {
	// only works to find a object
	// NOT: used for pool or other way to provide new instances
	// if you dont want to handle your reference
	
	private final Map<T, T> map = new ConcurrentHashMap<T, T>();
	
	public T cache(T obj) {
		T t = map.get(obj);
		if (t == null) {
			t = map.putIfAbsent(obj, obj);
			if (t == null)
				return obj;
		}
		return t;
	}
}
