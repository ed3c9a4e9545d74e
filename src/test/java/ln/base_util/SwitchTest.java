/*
 * Checks the fluent Switch. The first when clause that matches gives the value, and values and
 * defaults may be given directly or as suppliers. A ConstantSwitch is built once and then
 * evaluated against several inputs.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class SwitchTest {

	@Test
	void firstMatchingConditionWinsLazily() {
		// The supplier for "A" would fail if it were called, so a branch that does not match is
		// never evaluated. "B" matches the second clause, ahead of the predicate that accepts
		// everything.
		Optional<Integer> result = Switch.<String, Integer>create("B")
				.when("A").then(() -> fail("evaluated a condition that did not match"))
				.when("C", "B").then(2)
				.when(s -> true).then(3)
				.defaultValue(9)
				.evaluate();
		assertEquals(Optional.of(2), result);
		assertEquals(Optional.of("null"), Switch.<String, String>create(null).when("A").then("a").when((String) null).then("null").evaluate());
	}

	@Test
	void defaultUsedElseEmpty() {
		assertEquals(Optional.of(9), Switch.<String, Integer>create("Z").when("A", "B").then(1).defaultValue(() -> 9).evaluate());
		// With no match and no default the result is empty.
		assertEquals(Optional.empty(), Switch.<String, Integer>create("Z").when("A").then(1).evaluate());

		Switch.ConstantSwitch<String, String> constant = Switch.<String, String>createConstant()
				.when("ABC", "DEF").then("found")
				.when(s -> s.startsWith("X")).then(() -> "x");
		assertEquals(Optional.empty(), constant.evaluate("QQQ"));
		assertEquals(Optional.of("found"), constant.evaluate("DEF"));
		assertEquals(Optional.of("x"), constant.evaluate("XYZ"));
		assertEquals(Optional.of("none"), constant.defaultValue("none").evaluate("QQQ"));
	}
}
