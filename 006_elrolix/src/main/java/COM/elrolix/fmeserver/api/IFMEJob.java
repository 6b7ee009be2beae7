package COM.elrolix.fmeserver.api;

/**
 * A job known to the server: its ID, request, engine, status and user.
 */
public interface IFMEJob {
	public long getID();

	public String getDescription();

	public String getRequest();

	public String getFMEEngineName();

	public String getFMEEngineHost();

	public IFMEServerAPIConstants.FMEServerJobStatus getJobStatus();

	public String getUserName();
}
