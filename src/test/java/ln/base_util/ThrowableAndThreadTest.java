/*
 * Covers two things: how throwables are turned into text, and the thread helpers that turn an
 * interrupt or a stop flag into an InterruptedException. The interrupt tests depend on their
 * order, since each step sets or reads the calling thread's interrupt flag.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class ThrowableAndThreadTest {

	@Test
	void throwableTextHoldsTheWholeCauseChain() {
		IOException root = new IOException("root");
		RuntimeException outer = new RuntimeException("outer", new IllegalStateException("middle", root));
		String text = ThrowableUtil.getMessageAndStackTrace(outer);
		// Each throwable in the chain starts on its own line as class and message, followed by
		// tab-indented "at" frames.
		assertTrue(text.startsWith("java.lang.RuntimeException: outer\n\tat "), text);
		assertTrue(text.contains("\njava.lang.IllegalStateException: middle\n\tat "), text);
		assertTrue(text.contains("\njava.io.IOException: root\n\tat "), text);
		assertEquals("", ThrowableUtil.getMessageAndStackTrace(null));
		// getCause walks to the innermost cause, and a throwable with no cause is its own answer.
		assertSame(root, ThrowableUtil.getCause(outer));
		assertSame(root, ThrowableUtil.getCause(root));
		assertEquals("root", ThrowableUtil.getTargetMessage(outer));
		// When the innermost cause has no message, its simple class name is used instead.
		assertEquals("IOException", ThrowableUtil.getTargetMessage(new RuntimeException("outer", new IOException())));

		// first and second are each other's cause, so the chain loops; initCause is allowed
		// because first was built without a cause.
		Exception first = new Exception("first");
		Exception second = new Exception("second", first);
		first.initCause(second);
		String cycle = ThrowableUtil.getMessageAndStackTrace(first);
		// lastIndexOf being 0 shows that the header for first is printed once, so the loop is cut
		// rather than repeated.
		assertEquals(0, cycle.lastIndexOf("java.lang.Exception: first"));
		assertTrue(cycle.contains("java.lang.Exception: second"));

		StackTraceElement[] trace = { new StackTraceElement("a.B", "m", "B.java", 1), new StackTraceElement("a.C", "n", "C.java", 2) };
		// With false, the first frame has no leading tab, the later frames get "\tat ", and every
		// frame ends with a newline.
		assertEquals("at a.B.m(B.java:1)\n\tat a.C.n(C.java:2)\n", ThrowableUtil.getStackTrace(trace, false));
		assertEquals("", ThrowableUtil.getStackTrace(new StackTraceElement[0], true));
		assertTrue(ThrowableUtil.getStackTraceAsString(Thread.currentThread()).contains("throwableTextHoldsTheWholeCauseChain"));
		assertEquals("", ThrowableUtil.getStackTraceAsString(null));
	}

	@Test
	void interruptOrStopFlagGivesInterruptedException() throws Exception {
		// Nothing is thrown while the thread is not interrupted and the stop flag is false.
		ThreadUtil.checkInterruptAndThrow("quiet");
		ThreadUtil.checkStopOrInterruptAndThrow(new AtomicBoolean(false));
		Thread.currentThread().interrupt();
		assertEquals("now", assertThrows(InterruptedException.class, () -> ThreadUtil.checkInterruptAndThrow("now")).getMessage());
		// Throwing also clears the interrupt flag, so the next check starts clean.
		assertFalse(Thread.currentThread().isInterrupted());
		assertTrue(assertThrows(InterruptedException.class, () -> ThreadUtil.checkStopOrInterruptAndThrow(new AtomicBoolean(true)))
				.getMessage().endsWith("(stop flag set)"));
		Thread.currentThread().interrupt();
		assertTrue(assertThrows(InterruptedException.class, () -> ThreadUtil.checkStopOrInterruptAndThrow(new AtomicBoolean(false)))
				.getMessage().endsWith("(Thread.interrupted())"));

		Thread.currentThread().interrupt();
		// The checked interruption is wrapped, so sleep and wait surface it as a RuntimeException.
		assertThrows(RuntimeException.class, () -> ThreadUtil.sleep(1, TimeUnit.SECONDS));
		Thread.currentThread().interrupt();
		assertThrows(RuntimeException.class, () -> ThreadUtil.wait(new Object(), 1000));
		Thread.currentThread().interrupt();
		ThreadUtil.sleepDoNothingOnInterrupt(1000);
		Thread.currentThread().interrupt();
		ThreadUtil.waitDoNothingOnInterrupt(new Object(), 1000);
		// The DoNothing variants return quietly and also leave the flag cleared.
		assertFalse(Thread.currentThread().isInterrupted());

		// The notifier sleeps 100 ms so that the main thread is most likely already waiting on
		// lock; a notify sent before the wait begins would be lost and the wait would not return.
		Object lock = new Object();
		Thread notifier = new Thread(() -> {
			ThreadUtil.sleep(100);
			synchronized (lock) {
				lock.notifyAll();
			}
		});
		notifier.start();
		ThreadUtil.wait(lock);
		notifier.join();
	}
}
