package ln.base_util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class to provide a C like (or lazy for that matter) switch like structure to switch on some object often found in
 * String or all kind of object, to add some return value for the matching case and optional return value for the lack
 * of a matching case.
 * The classes name is prefixed with "{@code Constant}" if after a match request the switch remains to be a constant.<br/>
 * <br/>
 * Use examples:<br/>
 * <p>
 * <code> {@code var result = Switch.createConstant()
 *     .when("ABC", "DEF").then("found somwehere");
 * result.evaluate("QQQ");} => {@code empty optional}</code> <br/>
 * <code> {@code result.evaluate("DEF")} => {@code Optional["found somwehere"]}</code> <br/>
 * </p>
 * 
 * <p>
 * <code> {@code Switch.create(names.get(i)).
 * 					when(checkInGroup(groupName), "A", "B").then(matchingOptimiseResults(script.getStatements(), i)).
 * 					when("nochwas").then(() -> notMatchingOptimiseResults(script.getStatements())).
 * 					defaultValue(script.getStatements()).
 * 					evaluate();}</code> <br/>
 * </p>
 *
 * @param <T> The type of the switch subject
 * @param <V> The type of the result container
 */
public abstract class Switch<T, V> {
	
	private final List<Condition<T, V>> conditions = new ArrayList<>();
	
	@Nullable private ResultSupplier<V> defaultSupplier;
	
	/**
	 * Factory method to create a {@code Switch} on the desired subject.
	 *
	 * @param subject the subject to switch on
	 * @param <T>     type of the subject
	 * @param <V>     type of the return value
	 * @return a new instance of DefaultSwitch used to define the switch to be a constant expression or returning a evaluation 
	 * 		   dependent result
	 */
	@NotNull
	public static <T, V> DefaultSwitch<T, V> create(@Nullable T subject) {
		return new DefaultSwitch<>(subject);
	}
	
	/**
	 * @return a new instance of ConstantSwitch used on constant expressions to return a result dependent on the 
	 *         evaluation object provided on evaluation
	 * @param <T> type of the evaluation object
	 * @param <V> type of result object to return after evaluation
	 */
	@NotNull
	public static <T, V> ConstantSwitch<T, V> createConstant() {
		return new ConstantSwitch<>();
	}
	
	
	/**
	 * @param expected expected element for the switch to match {@code subject} value against; can be null
	 * @param alternatives optional additional subjects to match against
	 *
	 * @return the resulting predicate object containing all values to match against
	 */
	@SafeVarargs
	final Predicate<? super T> matchesAny(@Nullable T expected, T... alternatives) {
		if (alternatives == null || alternatives.length == 0) {
			return expected == null ? Objects::isNull : expected::equals;
		}
		Set<T> terms = new HashSet<>();
		terms.add(expected);
		Collections.addAll(terms, alternatives);
		return terms::contains;
	}
	
	/**
	 * Defines the default supplier instance which will be used as the result of the evaluation of the {@code Evaluator}.
	 *
	 * @param supplier the default supplier
	 */
	final void setDefaultSupplier(@NotNull ResultSupplier<V> supplier) {
		assert defaultSupplier == null : "Default value supplier already set!";
		defaultSupplier = supplier;
	}
	
	/**
	 * Check and return a result stored in the switch.
	 *
	 * @param object an object to match the condition against
	 * @return the mapped result
	 */
	final Optional<V> findResult(T object) {
		for (Condition<T, V> condition : conditions) {
			if (condition.test(object)) {
				return Optional.of(condition.getResult());
			}
		}
		if (defaultSupplier == null) return Optional.empty();
		return Optional.of(defaultSupplier.get());
	}
	
	/**
	 * Adds a condition to the list of conditions to be checked on evaluation.
	 *
	 * @param condition a condition
	 */
	private void addCondition(@NotNull Condition<T, V> condition) {
		conditions.add(condition);
	}
	
	private abstract static class Condition<T, V> {
		
		private final Predicate<? super T> predicate;
		
		private ResultSupplier<V> supplier;
		
		/**
		 * Instantiate a condition and add it to the list of conditions checked
		 *
		 * @param owner     the switch this condition is part of
		 * @param predicate the predicate to check
		 */
		private Condition(Switch<T, V> owner, Predicate<? super T> predicate) {
			this.predicate = predicate;
			owner.addCondition(this);
		}
		
		/**
		 * Defines the supplier providing the result in case this condition matches
		 *
		 * @param supplier the supplier
		 */
		void setSupplier(@NotNull ResultSupplier<V> supplier) {
			this.supplier = supplier;
		}
		
		/**
		 * Return the test result of this condition
		 *
		 * @param test the object to test against
		 */
		private boolean test(T test) {
			return predicate.test(test);
		}
		
		/**
		 * @return the result of the supplier
		 * @throws NullPointerException in case no supplier was set
		 */
		@NotNull
		private V getResult() {
			return supplier.get();
		}
	}
	
	/**
	 * The result supplier interface providing the result required after the evaluation to an handled switch. Classes
	 * implementing the interface must ensure the invocation returning a not {@code null} value.
	 *
	 * @param <T> type of the result
	 */
	@FunctionalInterface
	public interface ResultSupplier<T> {
		
		/**
		 * Returns a result. The invocation may not return {@code null} in any case.
		 * Supposed to be implemented in case at least one of the switch match statements may invoked on evaluation.
		 *
		 * @return the result
		 */
		@NotNull T get();
		
	}
	
	public static class DefaultCondition<T, V> extends Condition<T, V> {
		
		@NotNull private final DefaultSwitch<T, V> owner;
		
		DefaultCondition(@NotNull DefaultSwitch<T, V> owner, Predicate<? super T> predicate) {
			super(owner, predicate);
			this.owner = owner;
		}
		
		@NotNull
		public DefaultSwitch<T, V> then(@NotNull ResultSupplier<V> supplier) {
			setSupplier(supplier);
			return owner;
		}
		
		@NotNull
		public DefaultSwitch<T, V> then(@NotNull V object) {
			setSupplier(() -> object);
			return owner;
		}
		
	}
	
	public static class DefaultSwitch<T, V> extends Switch<T, V> {
		
		@Nullable private final T subject;
		
		private DefaultSwitch(@Nullable T subject) {
			this.subject = subject;
		}
		
		/**
		 * Defines some additional condition to be checked on evaluation.
		 *
		 * @param condition    additional condition predicate
		 */
		@NotNull
		public DefaultCondition<T, V> when(@NotNull Predicate<? super T> condition) {
			return new DefaultCondition<>(this, condition);
		}

		/**
		 * Defines some additional condition condition to be checked on evaluation.
		 *
		 * @param expectedSubject    additional condition predicate
		 * @param alternativeSubject an optional list of further values to match the subject
		 */
		@SafeVarargs
		@NotNull
		public final DefaultCondition<T, V> when(@Nullable T expectedSubject, T... alternativeSubject) {
			return when(matchesAny(expectedSubject, alternativeSubject));
		}
		

		/**
		 * Define the default supplier instance which will be used as the result of the evaluation of the {@code Evaluator}
		 * in case there is no matching case.
		 *
		 * @param supplier the value supplier
		 * @return this
		 */
		@NotNull
		public DefaultSwitch<T, V> defaultValue(@NotNull ResultSupplier<V> supplier) {
			setDefaultSupplier(supplier);
			return this;
		}
		
		/**
		 * Define the default value optionally used as the result of the switch in case no condition matched the subject.
		 *
		 * @param object the default result
		 * @return this
		 */
		@NotNull
		public DefaultSwitch<T, V> defaultValue(@NotNull V object) {
			return defaultValue(() -> object);
		}
		
		/**
		 * Evaluate the switch. This is done in the following steps:
		 * <ol>
		 *     <li>Find the first matching condition and return the result</li>
		 *     <li>Return the default value</li>
		 *     <li>Return an empty optional</li>
		 * </ol>
		 *
		 * @return an optional supplying the resulting value (if any)
		 */
		@NotNull
		public Optional<V> evaluate() {
			return findResult(subject);
		}

	}


	public static class ConstantCondition<T, V> extends Condition<T, V> {
		
		@NotNull private final ConstantSwitch<T, V> owner;
		
		ConstantCondition(@NotNull ConstantSwitch<T, V> owner, Predicate<? super T> predicate) {
			super(owner, predicate);
			this.owner = owner;
		}
		
		@NotNull
		public ConstantSwitch<T, V> then(@NotNull ResultSupplier<V> supplier) {
			setSupplier(supplier);
			return owner;
		}
		
		@NotNull
		public ConstantSwitch<T, V> then(@NotNull V object) {
			setSupplier(() -> object);
			return owner;
		}
		
	}



	public static class ConstantSwitch<T, V> extends Switch<T, V> {


		private ConstantSwitch() {

		}
		/**
		 * Defines some additional  condition to be checked on evaluation.
		 *
		 * @param expectedSubject    additional condition predicate
		 * @param alternativeSubject an optional list of further values to match the subject
		 */
		@SafeVarargs
		@NotNull
		public final ConstantCondition<T,V> when(@Nullable T expectedSubject, T... alternativeSubject) {
			return when(matchesAny(expectedSubject, alternativeSubject));
		}


		/**
		 * Defines some additional condition to be checked on evaluation.
		 *
		 * @param condition    additional condition predicate
		 */
		@NotNull
		public ConstantCondition<T, V> when(@NotNull Predicate<? super T> condition) {
			return new ConstantCondition<>(this, condition);
		}
		/**
		 * Define the default supplier instance which will be used as the result of the evaluation of the {@code Evaluator}
		 * in case there is no matching case.
		 *
		 * @param supplier the value supplier
		 * @return this
		 */
		@NotNull
		public ConstantSwitch<T, V> defaultValue(@NotNull ResultSupplier<V> supplier) {
			setDefaultSupplier(supplier);
			return this;
		}

		/**
		 * Define the default value optionally used as the result of the switch in case no condition matched the subject.
		 *
		 * @param object the default result
		 * @return this
		 */
		@NotNull
		public ConstantSwitch<T, V> defaultValue(@NotNull V object) {
			return defaultValue(() -> object);
		}

		/**
		 * Evaluate the switch. This is done in the following steps:
		 * <ol>
		 *     <li>Find the first matching condition and return the result</li>
		 *     <li>Return the default value</li>
		 *     <li>Return an empty optional</li>
		 * </ol>
		 * @param subject  the subject to match the conditions against
		 *
		 * @return an optional supplying the resulting value (if any)
		 */
		@NotNull
		public Optional<V> evaluate(T subject) {
			return findResult(subject);
		}

	}
}
