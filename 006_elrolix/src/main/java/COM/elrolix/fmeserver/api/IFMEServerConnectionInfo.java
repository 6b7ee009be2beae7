package COM.elrolix.fmeserver.api;

import java.util.Map;

/**
 * Where and how a session connects: host, port, connection type and the credentials of its credential type.
 */
public interface IFMEServerConnectionInfo {
	public enum ConnectionType {TCPIP, SOAP}

	public enum CredentialType {USERID_PASSWORD, TOKEN, SINGLE_SIGN_ON, UNKNOWN}

	public IFMEServerConnectionInfo.ConnectionType getType();

	public IFMEServerConnectionInfo.CredentialType getCredentialType();

	public String getToken();

	public Map<String, String> getDirectives();

	public String getUserID();

	public String getPassword();

	public String getHost();

	public int getPort();
}
