package COM.elrolix.fmewebservices;

/**
 * A connection holding a user name, a password and an FMEWSTypes.FMEHTTPAuthMethod. The
 * authorization header follows that method. If no header can be produced,
 * AuthorizationHeaderNotFoundException is thrown.
 */
public interface IFMEBasicConnection extends IFMENamedConnection
{
	/**
	 * get the user name of this connection
	 * 
	 * @return username of this connection
	 */
	String getUserName();

	/**
	 * get the password of this connection
	 * 
	 * @return password of this connection
	 */
	String getPassword();

	/**
	 * get the authentication method of this connection
	 * 
	 * @return authentication method of this connection
	 */
	FMEWSTypes.FMEHTTPAuthMethod getAuthenticationMethod();

	/**
	 * set the user name of this connection
	 * 
	 * @param userName
	 *            user name to be set
	 */
	void setUserName(String userName);

	/**
	 * set the password of this connection
	 * 
	 * @param password
	 *            password to be set
	 */
	void setPassword(String password);

	/**
	 * set the authentication method of this connection
	 * 
	 * @param method
	 *            authentication method to be set
	 */
	void setAuthenticationMethod(FMEWSTypes.FMEHTTPAuthMethod method);

	/**
	 * get web service used by this connection
	 * 
	 * @return this connection's web service instance
	 */
	IFMEWebService getWebService();

	/**
	 * get the authorization header of this connection.the header is formatted
	 * according to the authentication method
	 * 
	 * @return authorization header of this connection
	 */
	String getAuthorizationHeader() throws AuthorizationHeaderNotFoundException;
}
