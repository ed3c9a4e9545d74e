/*
 * Dispatches an input to a registered ClassOperator whose class accepts it and returns that
 * operator's result. Null input yields null, and an input that no operator accepts throws
 * IllegalArgumentException.
 */
package ln.base_util;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClassOperators<T, R> implements Function<T, R> {
	private final Set<ClassOperator<T, ?, R>> operators = new HashSet<>();	
	
	@Override
	public @Nullable R apply(@Nullable T c) {
		if (c == null)
			return null;
		
		// The set is a HashSet, so when several operators accept one input (for example Number and
		// Integer), which one runs depends on iteration order.
		for (ClassOperator<T, ?, R> conv : operators) {
			if (conv.test(c)) {
				return conv.apply(c);
			}
		}
		throw new IllegalArgumentException(String.format("can not convert '%s'", c.getClass()));
	}

	public void add(@NotNull ClassOperator<T, ?, R> op) {
		// Because operator equality is by class alone, a second operator for an already registered
		// class is rejected even if its function differs.
		if (operators.contains(op))
			throw new IllegalArgumentException(String.format("operator '%s' already exists", op));
		
		operators.add(op);
	}
	
	public <C> void add(@NotNull Class<C> type, @NotNull Function<C, R> op) {
		add(ClassOperator.onFunction(type, op));
	}	
	
	public void remove(@Nullable ClassOperator<T, ?, R> op) {
		operators.remove(op);
	}
}
