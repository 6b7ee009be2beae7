package COM.elrolix.fmeserver.plugin.websocket;

/**
 * Thrown by FMEWebSocketClient when the channel cannot be opened or a message cannot be sent.
 */
public class FMEWebSocketException extends Exception {

	private static final long serialVersionUID = 1L;

	public FMEWebSocketException(String msg) {
		super(msg);
	}

	public FMEWebSocketException(Throwable cause) {
		super(cause);
	}
}
