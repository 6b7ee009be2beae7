package COM.elrolix.fmeserver.api;

/**
 * Receives the data a transformation service streams out. Created by the session and passed to
 * the transformation manager's submitJob, which sets its host and port on the request.
 */
public interface IFMEStreamReader {
	public IFMEStreamData read() throws FMEServerException;

	public void close() throws FMEServerException;
}
