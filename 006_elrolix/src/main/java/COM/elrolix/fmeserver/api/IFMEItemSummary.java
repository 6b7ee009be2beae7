package COM.elrolix.fmeserver.api;

/**
 * The summary of a repository item: name, title and last save date.
 */
public interface IFMEItemSummary {
	public String getName();

	public String getTitle();

	public String getLastSaveDate();
}
