/*
 * Exercises the shared loader for program files: URLs and native libraries registered once reach
 * every loader, whether it was made before or after. Loaders are cached per parent, and callers
 * can block until a loading phase ends. The loader keeps static state, so it is cleared after each
 * test.
 */
package ln.base_util.classloader;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomerProgramFileClassLoaderTest {

	@AfterEach
	void clear() {
		// Resets the static registry so that URLs, libraries and states do not leak into the next
		// test.
		CustomerProgramFileClassLoader.forceClear();
	}

	@Test
	void urlAddedLaterLoadsThroughEveryLoader(@TempDir Path dir) throws Exception {
		Path source = Files.writeString(dir.resolve("Plugin.java"), "public class Plugin { public String toString() { return \"plugin\"; } }");
		// The system compiler returns 0 on success and puts Plugin.class beside its source in the
		// temp directory.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.toString()));
		ClassLoader before = CustomerProgramFileClassLoader.getLoader();
		// The loader made before the URL is added cannot see Plugin yet.
		assertThrows(ClassNotFoundException.class, () -> before.loadClass("Plugin"));

		CustomerProgramFileClassLoader.addURLToAllLoaders(dir.toUri().toURL());

		// Adding the URL afterwards still reaches this existing loader.
		assertEquals("plugin", before.loadClass("Plugin").getDeclaredConstructor().newInstance().toString());
		// A new parent gets a different loader, while passing a CustomerProgramFileClassLoader in
		// as the parent returns that same loader.
		CustomerProgramFileClassLoader other = CustomerProgramFileClassLoader.getLoader(new ClassLoader() { });
		assertNotSame(before, other);
		assertSame(other, CustomerProgramFileClassLoader.getLoader(other));
		assertNotNull(other.loadClass("Plugin"));
	}

	@Test
	void librariesAreServedAndMarkedLoaded() {
		CustomerProgramFileClassLoader before = CustomerProgramFileClassLoader.getLoader(null);
		CustomerProgramFileClassLoader.addLibraryToAllLoaders("native", "/opt/lib/libnative.so");
		// Registering a library does not count as loading it.
		assertFalse(CustomerProgramFileClassLoader.libraryHasBeenLoadedAtLeastOnce("native"));

		assertEquals("/opt/lib/libnative.so", before.findLibrary("native"));
		// A findLibrary hit is what marks the library as loaded.
		assertTrue(CustomerProgramFileClassLoader.libraryHasBeenLoadedAtLeastOnce("native"));
		assertEquals("/opt/lib/libnative.so", CustomerProgramFileClassLoader.getLoader(new ClassLoader() { }).findLibrary("native"));
		// An unregistered name yields null.
		assertNull(before.findLibrary("unknown"));
	}

	@Test
	void findingAndAddingLibrariesAtOnceDoNotDeadlock() throws InterruptedException {
		CustomerProgramFileClassLoader loader = CustomerProgramFileClassLoader.getLoader(null);
		Thread finder = new Thread(() -> {
			for (int i = 0; i < 1_000_000; i++) {
				loader.findLibrary("lib");
			}
		});
		Thread adder = new Thread(() -> {
			for (int i = 0; i < 1_000_000; i++) {
				CustomerProgramFileClassLoader.addLibraryToAllLoaders("lib", "/opt/lib/liblib.so");
			}
		});
		for (Thread t : new Thread[] { finder, adder }) {
			// Daemon threads keep a deadlock from holding the JVM open after the test fails.
			t.setDaemon(true);
			t.start();
		}
		finder.join(20_000);
		adder.join(20_000);
		assertFalse(finder.isAlive() || adder.isAlive());
	}

	@Test
	void blockingWaitsForLoadingFinished() throws Exception {
		// A manager is marked as existing, and the state is set to LOADING_STARTED, before
		// anything blocks.
		CustomerProgramFileClassLoader.setManagerExists();
		CustomerProgramFileClassLoader.setState(CustomerProgramFileClassLoader.State.LOADING_STARTED, "block");
		AtomicBoolean finished = new AtomicBoolean();
		Thread loader = new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			// finished is set before LOADING_FINISHED, so blocking that returns too early would
			// see false.
			finished.set(true);
			CustomerProgramFileClassLoader.setState(CustomerProgramFileClassLoader.State.LOADING_FINISHED, "block");
		});
		loader.start();

		CustomerProgramFileClassLoader.blockUntilLoadingIsFinished("block");

		assertTrue(finished.get());
		loader.join();
		CustomerProgramFileClassLoader.setState(CustomerProgramFileClassLoader.State.IDLE, "idle");
		// Blocking while IDLE throws instead of waiting.
		assertThrows(IllegalStateException.class, () -> CustomerProgramFileClassLoader.blockUntilLoadingIsFinished("idle"));
	}

	@Test
	void wrappedClientBlockerRunsTheRunnableSet() {
		AtomicBoolean ran = new AtomicBoolean();
		// The Runnable that is set is what wrappedClientBlocker runs.
		CustomerProgramFileClassLoader.setWrappedClientBlocker(() -> ran.set(true));
		CustomerProgramFileClassLoader.wrappedClientBlocker();
		assertTrue(ran.get());
	}
}
