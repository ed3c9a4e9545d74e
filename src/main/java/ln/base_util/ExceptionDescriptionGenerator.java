/*
 * Supplies, when called, a non-null text describing an exception.
 */
package ln.base_util;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface ExceptionDescriptionGenerator {
    @NotNull
    String generateExceptionDescription();
}
