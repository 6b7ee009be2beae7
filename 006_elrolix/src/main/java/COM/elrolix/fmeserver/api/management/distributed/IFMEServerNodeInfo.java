package COM.elrolix.fmeserver.api.management.distributed;

/**
 * The IFMEServerNodeInfo interface is used to contain the information about a fme server node.
 *
 */
public interface IFMEServerNodeInfo
{
	/**
	 * Return the node name
	 */
	public String getName();
	/**
	 * Return the node description
	 */
	public String getDescription();
	/**
	 * Return the host name or IP address.
	 */
	public String getHost();
	/**
	 * Return the core admin port
	 */
	public int getCoreAdminPort();
	/**
	 * Return the engine admin port
	 */
	public int getEngineAdminPort();
}
