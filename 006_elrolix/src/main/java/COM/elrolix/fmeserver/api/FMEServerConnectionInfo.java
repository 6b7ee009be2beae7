package COM.elrolix.fmeserver.api;

import java.util.Hashtable;
import java.util.Map;

/**
 * Holds one connection's settings. Fields that do not apply to the chosen connection or credential
 * type stay null, and the port stays 0.
 */
public class FMEServerConnectionInfo implements IFMEServerConnectionInfo {
	// Variables used whenever the connection is TCPIP
	private String host_ = null;

	private int port_ = 0;

	// Variables used whenever the connection is SOAP
	private String url_ = null;

	// Variables used whenever the credential type is USERID_PASSWORD
	private String userID_ = null;

	private String password_ = null;

	// Variable that controls the token string
	private String token_ = null;

	// Directives usable to configure user information
	private Map<String, String> directives_ = null;

	private IFMEServerConnectionInfo.ConnectionType connectionType_;

	private IFMEServerConnectionInfo.CredentialType credentialType_;

	/**
	 * Constructor to be used when the connection is TCPIP and the credential
	 * type is USERID_PASSWORD.
	 * 
	 * @param host
	 * @param port
	 * @param userID
	 * @param password
	 */
	public FMEServerConnectionInfo(String host, int port, String userID,
			String password) {
		host_ = host;
		port_ = port;
		userID_ = userID;
		password_ = password;

		connectionType_ = IFMEServerConnectionInfo.ConnectionType.TCPIP;
		credentialType_ = IFMEServerConnectionInfo.CredentialType.USERID_PASSWORD;
	}

	/**
	 * Constructor to be used when the connection is SOAP and the credential
	 * type is USERID_PASSWORD.
	 * 
	 * @param url
	 * @param userID
	 * @param password
	 */
	public FMEServerConnectionInfo(String url, String userID, String password) {
		userID_ = userID;
		password_ = password;
		url_ = url;

		connectionType_ = IFMEServerConnectionInfo.ConnectionType.SOAP;
		credentialType_ = IFMEServerConnectionInfo.CredentialType.USERID_PASSWORD;
	}

	/**
	 * Constructor to be used when the connection is TCPIP and the credential
	 * type is TOKEN.
	 * 
	 * @param host
	 * @param port
	 * @param token
	 * @param directives
	 */
	public FMEServerConnectionInfo(String host, int port, String token,
			Map<String, String> directives) {
		host_ = host;
		port_ = port;
		token_ = token;
		// The map is stored by reference, so later changes by the caller show through
		// getDirectives.
		directives_ = directives;

		connectionType_ = IFMEServerConnectionInfo.ConnectionType.TCPIP;
		credentialType_ = IFMEServerConnectionInfo.CredentialType.TOKEN;
	}

	/**
	 * Constructor to be used when the connection is SOAP and the credential
	 * type is TOKEN.
	 * 
	 * @param url
	 * @param token
	 * @param directives
	 */
	public FMEServerConnectionInfo(String url, String token,
			Map<String, String> directives) {
		url_ = url;
		token_ = token;
		directives_ = directives;

		connectionType_ = IFMEServerConnectionInfo.ConnectionType.SOAP;
		credentialType_ = IFMEServerConnectionInfo.CredentialType.TOKEN;
	}

	/**
	 * Constructor to be used when the connection is TCPIP. The credential
	 * type is determined from the directives.
	 * 
	 * @param host
	 * @param port
	 * @param directives
	 */
	public FMEServerConnectionInfo(String host, int port,
			Map<String, String> directives) {
		host_ = host;
		port_ = port;
		directives_ = directives;

		connectionType_ = IFMEServerConnectionInfo.ConnectionType.TCPIP;
		// directives must be non-null here, because determineCredentialType calls containsKey on
		// it.
		credentialType_ = determineCredentialType(directives);
	}

	/**
	 * Constructor to be used when the connection is SOAP. The credential
	 * type is determined from the directives.
	 * 
	 * @param url
	 * @param directives
	 */
	public FMEServerConnectionInfo(String url, Map<String, String> directives) {
		url_ = url;
		directives_ = directives;

		connectionType_ = IFMEServerConnectionInfo.ConnectionType.SOAP;
		credentialType_ = determineCredentialType(directives);
	}

	/**
	 * The mere presence of the SSO_AUTH_DATA key selects single sign-on, and its value is not
	 * inspected. Anything else gives UNKNOWN.
	 */
	private static IFMEServerConnectionInfo.CredentialType determineCredentialType(
			Map<String, String> directives) {
		if (directives.containsKey("SSO_AUTH_DATA")) {
			return IFMEServerConnectionInfo.CredentialType.SINGLE_SIGN_ON;
		}
		return IFMEServerConnectionInfo.CredentialType.UNKNOWN;
	}

	/**
	 * Method that sets the host that this object will use to connect to FME
	 * server. This allows the client to override whatever hostname the API
	 * thinks is for the host machine.
	 * 
	 * @param host
	 *            java.lang.String
	 */
	public void setHost(String host) {
		// Changes only the host. The connection and credential types set by the constructor are
		// kept.
		host_ = host;
	}

	public String getHost() {
		return FMEServerUtils.prettyUpString(host_);
	}

	public int getPort() {
		return port_;
	}

	public String getUserID() {
		return FMEServerUtils.prettyUpString(userID_);
	}

	public String getPassword() {
		return FMEServerUtils.prettyUpString(password_);
	}

	public IFMEServerConnectionInfo.ConnectionType getType() {
		return connectionType_;
	}

	public String getURL() {
		return FMEServerUtils.prettyUpString(url_);
	}

	public String getToken() {
		return FMEServerUtils.prettyUpString(token_);
	}

	public IFMEServerConnectionInfo.CredentialType getCredentialType() {
		return credentialType_;
	}

	public Map<String, String> getDirectives() {
		// A null map yields a fresh empty Hashtable on every call, so entries put into it are not
		// kept.
		return directives_ != null ? directives_
				: new Hashtable<String, String>();
	}
}
