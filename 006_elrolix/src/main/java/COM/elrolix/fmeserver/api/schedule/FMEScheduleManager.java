/*
 * Client-side schedule operations. Each server call builds a typed request on the shared channel,
 * adds task names, a task object or a limit, sends it with genericRequest, and unpacks a task, a
 * task list, a count or a boolean from the response. The create methods only build local trigger,
 * config and task objects and never contact the server. Requests that submit a task object,
 * whether scheduling or updating, also carry the client's credentials, taken from the connection
 * info given to the constructor.
 */
package COM.elrolix.fmeserver.api.schedule;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.FMEServerResourceHelper;
import COM.elrolix.fmeserver.api.IFMEServerChannel;
import COM.elrolix.fmeserver.api.IFMEServerConnectionInfo;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMEServerRequestMessage;
import COM.elrolix.fmeserver.api.IFMETransformationRequest;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class FMEScheduleManager implements IFMEScheduleManager, IFMEServerMessageConstants {

	private IFMEServerChannel						channel_					= null;
	private FMEServerResourceHelper resourceHelper_	= null;
	private IFMEServerConnectionInfo				connectionInfo_	= null;
	private Map<String, String>							directives_				= null;
	
	/**
	 * Stores the given objects as they are; no request is sent until an operation is called.
	 */
	public FMEScheduleManager(
			FMEServerResourceHelper resourceHelper,
			IFMEServerChannel channelHelper,
			IFMEServerConnectionInfo connectionInfo,
			Map<String, String> directives)
	throws FMEServerException {
		super();

		resourceHelper_ = resourceHelper;
		
		channel_ = channelHelper;
		
		connectionInfo_ = connectionInfo;
		
		directives_ = directives;
	}
	
	@Override
	public IFMECronTrigger createCronTrigger(Date startTime, Date endTime, String cronExpression) {
		return new FMECronTrigger(startTime, endTime, cronExpression);
	}

	@Override
	public IFMEDateIntervalTrigger createDateIntervalTrigger(Date startTime, Date endTime, IFMEDateIntervalTrigger.IntervalUnit intervalUnit, int repeatInterval) {
		return new FMEDateIntervalTrigger(startTime, endTime, intervalUnit, repeatInterval);
	}

	@Override
	public IFMEDateIntervalTrigger createDateIntervalTrigger(Date startTime) {
		// Start and end are the same instant, with unit SECOND and a repeat interval of zero.
		return new FMEDateIntervalTrigger(startTime, startTime, IFMEDateIntervalTrigger.IntervalUnit.SECOND, 0); 
	}

	@Override
	public IFMETransformationTaskConfig createTransformationTaskConfig(String category, String name, String description, IFMETransformationRequest transformationRequest) {
		return new FMETransformationTaskConfig(category, name, description, transformationRequest);
	}

	@Override
	public IFMETask getTask(String name, String category) throws FMEServerException {
		IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("SCHEDULE_GET_TASK");
		// Category and name together identify the task; removeTask and taskExists send the same
		// two fields.
		requestMsg.appendString("taskcategory", category);
		requestMsg.appendString("taskname", name);
		
		return channel_.genericRequest(requestMsg).getScheduleTask();
	}
	
	@Override
	public boolean removeTask(String name, String category) throws FMEServerException {
		IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("SCHEDULE_REMOVE_TASK");
		requestMsg.appendString("taskcategory", category);
		requestMsg.appendString("taskname", name);
		
		return channel_.genericRequest(requestMsg).getBoolean();
	}
	
	/**
	 * With token credentials, sends the token and a clientAddress taken from the CLIENT_ADDRESS
	 * connection directive, or the empty string when there are no directives or that entry is
	 * absent; any other credential type sends the user ID and password instead.
	 */
	private void appendClientCredentials( IFMEServerRequestMessage requestMsg ) throws FMEServerException {
		if (connectionInfo_.getCredentialType() == IFMEServerConnectionInfo.CredentialType.TOKEN) {
			// token authentication
			requestMsg.appendString("userToken", connectionInfo_.getToken());
			String clientAddress = "";
			if (connectionInfo_.getDirectives() != null) {
				String clientAddressDirectiveValue = connectionInfo_.getDirectives().get("CLIENT_ADDRESS");
				if (clientAddressDirectiveValue != null) {
					clientAddress = clientAddressDirectiveValue;
				}
			}
			requestMsg.appendString("clientAddress", clientAddress);
		}
		else {
			// user id and password authentication
			requestMsg.appendString("userID", connectionInfo_.getUserID());
			requestMsg.appendString("userPassword", connectionInfo_.getPassword());
		}
	}

	@Override
	public void scheduleTask(IFMETaskConfig taskConfig, IFMETrigger trigger) throws FMEServerException {
		
		IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("SCHEDULE_TASK");
		// Tasks scheduled through this overload are always created enabled.
		IFMETask task = new FMETask(taskConfig, trigger, true);

		requestMsg.appendScheduleTask("taskObject", task);
		
		appendClientCredentials( requestMsg );
		
		// The response is discarded; the method returns once genericRequest returns.
		channel_.genericRequest(requestMsg);
	}

	@Override
	public boolean taskExists(String name, String category) throws FMEServerException {
		IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("SCHEDULE_TASK_EXISTS");
		requestMsg.appendString("taskcategory", category);
		requestMsg.appendString("taskname", name);
		
		return channel_.genericRequest(requestMsg).getBoolean();
	}
	
	@Override
	public List<IFMETask> getTasks(Map<String, String> directives) throws FMEServerException {
		
		IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("SCHEDULE_GET_TASKS");
		
		// A null map sends an empty limit. A non-null map must hold a non-null TASK_LIMIT value,
		// or the call throws before anything is sent, so an empty map is rejected. For example, a
		// TASK_LIMIT of "50" sends taskLimit "50".
		if(directives == null)
			requestMsg.appendString("taskLimit", "");
		else {
			if(directives.containsKey("TASK_LIMIT") == false) {
				throw new FMEServerException(resourceHelper_.getMessageResourceString(
						"QSInvalidParameter", new Object[] { "directives", directives }));
			}
			String directiveValue = directives.get("TASK_LIMIT");
			if(directiveValue == null) {
				throw new FMEServerException(resourceHelper_.getMessageResourceString(
						"QSInvalidParameter", new Object[] { "directives", directives }));
			}			
			requestMsg.appendString("taskLimit", directiveValue);
		}
		return channel_.genericRequest(requestMsg).getScheduleTasks();
	}	
	
	@Override
	public long getNumTasks(Map<String, String> directives) throws FMEServerException {
		
		IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("SCHEDULE_GET_NUMTASKS");
		
		return channel_.genericRequest(requestMsg).getNumber();
	}
	
	@Override
	public IFMETask createTask(IFMETaskConfig taskConfig, IFMETrigger trigger, boolean isEnabled, Map<String, String> directives) {
		// Builds the task locally without scheduling it; pass it to scheduleTask to submit it.
		return new FMETask(taskConfig, trigger, isEnabled);
	}
	
	@Override
	public void scheduleTask(IFMETask task) throws FMEServerException {
		
		IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("SCHEDULE_TASK");
		requestMsg.appendScheduleTask("taskObject", task);
		
		appendClientCredentials( requestMsg );
		
		channel_.genericRequest(requestMsg);
	}	

	@Override
	public void updateTask(IFMETask task) throws FMEServerException {
		
		IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("SCHEDULE_UPDATE_TASK");
		// Sends the whole task object with credentials; only the request type differs from
		// scheduleTask(IFMETask).
		requestMsg.appendScheduleTask("taskObject", task);
		
		appendClientCredentials( requestMsg );
		
		channel_.genericRequest(requestMsg);
	}	
}
