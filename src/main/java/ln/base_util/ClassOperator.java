/*
 * Pairs a Class token with a conversion. test reports whether an input is an instance of that
 * class, and apply casts the input to it and passes it to onApply. Equality and hash code depend
 * only on the class, so two operators for the same class count as equal, whatever their
 * conversions.
 */
package ln.base_util;

import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

//T => C => R
abstract public class ClassOperator<T, C, R> implements Predicate<T>, Function<T, R> {
	
	@NotNull
	final private Class<C> type;
	
	public ClassOperator(@NotNull Class<C> type) {
		
		this.type = type;
	}
	
	static public <T, C, R> ClassOperator<T, C, R> onFunction(@NotNull Class<C> type, @NotNull Function<C, R> op) {
		return new ClassOperator<T, C, R>(type) {

			@Override
			protected R onApply(C c) {
				return op.apply(c);
			}
		};
	}

	
	@Override
	final public boolean test(T t) {
		return type.isInstance(t);
	}
	
	@Override
	final public R apply(T t) {
		return onApply(type.cast(t));
	}

	
	public int hashCode() {
		return type.hashCode();
	}
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		
		if (!(obj instanceof ClassOperator))
			return false;
		
		ClassOperator<?,?,?> other = (ClassOperator<?,?,?>)obj;
		
		return type.equals(other.type);
	}
	
	protected abstract R onApply(C c);
}
