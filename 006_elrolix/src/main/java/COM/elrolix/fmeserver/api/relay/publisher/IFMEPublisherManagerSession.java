package COM.elrolix.fmeserver.api.relay.publisher;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.util.Map;

/**
 * The session a publisher plug-in keeps with the server. Get one from
 * FMEPublisherManager.createPublisherManagerSession.
 */
public interface IFMEPublisherManagerSession {
	/**
	 * Registers the plug-in with the server, then hands each server request to the listener until
	 * SHUTDOWN. Blocks until the session ends.
	 */
	public void init(IFMEPublisherManagerConnectionInfo connectionInfo, IFMEPublisherPluginInfo publisherPluginInfo, IFMEPublisherListener listener, Map<String, String> directives) throws FMEServerException;
	public IFMEPublisherManagerConnectionInfo createPublisherManagerConnectionInfo(String host, int port, String token);
	public IFMEPublisherPluginInfo createPublisherInfo(String name, String host);
}
