package COM.elrolix.fmeserver.api.management.distributed;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.IFMEServerConnectionInfo;

import java.util.List;
import java.util.Map;

/**
 * Processes are addressed by unique name or by FMEProcessType. The by-type variants act on every
 * config or process of that type, and the parameterless ones on all of them.
 */
public interface IFMEServerNodeSession {
	/**
	 * In FMEServerNodeSession this only delegates to FMEServerBaseSession.init.
	 */
	public void init(IFMEServerConnectionInfo connectionInfo, Map<String, String> connectionDirectives) throws FMEServerException;
	/**
	 * FMEServerNodeSession does not declare disconnect or the createServerConnectionInfo
	 * overloads, so FMEServerBaseSession supplies them.
	 */
	public void disconnect() throws FMEServerException;
	// IFMEServerConnection
	public IFMEServerConnectionInfo createServerConnectionInfo(String host, int port, String username, String password);
	/**
	 * The overloads differ only in which of port, username, password and params are passed.
	 */
	public IFMEServerConnectionInfo createServerConnectionInfo(String host, String username, String password);
	public IFMEServerConnectionInfo createServerConnectionInfo(String host, int port, String username, Map<String, String> params);
	public IFMEServerConnectionInfo createServerConnectionInfo(String host, String username, Map<String, String> params);
	public IFMEServerConnectionInfo createServerConnectionInfo(String host, int port, Map<String, String> params);	
	public IFMEServerConnectionInfo createServerConnectionInfo(String host, Map<String, String> params);
	
	// Process Config Management functions
	/**
	 * Return a IFMEProcessConfig which encapsulates the "template" process
	 * configuration for this FME Server node using default values.
	 * The process name and process description are set to empty strings.
	 *
	 * @param processType the FMEProcessType
	 */
	public IFMEProcessConfig getProcessConfigTemplate(FMEProcessType processType) throws FMEServerException;

	/**
	 * Return a list of IFMEProcessConfig which encapsulates the "template" process
	 * configurations for this FME Server node. These descriptors define a set
	 * of default process configurations appropriate for the current platform.
	 * The process name and process description are set to empty strings
	 */
	public List<IFMEProcessConfig> getProcessConfigTemplates() throws FMEServerException;
	
	/**
	 * Return true if a process config descriptor exists for the specified unique name.
	 *
	 * @param name the unique process name
	 * @return true if a process config descriptor exists for the specified unique name.
	 */
	public boolean processConfigExists(String name) throws FMEServerException;

	/**
	 * Add the specified process configuration to the registered configurations
	 * associated with an FME Server node.
	 * The operation will fail when a process with the same specified
	 * name is already defined via this interface.
	 *
	 * @param processConfig the IFMEProcessConfig to add
	 */
	public void addProcessConfig(IFMEProcessConfig processConfig) throws FMEServerException;

	/**
	 * Remove the specified process configuration from the registered configurations
	 * associated with an FME Server node.
	 * The operation will fail when a process with the same specified
	 * name is not already defined via this interface.
	 * 
	 * @param name the process name
	 */
	public boolean removeProcessConfig(String name) throws FMEServerException;

	/**
	 * Remove the specified process by descriptor type from the registered configurations
	 * associated with an FME Server node.
	 *
	 * @param processType the FMEProcessType
	 */
	public void removeProcessConfigsByType(FMEProcessType processType) throws FMEServerException;

	/**
	 * Remove all process configurations from the registered configurations associated
     * with an FME Server node.
	 */
	public void removeProcessConfigs() throws FMEServerException;

	/**
	 * Get the process configuration descriptor associated with an FME Server node.
	 *
	 * @param name the unique name of the process
	 */
	public IFMEProcessConfig getProcessConfig(String name) throws FMEServerException;

	/**
	 * Get the process configurations associated with an FME Server node and corresponding to
	 * the specified process type.
	 *
	 * @param processType the FMEProcessType of the FME process to get
	 *
	 * @return The process descriptors associated with the specified type.
	 */
	public List<IFMEProcessConfig> getProcessConfigsByType(FMEProcessType processType) throws FMEServerException;

	/**
	 * Get the process configurations associated with an FME Server node
	 *
	 * @return The process descriptors associated with the node.
	 */
	public List<IFMEProcessConfig> getProcessConfigs() throws FMEServerException;

	// Process control functions
	/**
	 * Start the process for an FME Server node with the specified process name.
	 * @param name the process name
	 */
	public void startProcess(String name) throws FMEServerException;
	/**
	 * Start the processes of the designated type for a FME Server node.
	 *
	 * @param processType the FMEProcessType of the processes to start
	 */
	public void startProcessesByType(FMEProcessType processType) throws FMEServerException;
	/**
	 * Start the registered processes for a FME Server node.
	 */
	public void startProcesses() throws FMEServerException;

	/**
	 * Stop a process for an FME Server node with the specified process name.
	 *
	 * @param name the process name
     */
	public void stopProcess(String name) throws FMEServerException;
	/**
	 * Stop the processes of the designated type for a FME Server node.
	 *
	 * @param processType the FMEProcessType of the processes to stop
	 */
	public void stopProcessesByType(FMEProcessType processType) throws FMEServerException;
	/**
	 * Stop all of the processes for a FME Server node.
	 */
	public void stopProcesses() throws FMEServerException;

	/**
	 * Get information about the state of a process identified by a unique process name.
	 */
	public IFMEProcessInfo getProcessInfo(String name) throws FMEServerException;
	
	/**
	 * Get update information about registered processes of the specified type.
	 */
	public List<IFMEProcessInfo> getProcessInfosByType(FMEProcessType processType) throws FMEServerException;

	/**
	 * Get update information about all registered processes.
	 */
	public List<IFMEProcessInfo> getProcessInfos() throws FMEServerException;
}
