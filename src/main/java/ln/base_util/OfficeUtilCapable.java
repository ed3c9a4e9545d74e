/*
 * Contract for registering a file with Office's recent-items list.
 */
package ln.base_util;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface OfficeUtilCapable {
	
	void addToRecentItems(@NotNull File file);

}
