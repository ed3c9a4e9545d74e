package ln.base_util;

public final class SystemUtil {
	public static boolean isWindows() {
		return getOSName().toLowerCase().startsWith("windows");
	}
	
	public static boolean isLinux() {
		return getOSName().toLowerCase().startsWith("linux");
	}

	public static boolean isMac_OS_X() {
		return getOSName().toLowerCase().startsWith("mac os x");
	}

	/**
	 * Retrieving the operating system name or 'unknown' if it
	 * cannot be derived.
	 */
	public static String getOSName() {
		String os = System.getProperty("os.name");
		if (os == null) {
			return "unknown";
		} else {
			return os;
		}
	}

	/**
	 * @return the major version of the operating system provided
	 * 		   by java system settings or 0 if it could not be read.
	 */
	public static int getOSMajorVersion() {
		String versionString = System.getProperty("os.version", "0");
		try {
			String[] split = versionString.split("[.]",2);
			return Integer.parseInt(split[0]);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private SystemUtil() {
		throw new AssertionError("snh: Don't use");
	}
}
