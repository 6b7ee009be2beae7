package COM.elrolix.fmeserver.api.management.distributed;

/**
 * The IFMEProcessExecParams holds the commands that start and stop a server "process".
 */
public interface IFMEProcessExecParams
{
	/**
	 * Get the command that starts the process.
	 */
	public String getStartCommand();

	/**
	 * Get the command that stops the process.
	 */
	public String getStopCommand();
}
