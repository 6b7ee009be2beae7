package COM.elrolix.fmeserver.api.management.distributed;

import COM.elrolix.fmeserver.api.FMEServerBaseSession;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.IFMEServerConnectionInfo;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMEServerRequestMessage;

import java.util.List;
import java.util.Map;

/**
 * Implements the IFMEServerNodeSession API for FMEServerDistributed entities.
 */
public class FMEServerNodeSession extends FMEServerBaseSession implements IFMEServerNodeSession, IFMEServerMessageConstants
{
	/**
	 * Initialize the node session
	 * 
	 * @param connectionInfo  connection information used by the session.
	 * @param connectionDirectives  the connection directives to use for this connection.
	 * @throws FMEServerException
	 */
	@Override
	public void init(IFMEServerConnectionInfo connectionInfo, Map<String, String> connectionDirectives) throws FMEServerException
	{
		// Only delegates to FMEServerBaseSession.init; no node-specific setup happens here.
		super.init(connectionInfo,connectionDirectives);
	}
	
	// Process Config Management functions
	/**
	 * Return a IFMEProcessConfig which encapsulates the "template" process
	 * configuration for this FME Server node using default values.
	 * The process name and process description are set to empty strings.
	 *
	 * @param processType the FMEProcessType
	 */
	@Override
	public IFMEProcessConfig getProcessConfigTemplate(FMEProcessType processType) throws FMEServerException
	{
		// A null type fails locally, before any message is built or sent.
		validateParamNotNull("processType",processType);

      	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_GETPROCESSCONFIGTEMPLATE");
		// The wire value is processType.toString(), so changing that text changes what the server
		// receives.
		requestMsg.appendString("processType",processType.toString());
		return channel_.genericRequest(requestMsg).getProcessConfig();
	}

	/**
	 * Return a list of IFMEProcessConfig which encapsulates the "template" process
	 * configurations for this FME Server node. These descriptors define a set
	 * of default process configurations appropriate for the current platform.
	 * The process name and process description are set to empty strings
	 */
	@Override
	public List<IFMEProcessConfig> getProcessConfigTemplates() throws FMEServerException
	{
        IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_GETPROCESSCONFIGTEMPLATES");
		// No fields are sent; the list is whatever set of templates the node reports.
		return channel_.genericRequest(requestMsg).getProcessConfigs();
	}
	
	/**
	 * Return true if a process config descriptor exists for the specified unique name.
	 *
	 * @param name the unique process name
	 * @return true if a process config descriptor exists for the specified unique name.
	 */
	@Override
	public boolean processConfigExists(String name) throws FMEServerException
	{
		validateParamNotNull("name",name);
		
    	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_PROCESSCONFIGEXISTS");
		// "processName" is the field name used by every name-based call in this class.
		requestMsg.appendString("processName",name);
		return channel_.genericRequest(requestMsg).getBoolean();
	}

	/**
	 * Add the specified process configuration to the registered configurations
	 * associated with an FME Server node.
	 * The operation will fail when a process with the same specified
	 * name is already defined via this interface.
	 *
	 * @param processConfig the IFMEProcessConfig to add
	 */
	@Override
	public void addProcessConfig(IFMEProcessConfig processConfig) throws FMEServerException
	{
		validateParamNotNull("processConfig",processConfig);
		
    	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_ADDPROCESSCONFIG");
		// The whole config goes in the single "processConfigObject" field. No local duplicate-name
		// check is made.
		requestMsg.appendProcessConfig("processConfigObject", processConfig);
		channel_.genericRequest(requestMsg);
	}

	/**
	 * Remove the specified process configuration from the registered configurations
	 * associated with an FME Server node.
	 * The operation will fail when a process with the same specified
	 * name is not already defined via this interface.
	 * 
	 * @param name the process name
	 */
	@Override
	public boolean removeProcessConfig(String name) throws FMEServerException
	{
		validateParamNotNull("name",name);
		
    	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_REMOVEPROCESSCONFIG");
		requestMsg.appendString("processName",name);
		// Returns the reply's boolean. The by-type and remove-all variants read the same kind of
		// reply but discard it.
		return channel_.genericRequest(requestMsg).getBoolean();
	}

	/**
	 * Remove the specified process by descriptor type from the registered configurations
	 * associated with an FME Server node.
	 *
	 * @param processType the FMEProcessType
	 */
	@Override
	public void removeProcessConfigsByType(FMEProcessType processType) throws FMEServerException
	{
		validateParamNotNull("processType",processType);
		
    	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_REMOVEPROCESSCONFIGBYTYPE");
		// Sent as toString(), as in getProcessConfigTemplate.
		requestMsg.appendString("processType",processType.toString());
		channel_.genericRequest(requestMsg).getBoolean(); // only interested in success/failure
	}

	/**
	 * Remove all process configurations from the registered configurations associated
     * with an FME Server node.
	 */
	@Override
	public void removeProcessConfigs() throws FMEServerException
	{
    	// No fields are sent, so every config on the node is targeted, with no filter by name or
    	// type.
    	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_REMOVEPROCESSCONFIGS");
		channel_.genericRequest(requestMsg).getBoolean(); // only interested in success/failure
	}

	/**
	 * Get the process configuration descriptor associated with an FME Server node.
	 *
	 * @param name the unique name of the process
	 */
	@Override
	public IFMEProcessConfig getProcessConfig(String name) throws FMEServerException
	{
		validateParamNotNull("name",name);
		
      	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_GETPROCESSCONFIG");
		requestMsg.appendString("processName",name);
		// This returns stored configuration; getProcessInfo is the call for live state.
		return channel_.genericRequest(requestMsg).getProcessConfig();
	}

	/**
	 * Get the process configurations associated with an FME Server node and corresponding to
	 * the specified process type.
	 *
	 * @param processType the FMEProcessType of the FME process to get
	 *
	 * @return The process descriptors associated with the specified type.
	 */
	@Override
	public List<IFMEProcessConfig> getProcessConfigsByType(FMEProcessType processType) throws FMEServerException
	{
		validateParamNotNull("processType",processType);
		
        IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_GETPROCESSCONFIGSBYTYPE");
		// Sent as toString(), as in getProcessConfigTemplate.
		requestMsg.appendString("processType",processType.toString());
		return channel_.genericRequest(requestMsg).getProcessConfigs();
	}

	/**
	 * Get the process configurations associated with an FME Server node
	 *
	 * @return The process descriptors associated with the node.
	 */
	@Override
	public List<IFMEProcessConfig> getProcessConfigs() throws FMEServerException
	{
        IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_GETPROCESSCONFIGS");
		return channel_.genericRequest(requestMsg).getProcessConfigs();
	}

	// Process control functions
	/**
	 * Start the process for an FME Server node with the specified process name.
	 * @param name the process name
	 */
	@Override
	public void startProcess(String name) throws FMEServerException
	{
		validateParamNotNull("name",name);
		
      	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_STARTPROCESS");
		requestMsg.appendString("processName",name);
		// The reply is not inspected; a normal return from genericRequest counts as success. The
		// other start and stop calls work the same way.
		channel_.genericRequest(requestMsg);
	}
	/**
	 * Start the processes of the designated type for a FME Server node.
	 *
	 * @param processType the FMEProcessType of the processes to start
	 */
	@Override
	public void startProcessesByType(FMEProcessType processType) throws FMEServerException
	{
		validateParamNotNull("processType",processType);
		
      	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_STARTPROCESSESBYTYPE");
		// Sent as toString(); acts on every process of that type rather than one name.
		requestMsg.appendString("processType",processType.toString());
		channel_.genericRequest(requestMsg);
	}
	/**
	 * Start the registered processes for a FME Server node.
     */
	@Override
	public void startProcesses() throws FMEServerException
	{
     	// No filter is sent, so every registered process on the node is targeted.
     	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_STARTPROCESSES");
		channel_.genericRequest(requestMsg);
	}

	/**
	 * Stop a process for an FME Server node with the specified process name.
	 *
	 * @param name the process name
     */
	@Override
	public void stopProcess(String name) throws FMEServerException
	{
		validateParamNotNull("name",name);
		
      	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_STOPPROCESS");
		requestMsg.appendString("processName",name);
		channel_.genericRequest(requestMsg);
	}
	/**
	 * Stop the processes of the designated type for a FME Server node.
	 *
	 * @param processType the FMEProcessType of the processes to stop
	 */
	@Override
	public void stopProcessesByType(FMEProcessType processType) throws FMEServerException
	{
		validateParamNotNull("processType",processType);
		
      	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_STOPPROCESSESBYTYPE");
		// Sent as toString(); acts on every process of that type.
		requestMsg.appendString("processType",processType.toString());
		channel_.genericRequest(requestMsg);
	}
	/**
	 * Stop all of the processes for a FME Server node.
	 */
	@Override
	public void stopProcesses() throws FMEServerException
	{
       	// No filter is sent, so all processes on the node are targeted.
       	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_STOPPROCESSES");
		channel_.genericRequest(requestMsg);
	}

	/**
	 * Get information about the state of a process identified by a unique process name.
	 */
	@Override
	public IFMEProcessInfo getProcessInfo(String name) throws FMEServerException
	{
		validateParamNotNull("name",name);
		
       	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_GETPROCESSINFO");
		requestMsg.appendString("processName",name);
		// Unlike the config getters, this reads process info, which includes the current state and
		// status message.
		return channel_.genericRequest(requestMsg).getProcessInfo();
	}
	
	/**
	 * Get update information about registered processes of the specified type.
	 */
	@Override
	public List<IFMEProcessInfo> getProcessInfosByType(FMEProcessType processType) throws FMEServerException
	{
		validateParamNotNull("processType",processType);
		
      	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_GETPROCESSINFOSBYTYPE");
		// Sent as toString(), as in getProcessConfigTemplate.
		requestMsg.appendString("processType",processType.toString());
		return channel_.genericRequest(requestMsg).getProcessInfos();
	}

	/**
	 * Get update information about all registered processes.
	 */
	@Override
	public List<IFMEProcessInfo> getProcessInfos() throws FMEServerException
	{
       	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_GETPROCESSINFOS");
		return channel_.genericRequest(requestMsg).getProcessInfos();
	}
}
