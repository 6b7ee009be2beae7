package COM.elrolix.fmeserver.api.relay.publisher;

/**
 * Where the publisher plug-in registers: the server's registration host and port, and the token
 * it presents.
 */
public interface IFMEPublisherManagerConnectionInfo {
	public String getHost();
	public int getPort();
	public String getToken();
}
