package ln.base_util;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThrowableUtil {

	/**
	 * The given {@code throwable} throwable and all its causes, which in turn could have causes as well, 
	 * have its message and stack trace(s) appended to form one string.
	 *
	 * In case {@code throwable} is {@code null}, an empty String is returned.
	 */
	@NotNull
	public static String getMessageAndStackTrace(@Nullable Throwable throwable) {
		return buildMessageChain(throwable, new HashSet<>());
	}

	private static String buildMessageChain(@Nullable Throwable throwable, @NotNull Set<Throwable> visitedThrowables) {
		return Optional.ofNullable(throwable).map(value -> {
			String messageChain = String.format("%s\n%s\n", value.toString(),
					ThrowableUtil.getStackTrace(value.getStackTrace(), true));
			visitedThrowables.add(throwable);
			if (! visitedThrowables.contains(throwable.getCause())) {
				messageChain += Optional.ofNullable(throwable.getCause()).map(cause -> buildMessageChain(cause, visitedThrowables)).orElse("");
			}
			return messageChain;
		}).orElse("");
	}
	
	/**
	 * A method extracting a stack trace of an exception to a string. Every line is started with "at ".
	 * 
	 * @param trace an array of a stack trace elements ordered most recent caller first
	 * @param indentFirstLine determines whether the first line is indented by a tab as well
	 * @return the given stack trace as string
	 */
	public static String getStackTrace(StackTraceElement[] trace, boolean indentFirstLine) {
		StringBuilder buffer = new StringBuilder();
		if (trace != null && trace.length > 0) {
			buffer.append(String.format(indentFirstLine ? "\t%s" : "%s", ensureAtPrefix(trace[0].toString())));
			for (int i = 1, length = trace.length; i < length; i++) {
				buffer.append(String.format("\n\t%s", ensureAtPrefix(trace[i].toString())));
			}
			buffer.append("\n");
		}
		return buffer.toString();
	}
	
	private static String ensureAtPrefix(String line) {
		return line.startsWith("at ") ? line : String.format("at %s", line);
	}
	
	/** a method extracting the stack trace of a thread to a string
	 *
	 * @param thread the thread for which the stack trace should be given (might be <code>null</code>!)
	 *
	 * @return the stack trace elements of the thread, one per line, or an empty string if the thread is null
	 */
	public static String getStackTraceAsString(Thread thread) {
		if (thread == null) return "";
		StringBuilder buffer = new StringBuilder();
		StackTraceElement[] stackTrace = thread.getStackTrace();
		for (StackTraceElement stackTraceElement : stackTrace) {
			buffer.append(stackTraceElement.toString()).append("\n");
		}
		return buffer.toString();
	}
	
	/**
	 * In some cases the message does not contain the essential info since the 
	 * application has encapsulated it into multiple {@link Throwable}s which are just 
	 * wrapping the source exception. This method unwraps all {@link Throwable}s and uses
	 * the message of the throwable being root thrown by the application. In case the found
	 * message is null or empty a string based on the class name is used as a fallback.
	 * In this case the simple name without package qualifier is used.
	 * 
	 * @param thrown a thrown exception
	 * @return the target message as described
	 */
	@Deprecated
	public static String getTargetMessage(Throwable thrown) {
		while (thrown.getCause() != null) {
			thrown = thrown.getCause();
		}
		if (thrown.getMessage() != null && thrown.getMessage().length() > 0) {
			return thrown.getMessage();
		}
		String className = thrown.getClass().getName();
		int dotIndex = className.lastIndexOf('.');
		if (dotIndex != -1) {
			return className.substring(dotIndex+1);
		}
		return className;
	}
	
	/**
	 * The method returns the throwable causing the error. If the throwable has 
	 * no cause it is returned itself. In any case this is mostly the really
	 * interesting part.
	 * 
	 * @param thrown the throwable to extract the cause from
	 * @return that cause or the throwable itself in case no cause exists
	 */
    public static Throwable getCause(Throwable thrown) {
		while (thrown.getCause() != null) {
			thrown = thrown.getCause();
		}
		return thrown;
	}

	private ThrowableUtil() {
		throw new AssertionError("snh: Don't use");
	}
}
