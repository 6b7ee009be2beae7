package COM.elrolix.fmeserver.api;

/**
 * A resource file of a repository item.
 */
public interface IFMEResource {
	public String getName();

	public String getDescription();

	public long getFileSize();
}
