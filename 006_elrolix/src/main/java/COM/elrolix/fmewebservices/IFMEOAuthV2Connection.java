package COM.elrolix.fmewebservices;

/**
 * Holds the access and refresh tokens of an OAuth 2.0 connection. The expiry time can be set here
 * but not read back through this interface. The token can be sent in a header or in a query
 * string, and each getter reports its own checked exception when the value cannot be built.
 * getOAuthWebService returns the associated service with its OAuth type, getWebService as the base
 * type.
 */
public interface IFMEOAuthV2Connection extends IFMENamedConnection
{
	/**
	 * get the access token of this connection
	 * 
	 * @return the access token of this connection
	 */
	String getAccessToken();

	/**
	 * get the refresh token of this connection
	 * 
	 * @return the refresh token of this connection
	 */
	String getRefreshToken();

	/**
	 * set the access token of this connection
	 * 
	 * @param accessToken
	 *            access token to be set
	 */
	void setAccessToken(String accessToken);

	/**
	 * set the refresh token of this connection
	 * 
	 * @param refreshToken
	 *            refresh token to be set
	 */
	void setRefreshToken(String refreshToken);

	/**
	 * set the expiry time of the access token of this connection
	 * 
	 * @param expiryTime
	 *            - expiration of the access token
	 */

	void setExpiryTime(long expiryTime);

	/**
	 * get the authorization header for this connection. The authorization
	 * header is formatted according to the webservice associated with this
	 * connection
	 * 
	 * @return the authorization header of this connection
	 */
	String getAuthorizationHeader() throws AuthorizationHeaderNotFoundException;

	/**
	 * get the oauth v2 web service associated with this connection
	 * 
	 * @return the OAuth V2 WebService associated with the connection
	 */
	IFMEOAuthV2WebService getOAuthWebService();

	/**
	 * get the authorization query string for this connection.The query string is
	 * formatted according to the webservice associated with this connection
	 * 
	 * @param fmeurl
	 *            url to be added with query string
	 * @return the Authorization query string
	 */
 
	String getAuthorizationQueryString(String fmeurl)
			throws AuthorizationStringNotFoundException;

	/**
	 * get web service associated with this connection
	 * 
	 * @return this connection's web service instance
	 */
	IFMEWebService getWebService();

}
