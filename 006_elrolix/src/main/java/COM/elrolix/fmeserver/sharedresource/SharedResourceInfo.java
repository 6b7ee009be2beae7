/*
 * Stores the settings common to every shared resource: type, name, display name, description, a
 * migratable flag and default roles. Fields are set once in the constructor and only read
 * afterwards; the file and S3 subclasses add their own location fields.
 */
package COM.elrolix.fmeserver.sharedresource;

import java.util.List;

public class SharedResourceInfo {
	private String type = null;
	private String name = null;
	private String displayName = null;
	private String description = null;
	private boolean isMigratable = false;
	private List<String> securityDefaultRoles = null;

	public SharedResourceInfo(String type, String name, String displayName, String description, boolean isMigratable, List<String> securityDefaultRoles) {
		this.type = type;
		this.name = name;
		this.displayName = displayName;
		this.description = description;
		this.isMigratable = isMigratable;
		this.securityDefaultRoles = securityDefaultRoles;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public boolean isMigratable() {
		return isMigratable;
	}

	/**
	 * May be null, because the configuration loader passes null when no roles are listed.
	 */
	public List<String> getSecurityDefaultRoles() {
		return securityDefaultRoles;
	}
}
