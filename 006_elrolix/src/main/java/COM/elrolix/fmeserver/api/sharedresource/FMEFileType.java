package COM.elrolix.fmeserver.api.sharedresource;

/**
 * The kind of entry an FMEFileInfo describes. The constant name is the filetype attribute's text.
 */
public enum FMEFileType
{
	FILE,
	DIRECTORY
}
