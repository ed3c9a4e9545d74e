/*
 * Flattens a map of collections into Tuple pairs, e.g. {a=[1,2], b=[]} gives (a,1), (a,2).
 */
package ln.base_util;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class StreamUtil {

	private StreamUtil() {
		assert false: "util class instantiated";
	}

	@NotNull
	public static <T, U> Stream<Tuple<T, U>> convertToTupleStream(@NotNull Map<T, ? extends Collection<? extends U>> map) {
		return map.entrySet().stream().flatMap(e -> {
			// A null collection value throws NullPointerException.
			return e.getValue().stream().map((o) -> new Tuple<>(e.getKey(), o));
		});
	}

}
