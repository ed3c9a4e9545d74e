/*
 * Picks an OfficeUtilCapable for the running operating system, so callers can add a file to
 * Office's recent items without checking the platform themselves. On Windows the returned object
 * writes an internet-shortcut file that points at the given file into a recent folder under the
 * user's home. On macOS and on every other system the returned object does nothing.
 */
package ln.base_util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class OfficeUtil {

	/**
	 * Windows is checked before macOS, and each call builds a new instance.
	 */
	public static OfficeUtilCapable getPlatformDependencyInstance() {
		if (SystemUtil.isWindows()) {
			return new WindowsOfficeUtil();
		} else if (SystemUtil.isMac_OS_X()) {
			return new MacOfficeUtil();
		}
		return new NoOpOfficeUtil();
	}
	
	private OfficeUtil() {
		throw new AssertionError("snh: This class is not meant to be instantiated!");
	}
	
	static class WindowsOfficeUtil implements OfficeUtilCapable {
	
		private final File recentFolder;

		WindowsOfficeUtil() {
			// The default folder comes from the user.home property; the second constructor accepts
			// any folder instead.
			this(new File(System.getProperty("user.home") + "\\AppData\\Roaming\\Microsoft\\Office\\Recent"));
		}
		
		WindowsOfficeUtil(File recentFolder) {
			this.recentFolder = recentFolder;
		}
		
		@Override
		public void addToRecentItems(@NotNull File file) {
			// writes an internet shortcut to the file into the Office recent folder
			findRecentFolder().ifPresent(officeFolder -> {
				// The shortcut file is named after the file plus ".url", so two files with the
				// same name share one shortcut, and the later write truncates the earlier one;
				// write failures are swallowed.
				String content = "[InternetShortcut]\r\nURL=" + file.toURI();
				try {
					Files.write(Paths.get(officeFolder.getAbsolutePath(), file.getName() + ".url"), content.getBytes());
				} catch (IOException e) {
					// ignored
				}
				
			});
		}

		/**
		 * @return optionally the folder which holds the recent items for MS Office
		 */
		private Optional<File> findRecentFolder() {
			// The check runs on every call rather than once at construction, so a folder created
			// later is picked up.
			return recentFolder.exists() ? Optional.of(recentFolder) : Optional.empty();
		}
	}
	
	static class MacOfficeUtil implements OfficeUtilCapable {

		@Override
		public void addToRecentItems(@NotNull File file) {
			
		}
		
	}
	
	static class NoOpOfficeUtil implements OfficeUtilCapable {

		@Override
		public void addToRecentItems(@NotNull File file) {
			
		}
		
	}

}
