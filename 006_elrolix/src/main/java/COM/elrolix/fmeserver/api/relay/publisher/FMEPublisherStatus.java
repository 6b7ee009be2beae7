package COM.elrolix.fmeserver.api.relay.publisher;

/**
 * A listener's answer to one server request: a status and a message sent back with it.
 */
public class FMEPublisherStatus {
	public enum Status { SUCCESS, ERROR }

	private Status status_;
	private String message_;

	public FMEPublisherStatus(Status status, String message) {
		status_ = status;
		message_ = message;
	}

	public Status getStatus() {
		return status_;
	}

	public String getMessage() {
		return message_;
	}
}
