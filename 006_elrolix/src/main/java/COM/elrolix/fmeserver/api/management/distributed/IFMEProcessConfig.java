package COM.elrolix.fmeserver.api.management.distributed;

/**
 * The IFMEProcessConfig provides a programmatic interface for managing
 * configuration data associated with an FME Server server "process".
 *
 * NOTE: This interface assumes the following:
 *
 *     -- a "process" descriptor collocates the process name, type, and
 *        execution and monitoring parameters in a single object
 *
 *     -- a single process configuration may be associated with only one process
 *        type at a time
 *
 */
public interface IFMEProcessConfig
{
	/**
	 * Define the name for the process.
	 *
	 * @param name the new process name
	 */
	public void setName(String name);

	/**
	 * Define the description for the process.
	 *
	 * @param description the new process description
	 */
	public void setDescription(String description);

	/**
	 * Get the unique name defined for this process.
	 */
	public String getName();

	/**
	 * Get the descriptive text defined for this process.
	 */
	public String getDescription();

	/**
	 * Get the unique process type defined for this process.
	 */
	public FMEProcessType getType();

	/**
	 * Get the process execution parameters defined for this process.
	 */
	public IFMEProcessExecParams getExecParams();

	/**
	 * Get the process monitoring parameters defined for this process.
	 */
	public IFMEProcessMonitorParams getMonitoringParams();
}
