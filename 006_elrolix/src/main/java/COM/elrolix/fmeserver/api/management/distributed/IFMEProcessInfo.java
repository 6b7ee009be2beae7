package COM.elrolix.fmeserver.api.management.distributed;

/**
 * The IFMEProcessInfo provides a programmatic interface for accessing static and
 * dynamic (e.g. state) information about an FME Server "process".
 *
 */
public interface IFMEProcessInfo
{
	/**
	 * Get the name defined for this process.
	 */
	public String getName();

	/**
	 * Get the description defined for this process.
	 */
	public String getDescription();

	/**
	 * Get the current state of the process.
	 */
	public FMEProcessState getState();

	/**
	 * Get the current status message of the process.
	 */
	public String getStatusMessage();

	/**
	 * Get the type defined for this process.
	 */
	public FMEProcessType getType();
}
