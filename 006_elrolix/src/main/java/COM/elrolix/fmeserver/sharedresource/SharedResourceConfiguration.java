/*
 * Builds a name-keyed table of shared resources from numbered properties and resolves path text
 * against it. The constructor runs loadConfigParams once, which fills srDefs_ and overwrite_;
 * after that the map is only read. getSharedResourcePath first tries the text as a literal
 * existing path, then expands a leading $(name) macro to that resource's directory through
 * prettyUpSharedResource, and throws FMEServerException if neither candidate exists. Only
 * file-type resources can be expanded; S3 entries are stored but never turned into a path.
 */
package COM.elrolix.fmeserver.sharedresource;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.utility.MessageLogger;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class SharedResourceConfiguration implements ISharedResourceConstants {
    private static final String kConfigSharedResourceOverwrite = "SHAREDRESOURCE_OVERWRITE";
    private static final String kConfigSharedResourceDefValDelim = "|";
    private static final String kConfigSharedResourceIndexDelim = "_";
    private static final String kConfigSharedResourceType = "SHAREDRESOURCE_TYPE";
    private static final String kConfigSharedResourceName = "SHAREDRESOURCE_NAME";
	private static final String kConfigSharedResourceDisplayName = "SHAREDRESOURCE_DISPLAYNAME";
	private static final String kConfigSharedResourceDescription = "SHAREDRESOURCE_DESCRIPTION";
	private static final String kConfigSharedResourceIsMigratable = "SHAREDRESOURCE_ISMIGRATABLE";
    private static final String kConfigSharedResourceSecurityDefaultRoles = "SHAREDRESOURCE_SECURITY_DEFAULT_ROLES";
	// kConfigSharedResourceType | FILE
    private static final String kConfigSharedResourceDir = "SHAREDRESOURCE_DIR";
    // kConfigSharedResourceType | AWS_S3
    private static final String kConfigSharedResourceAWSBucket = "SHAREDRESOURCE_AWS_BUCKET";
    private static final String kConfigSharedResourceAWSFolder = "SHAREDRESOURCE_AWS_FOLDER";
	private static final String kConfigSharedResourceAWSAccessKeyID = "SHAREDRESOURCE_AWS_ACCESS_KEY_ID";
	private static final String kConfigSharedResourceAWSSecretAccessKey = "SHAREDRESOURCE_AWS_SECRET_ACCESS_KEY";
	
    /**
     * Keyed by resource name and filled once in the constructor.
     */
    private Map<String, SharedResourceInfo> srDefs_ = null; 
    private MessageLogger messageLogger_ = null;
	private boolean overwrite_ = false;

	public SharedResourceConfiguration(Properties configProperties, MessageLogger messageLogger) throws FMEServerException {
        // Must be assigned before loadConfigParams runs, because its catch block logs through this
        // logger.
        messageLogger_ = messageLogger;

        srDefs_ = loadConfigParams(configProperties);
    }

    public Path getSharedResourcePath(String pathStr) throws FMEServerException {
        return getSharedResourcePath(srDefs_, pathStr);
    }

	/**
	 * Returns the live map, not a copy, so a caller's changes alter later path lookups.
	 */
	public Map<String, SharedResourceInfo> getSharedResourceInfos() throws FMEServerException {
		return srDefs_;
	}

	public boolean getOverwrite() {
		return overwrite_;
	}

	/**
	 * For index 3 this gives "_3", so the name key becomes SHAREDRESOURCE_NAME_3.
	 */
	private String getIndexSuffix(int index) {
		return kConfigSharedResourceIndexDelim + String.valueOf(index);
	}

	/**
	 * Reads entries at index 1, 2, 3 and so on, and stops after the first index with no type
	 * property, so a gap in the numbering hides every later entry. As a side effect it sets
	 * overwrite_, which is true only when that property reads "true" in any letter case.
	 */
	@SuppressWarnings("unused")
	private Map<String, SharedResourceInfo> loadConfigParams(Properties configProperties) throws FMEServerException {
		// Over-arching parameter that dictates whether to automatically overwrite
		// existing shared resources
		overwrite_ = Boolean.valueOf(configProperties.getProperty(kConfigSharedResourceOverwrite, "false"));

		// A later entry with the same name replaces an earlier one.
		Map<String, SharedResourceInfo> srDefs = new Hashtable<String, SharedResourceInfo>();

		String sharedResType = null;
		String sharedResName = null;
		String sharedResDisplayName = null;
		String sharedResDescription = null;
		Boolean sharedResIsMigratable = null;

		int index = 1;	// the first configuration starts at index of 1 
		// An exception in one iteration is logged and that entry is dropped; because the type has
		// already been read, the loop still moves on to the next index.
		do {
			try {
				// Get the SharedResource information
				sharedResType = configProperties.getProperty(kConfigSharedResourceType + getIndexSuffix(index));
				sharedResName = configProperties.getProperty(kConfigSharedResourceName + getIndexSuffix(index));
				sharedResDisplayName = configProperties.getProperty(kConfigSharedResourceDisplayName + getIndexSuffix(index));
				sharedResDescription = configProperties.getProperty(kConfigSharedResourceDescription + getIndexSuffix(index));
				sharedResIsMigratable = Boolean.valueOf(configProperties.getProperty(kConfigSharedResourceIsMigratable + getIndexSuffix(index), "false"));
				
				// Stays null rather than empty when no roles are configured.
				List<String> securityDefaultRolesToAssign = null;
				String sharedResSecurityDefaultRoles = configProperties.getProperty(kConfigSharedResourceSecurityDefaultRoles + getIndexSuffix(index), "");
				// StringTokenizer drops empty tokens, so "admin||user" yields [admin, user], and
				// an empty value leaves the list null.
				StringTokenizer sharedResSecurityDefaultRolesTokenizer = new StringTokenizer(sharedResSecurityDefaultRoles, kConfigSharedResourceDefValDelim);
				while(sharedResSecurityDefaultRolesTokenizer.hasMoreElements()) {
					String securityDefaultRole = sharedResSecurityDefaultRolesTokenizer.nextToken();
					if (securityDefaultRolesToAssign == null) {
						securityDefaultRolesToAssign = new ArrayList<String>();
					}
					securityDefaultRolesToAssign.add(securityDefaultRole);
				}
				
				// An entry missing any of these values is skipped without a log message, yet the
				// loop keeps going as long as the type is present.
				if (sharedResType != null && sharedResName != null && sharedResDisplayName != null && sharedResDescription != null && sharedResIsMigratable != null) {
					// The type match ignores case, but the stored type keeps the spelling from the
					// properties; unknown types are skipped silently.
					if (sharedResType.equalsIgnoreCase(kConfigTypeFile)) {
						String sharedResDir = configProperties.getProperty(kConfigSharedResourceDir + getIndexSuffix(index));
						// A missing DIR property makes trim throw; the catch below logs it and the
						// entry is dropped.
						sharedResDir = sharedResDir.trim();
						Path svrMpDir = Paths.get(sharedResDir);
						// Creating the directory up front lets later path lookups find it; if
						// creation fails, the entry is dropped through the catch.
						if (!Files.exists(svrMpDir)) {
							Files.createDirectories(svrMpDir);
						}
						FileSharedResourceInfo srInfo = new FileSharedResourceInfo(sharedResType, sharedResName, sharedResDisplayName, sharedResDescription, sharedResIsMigratable, securityDefaultRolesToAssign, sharedResDir);
						srDefs.put(sharedResName, srInfo);
					}
					else if (sharedResType.equalsIgnoreCase(kConfigTypeAWSS3)) {
						String bucket = configProperties.getProperty(kConfigSharedResourceAWSBucket + getIndexSuffix(index));
						String folder = configProperties.getProperty(kConfigSharedResourceAWSFolder + getIndexSuffix(index), "");
						String accessKeyID = configProperties.getProperty(kConfigSharedResourceAWSAccessKeyID + getIndexSuffix(index));
						String secretAccessKey = configProperties.getProperty(kConfigSharedResourceAWSSecretAccessKey + getIndexSuffix(index));
						
						// S3 resources are never migratable
						sharedResIsMigratable = false;

						// Incomplete credentials drop the entry without logging; since the folder
						// has an empty default, only the other three values can be missing here.
						if (!(bucket == null || folder == null || accessKeyID == null || secretAccessKey == null)) {
							S3SharedResourceInfo srInfo = new S3SharedResourceInfo(sharedResType, sharedResName, sharedResDisplayName, sharedResDescription, sharedResIsMigratable, securityDefaultRolesToAssign, bucket, folder, accessKeyID, secretAccessKey);
							srDefs.put(sharedResName, srInfo);
						}
					}
				}
			}
			catch(Exception e){
				messageLogger_.error(e.getLocalizedMessage());
			} finally {
				index++; // don't forget to increment
			}
		} while(sharedResType != null);

        return srDefs;
    }

    /**
     * Returns the first candidate that exists: the literal text, then its macro expansion. Every
     * failure, including the explicit not-found, is rethrown wrapped in a new FMEServerException.
     */
    private Path getSharedResourcePath(Map<String, SharedResourceInfo> mpDefs, String pathStr) throws FMEServerException {
        try {
            Path path = null;

            try {
                // Paths.get throws InvalidPathException for text the file system rejects; that
                // exception is swallowed so macro expansion still gets a chance.
                path = Paths.get(pathStr);
            } catch (Exception e) {
                // Not a valid path; try resolving it as a shared resource macro below
            }
            if (path != null) {
                if (!Files.exists(path)) {
                    path = null;
                }
                else {
                    // Found the file
                    return path;
                }
            }
            
            // Example: with resource DATA at /srv/data, the input "$(DATA)/in.txt", quotes
            // included, expands to /srv/data, then the separator, then /in.txt.
            path = prettyUpSharedResource(mpDefs, pathStr);
            if (path != null) {
                if (!Files.exists(path)) {
                    path = null;
                }
                else {
                    // Found the file
                    return path;
                }
            }

            throw new FMEServerException("Path not found.");
        } catch (Exception e) {
            throw new FMEServerException(e);
        }
    }

    /**
     * For DATA this gives $(DATA); the closing parenthesis keeps $(A) from matching text that
     * starts with $(AB).
     */
    private String formatAsMacro(String keyword) {
        return "$(" + keyword + ")";
    }

    /**
     * Removes at most one leading and one trailing double quote after trimming whitespace; the
     * quotes need not be paired, so "abc becomes abc.
     */
    private String trimQuotes(String val) {
        String kDoubleQuotes = "\"";
        String trimStr = val.trim();
        if (trimStr.startsWith(kDoubleQuotes)) {
            trimStr = trimStr.substring(kDoubleQuotes.length(), trimStr.length());
        }
        if (trimStr.endsWith(kDoubleQuotes)) {
            trimStr = trimStr.substring(0, trimStr.length() - kDoubleQuotes.length());
        }
        return trimStr;
    }
    
    /**
     * Round-trips through Paths.get so the directory is in the file system's own form, for
     * instance without a trailing slash, before a separator is appended.
     */
    private String prettyUpPath(String path) {
        return Paths.get(path).toString();
    }

    /**
     * Returns null for null input or an empty map; when no macro matches, it returns the
     * quote-trimmed input unchanged as a Path.
     */
    private Path prettyUpSharedResource(Map<String, SharedResourceInfo> mpDefs, String dirWatchPath) {
        if (dirWatchPath == null) {
            return null;
        }

        String dirWatch = null;
        for (String mpName : mpDefs.keySet()) {
            String mpMacro = formatAsMacro(mpName);

            // This is recomputed on every pass, so after the loop it holds at least the trimmed
            // input whenever the map is non-empty.
            dirWatch = trimQuotes(dirWatchPath);

            if (!dirWatch.startsWith(mpMacro)) {
                continue;
            }

            SharedResourceInfo srInfo = mpDefs.get(mpName); 
            if (!(srInfo instanceof FileSharedResourceInfo)) {
                // only file-based resources map to a local directory
                continue;
            }

            FileSharedResourceInfo srFileInfo = (FileSharedResourceInfo)srInfo;
            if (srFileInfo != null) {
                String mpDir = prettyUpPath(srFileInfo.getDir());
                // The remainder after the macro keeps its own leading separator if it has one, so
                // the joined string can contain a doubled separator.
                dirWatch = mpDir + File.separator + dirWatch.substring(mpMacro.length(), dirWatch.length());
                break;
            }
        }

        if (dirWatch == null) {
            return null;
        }
        // Paths.get can throw here for unexpanded text; the outer catch in getSharedResourcePath
        // wraps that exception.
        return Paths.get(dirWatch);
    }
}
