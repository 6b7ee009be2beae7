package COM.elrolix.fmeserver.api;

/**
 * Information about a job's log file.
 */
public interface IFMELogFileInfo {
	public long getSize();
}
