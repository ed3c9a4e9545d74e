/*
 * Checks that SystemUtil and OfficeUtil answer from the os.name and os.version properties as read
 * at call time. It also checks that the Windows recent-items shortcut is written only into an
 * existing folder, and that StreamUtil flattens a map of lists.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemTest {

	/**
	 * Sets both properties only while check runs and restores the previous values in finally, so a
	 * failing assertion leaves no fake OS behind for later tests.
	 */
	private static void withOs(String name, String version, Runnable check) {
		String oldName = System.getProperty("os.name");
		String oldVersion = System.getProperty("os.version");
		System.setProperty("os.name", name);
		System.setProperty("os.version", version);
		try {
			check.run();
		} finally {
			System.setProperty("os.name", oldName);
			System.setProperty("os.version", oldVersion);
		}
	}

	@Test
	void answersFollowOsNameAndVersion() {
		withOs("Windows 11", "10.0", () -> {
			assertTrue(SystemUtil.isWindows());
			assertFalse(SystemUtil.isLinux());
			// "10.0" gives 10 here, while "unknown" below gives 0.
			assertEquals(10, SystemUtil.getOSMajorVersion());
			assertTrue(OfficeUtil.getPlatformDependencyInstance() instanceof OfficeUtil.WindowsOfficeUtil);
		});
		withOs("Mac OS X", "14.2.1", () -> assertTrue(SystemUtil.isMac_OS_X()));
		withOs("Linux", "unknown", () -> {
			assertTrue(SystemUtil.isLinux());
			assertFalse(SystemUtil.isWindows());
			assertEquals(0, SystemUtil.getOSMajorVersion());
			assertTrue(OfficeUtil.getPlatformDependencyInstance() instanceof OfficeUtil.NoOpOfficeUtil);
		});
	}

	@Test
	void windowsWritesAnInternetShortcutOnlyIntoAnExistingRecentFolder(@TempDir Path dir) throws Exception {
		File document = Files.writeString(dir.resolve("report.xlsx"), "data").toFile();
		Path recent = Files.createDirectory(dir.resolve("Recent"));
		new OfficeUtil.WindowsOfficeUtil(recent.toFile()).addToRecentItems(document);
		// The shortcut is named after the file with .url appended and holds the file URI in
		// InternetShortcut form, with CRLF between the lines.
		assertEquals("[InternetShortcut]\r\nURL=" + document.toURI(), Files.readString(recent.resolve("report.xlsx.url")));

		Path missing = dir.resolve("Missing");
		new OfficeUtil.WindowsOfficeUtil(missing.toFile()).addToRecentItems(document);
		// When the Recent folder does not exist nothing is created: the folder stays absent and no
		// other file appears.
		assertFalse(Files.exists(missing));
		assertEquals(Set.of("report.xlsx", "Recent"), Files.list(dir).map(p -> p.getFileName().toString()).collect(Collectors.toSet()));
	}

	@Test
	void tupleStreamGivesOneTuplePerValueBesideItsKey() {
		Map<String, List<Integer>> map = Map.of("a", List.of(1, 2), "b", List.of(3));
		// Map.of has no fixed iteration order, so the results are compared as a set.
		Set<String> pairs = StreamUtil.convertToTupleStream(map).map(t -> t.first() + t.second()).collect(Collectors.toSet());
		assertEquals(Set.of("a1", "a2", "b3"), pairs);
	}
}
