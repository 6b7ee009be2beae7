package COM.elrolix.fmeserver.api;

/**
 * Constants of the client API. FMEServerJobStatus holds the job statuses the server sends; they
 * are read with valueOf, so each name is exactly the text the server sends.
 */
public interface IFMEServerAPIConstants {
	public enum FMEServerJobStatus {SUBMITTED, SCHEDULED, QUEUED, DELIVERED, RUNNING, SUCCESS, FAILURE, ABORTED}
}
