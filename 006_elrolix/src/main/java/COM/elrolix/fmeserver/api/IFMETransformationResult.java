/*
 * Declares the result of a submitted job: fixed getters for its fields, and typed getters for
 * named properties. All getters throw FMEServerException except getFMEServerResponse,
 * getAllPropertyNames and getAllProperties.
 */
package COM.elrolix.fmeserver.api;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * The result of a transformation: the job's fields and properties as the server reported them.
 */
public interface IFMETransformationResult {
	public String getDescription() throws FMEServerException;

	public long getID() throws FMEServerException;

	/**
	 * Returns an FMEServerJobStatus, the same enum that IFMEJob.getJobStatus returns.
	 */
	public IFMEServerAPIConstants.FMEServerJobStatus getJobStatus() throws FMEServerException;

	public int getPriority() throws FMEServerException;

	public String getFMEEngineResponse() throws FMEServerException;

	public String getFMEServerResponse();

	public String getRequest() throws FMEServerException;

	public String getRequestKeyword() throws FMEServerException;

	public String getRequesterHost() throws FMEServerException;

	public int getRequesterResultPort() throws FMEServerException;

	public boolean getResultSuccess() throws FMEServerException;

	public String getServiceMsg() throws FMEServerException;

	public boolean getServiceSuccess() throws FMEServerException;

	public String getStatusMessage() throws FMEServerException;

	public int getStatusNumber() throws FMEServerException;

	public Date getTimeFinished() throws FMEServerException;

	public Date getTimeRequested() throws FMEServerException;

	public Date getTimeStarted() throws FMEServerException;

	public boolean getTransformationSuccess() throws FMEServerException;

	/**
	 * getAllPropertyNames returns a Set of names, and getAllProperties returns a Map of names to
	 * String values; neither declares FMEServerException.
	 */
	public Set<String> getAllPropertyNames();

	public Map<String, String> getAllProperties();

	/**
	 * Each typed getter takes a property key and returns that property as its own type, from
	 * boolean to Date, and can throw FMEServerException.
	 */
	public boolean getBooleanProperty(String key) throws FMEServerException;

	public double getDoubleProperty(String key) throws FMEServerException;

	public int getIntProperty(String key) throws FMEServerException;

	public long getLongProperty(String key) throws FMEServerException;

	public String getStringProperty(String key) throws FMEServerException;

	public Date getDateProperty(String key) throws FMEServerException;
}
