package COM.elrolix.fmeserver.api;

/**
 * Streams data into a transformation service. Created by the session and passed to the
 * transformation manager's submitJob, which sets its host and port on the request.
 */
public interface IFMEStreamWriter {
	public void write(IFMEStreamData data) throws FMEServerException;

	public void close() throws FMEServerException;
}
