package COM.elrolix.fmeserver.api;

import java.util.Map;

/**
 * The connection to the server that the managers send their requests through. init connects and
 * logs in; genericRequest sends a request and returns the server's response.
 */
public interface IFMEServerChannel {
	public void init(IFMEServerConnectionInfo connectionInfo, Map<String, String> directives) throws FMEServerException;

	public void disconnect() throws FMEServerException;

	public IFMEServerResponseMessage genericRequest(IFMEServerRequestMessage requestMessage) throws FMEServerException;

	public IFMEServerResponseMessage genericRequest(IFMEServerRequestMessage requestMessage, IFMEServerRequestMessage.RequestType requestType) throws FMEServerException;

	public IFMEServerRequestMessage createRequestMessage(String requestType);

	public IFMEServerRequestMessage createRequestMessage(String requestType, Map<String,Object> tmDirectives, Map<String, String> nmDirectives);

	public IFMEServerResponseMessage createResponseMessage(String response);

	public IFMEIdentity getIdentity();

	public IFMEServerConnectionInfo getServerConnectionInfo();

	public String getLastRawError();
}
