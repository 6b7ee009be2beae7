package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.i18n.FMEResourceUtil;

import java.util.Locale;
import java.util.Map;

/**
 * Base class to create an FMEServerSession.
 */
public class FMEServerBaseSession {
	protected IFMEServerChannel channel_ = null;

	protected FMEServerResourceHelper resourceHelper_ = null;

	protected Locale locale_ = null;

	/**
	 * May be called more than once on the same session. Locale and resource helper are set only on
	 * the first call, so CLIENT_LOCALE and RESOURCE_PATHS in later directives are ignored. The
	 * channel is kept and re-initialized with each call's connection info.
	 */
	public void init(IFMEServerConnectionInfo connectionInfo,
			Map<String, String> directives) throws FMEServerException {

		// Get the client's desired locale string
		if (locale_ == null) {
			String localeString = null;
			if (directives != null) {
				localeString = directives.get("CLIENT_LOCALE");
			}

			// With no directive, a null locale string is passed through.
			locale_ = FMEResourceUtil.getLocale(localeString);
		}

		// Built after the locale because the helper is created for locale_.
		if (resourceHelper_ == null) {
			// Get resourcePath
			String resourcePaths = null;
			if (directives != null) {
				resourcePaths = directives.get("RESOURCE_PATHS");
			}

			// Initialize API resources
			resourceHelper_ = new FMEServerResourceHelper(locale_,
					resourcePaths);
		}

		IFMEServerConnectionInfo.ConnectionType connectionType = connectionInfo
				.getType();

		// Only TCP/IP is accepted. A SOAP connection info reaches the throw after the locale and
		// resource helper have already been set.
		if (connectionType == IFMEServerConnectionInfo.ConnectionType.TCPIP) {
			if (channel_ == null) {
				channel_ = new FMEServerTCPIPChannel(resourceHelper_);
			}
			// Re-running init on an existing channel is what lets a pooled session be checked
			// again against new connection info.
			channel_.init(connectionInfo, directives);
		} else {
			throw new FMEServerException("Unsupported connection type.");
		}
	}

	/**
	 * Call this method when the connection is to be closed.
	 */
	public void close() throws FMEServerException {
		disconnect();
	}

	/**
	 * Disconnect from the communication host.
	 */
	public void disconnect() throws FMEServerException {
		// Clearing the field makes repeated disconnects a no-op and makes the next init build a
		// fresh channel.
		if (channel_ != null) {
			channel_.disconnect();
			channel_ = null;
		}
	}

	/**
	 * Finalizer which disconnects from the host communication as clean-up
	 * handling. This method should not be called independently.
	 */
	protected void finalize() throws Throwable {
		// Try to disconnect in some graceful way.
		disconnect();
		super.finalize();
	}

	/**
	 * Function that is used for parameter validation that has the following
	 * format: if( value == null ) { throw new FMEServerException(
	 * resourceHelper_.getMessageResourceString( "QSInvalidParameter", new
	 * Object[] { paramName, value } ); }
	 * 
	 * @param paramName
	 * @param paramValue
	 */
	protected void validateParamNotNull(Object paramName, Object paramValue)
			throws FMEServerException {
		// Needs init to have run first, because the message comes from resourceHelper_.
		if (paramValue == null) {
			String msg = resourceHelper_.getMessageResourceString(
					"QSInvalidParameter", new Object[] { paramName, paramValue });
			throw new FMEServerException(msg);
		}
	}

	/**
	 * Creates a new connection info object to an FME Server and Host
	 * configuration that will later be used to log in to a management or
	 * distributed session.
	 * 
	 * @param host
	 *            The hostname where the FME Server Host resides.
	 * @param port
	 *            The port number associated with that FME Server Host.
	 * @param userID
	 *            The userid for the session.
	 * @param password
	 *            The password for the session.
	 * @return An IFMEServerConnectionInfo object containing all the session
	 *         configuration information.
	 */
	public IFMEServerConnectionInfo createServerConnectionInfo(String host,
			int port, String userID, String password) {
		// The factory methods only build the info object. No connection is made until init.
		return new FMEServerConnectionInfo(host, port, userID, password);
	}

	/**
	 * Creates a new connection info object to an FME Server Host configuration
	 * that will later be used to log in to a management or distributed session.
	 * 
	 * @param url
	 *            A URL containing the hostname and port number of the FME
	 *            Server where the host resides.
	 * @param userID
	 *            The userid for the session.
	 * @param password
	 *            The password for the session.
	 * @return An IFMEServerConnectionInfo object containing all the session
	 *         configuration information.
	 */
	public IFMEServerConnectionInfo createServerConnectionInfo(String url,
			String userID, String password) {
		return new FMEServerConnectionInfo(url, userID, password);
	}

	/**
	 * Creates a new connection info object using the user's session token.
	 * 
	 * @param host
	 *            The hostname where the FME Server Host resides.
	 * @param port
	 *            The port number associated with that FME Server Host.
	 * @param token
	 *            The token for the session.
	 * @param directives
	 *            The directives for the session.
	 * @return An IFMEServerConnectionInfo object containing all the session
	 *         configuration information.
	 */
	public IFMEServerConnectionInfo createServerConnectionInfo(String host,
			int port, String token, Map<String, String> directives) {
		return new FMEServerConnectionInfo(host, port, token, directives);
	}

	/**
	 * Creates a new connection info object using the user's session token.
	 * 
	 * @param url
	 *            A URL containing the hostname and port number of the FME
	 *            Server where the host resides.
	 * @param token
	 *            The token for the session.
	 * @param directives
	 *            The directives for the session.
	 * @return An IFMEServerConnectionInfo object containing all the session
	 *         configuration information.
	 */
	public IFMEServerConnectionInfo createServerConnectionInfo(String url,
			String token, Map<String, String> directives) {
		return new FMEServerConnectionInfo(url, token, directives);
	}

	/**
	 * Creates a new connection info object using the user's current session.
	 * 
	 * @param host
	 *            The hostname where the FME Server Host resides.
	 * @param port
	 *            The port number associated with that FME Server Host.
	 * @param directives
	 *            The directives for the session.
	 * @return An IFMEServerConnectionInfo object containing all the session
	 *         configuration information.
	 */
	public IFMEServerConnectionInfo createServerConnectionInfo(String host,
			int port, Map<String, String> directives) {
		return new FMEServerConnectionInfo(host, port, directives);
	}

	/**
	 * Creates a new connection info object using the user's current session.
	 * 
	 * @param url
	 *            A URL containing the hostname and port number of the FME
	 *            Server where the host resides.
	 * @param directives
	 *            The directives for the session.
	 * @return An IFMEServerConnectionInfo object containing all the session
	 *         configuration information.
	 */
	public IFMEServerConnectionInfo createServerConnectionInfo(String url,
			Map<String, String> directives) {
		return new FMEServerConnectionInfo(url, directives);
	}
}
