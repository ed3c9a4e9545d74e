/*
 * Wraps Thread.sleep and Object.wait so callers need not catch InterruptedException: one variant
 * rethrows it wrapped in a RuntimeException, the other swallows it. The check methods turn a
 * pending interrupt or a set stop flag into a thrown InterruptedException.
 */
package ln.base_util;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class ThreadUtil {
	
	public static void sleep(long time, TimeUnit unit) {
		// toMillis truncates: sleep(2, SECONDS) sleeps 2000 ms, while 500 microseconds becomes 0.
		sleep(unit.toMillis(time));
	}
	
	public static void sleep(long timeInMillis) {
		try {
			Thread.sleep(timeInMillis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Swallowing the exception leaves the interrupt flag cleared, since Thread.sleep clears it
	 * when it throws.
	 */
	public static void sleepDoNothingOnInterrupt(long timeInMillis) {
		try {
			Thread.sleep(timeInMillis);
		} catch (InterruptedException e) {
			// ignore
		}
	}
	
	public static void wait(Object lockObj, long timeout) {
		// Object.wait needs the monitor of lockObj held; a timeout of 0 waits until notified.
		synchronized (lockObj) {
			try {
				lockObj.wait(timeout);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	public static void waitDoNothingOnInterrupt(Object lockObj, long timeout) {
		synchronized (lockObj) {
			try {
				lockObj.wait(timeout);
			} catch (InterruptedException e) {
				// ignore
			}
		}
	}
	
	public static void wait(Object lockObj) {
		wait(lockObj, 0);
	}
	
	public static void checkInterruptAndThrow(String message) throws InterruptedException {
		if (Thread.interrupted()) {
			throw new InterruptedException(message);
		}
	}
	
	public static void checkStopOrInterruptAndThrow(@NotNull final AtomicBoolean stopFlag) throws InterruptedException {
		// Both values are read before testing, so Thread.interrupted() always runs and clears the
		// flag; when both are set the message names the stop flag.
		final boolean abortDetectedViaFlag = stopFlag.get();
		final boolean abortDetectedViaInterrupt = Thread.interrupted();
		if (abortDetectedViaInterrupt || abortDetectedViaFlag) {
			throw new InterruptedException("Operation interrupted " 
					+ (abortDetectedViaFlag ? "(stop flag set)" : "(Thread.interrupted())"));
		}
	}

	private ThreadUtil() {
		throw new AssertionError("snh: Don't use");
	}
}
