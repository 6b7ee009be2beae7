/*
 * Holds a file-type shared resource: the base record plus a directory, which getDir returns passed
 * through FMEServerUtils.prettyUpString rather than raw.
 */
package COM.elrolix.fmeserver.sharedresource;

import COM.elrolix.fmeserver.api.FMEServerUtils;

import java.util.List;

public class FileSharedResourceInfo extends SharedResourceInfo {
	private String dir = null;

	public FileSharedResourceInfo(String type, String name, String displayName, String description, boolean isMigratable, List<String> defaultRoles, String dir) {
		super(type, name, displayName, description, isMigratable, defaultRoles);
		this.dir = dir;
	}

	public String getDir() {
		return FMEServerUtils.prettyUpString(dir);
	}
}
