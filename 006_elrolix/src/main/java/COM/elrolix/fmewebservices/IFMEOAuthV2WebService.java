package COM.elrolix.fmewebservices;

/**
 * Settings of an OAuth 2.0 web service: client ID and secret, the authorization, access token and
 * revoke URLs, request formats, scope and redirect URI. Header and query string authorization are
 * separate flags, so a service may enable both or neither. Services of this type come from
 * IFMEWebServiceManager.createOAuthWebService, and like every IFMEWebService they hold native
 * state until dispose.
 */
public interface IFMEOAuthV2WebService extends IFMEWebService
{
	/**
	 * get client ID of this web service
	 * 
	 * @return client ID of this web service
	 */
	String getClientID();

	/**
	 * set client ID of this web service
	 * 
	 * @param clientID
	 *            client ID to be set
	 */
	void setClientID(String clientID);

	/**
	 * get client secret of this web service
	 * 
	 * @return client secret of this web service
	 */
	String getClientSecret();

	/**
	 * set client secret of this web service
	 * 
	 * @param clientSecret
	 *            client secret to be set
	 */
	void setClientSecret(String clientSecret);

	/**
	 * get the authorization URL for this web service
	 * 
	 * @return the Authorization url of web service
	 */
	String getAuthorizationURL();

	/**
	 * set the authorization URL for this web service
	 * 
	 * @param AuthorizationURL
	 *            authorization URL to be set
	 */
	void setAuthorizationURL(String AuthorizationURL);

	/**
	 * get URL for access tokens usage with the current web service
	 * 
	 * @return access token URL with this web service
	 */
	String getAccessTokenURL();

	/**
	 * set URL for access tokens usage with this web service
	 * 
	 * @param tokenURL
	 *            URL for access tokens to be set
	 */
	void setAccessTokenURL(String tokenURL);

	/**
	 * get URL for revoking access tokens usage with this web service
	 * 
	 * @return access token revoking URL with this web service
	 */
	String getRevokeTokenURL();

	/**
	 * set URL for revoking access tokens usage with this web service
	 * 
	 * @param tokenURL
	 *            URL for revoking access tokens to be set
	 */
	void setRevokeTokenURL(String tokenURL);

	/**
	 * get format for getting access tokens usage with this web service
	 * 
	 * @return access token getting format
	 */
	String getAccessTokenRequestFormat();

	/**
	 * set format for getting access tokens usage with this web service
	 * 
	 * @param tokenformat
	 *            format for access tokens getting to be set
	 */
	void setAccessTokenRequestFormat(String tokenformat);

	/**
	 * get format for revoking of access tokens
	 * 
	 * @return access token revoking format
	 */
	String getRevokeTokenRequestFormat();

	/**
	 * set format for revoking of access tokens
	 * 
	 * @param tokenformat
	 *            access token revoking format to be set
	 */
	void setRevokeTokenRequestFormat(String tokenformat);

	/**
	 * get scope used for this web service
	 * 
	 * @return scope used for this web service
	 */
	String getScope();

	/**
	 * set scope used for this web service
	 * 
	 * @param sScope
	 *            scope used for this web service to be set
	 */
	void setScope(String sScope);

	/**
	 * get redirect URI for HTTP clients to complete the authorization process
	 * 
	 * @return redirect URI for HTTP clients
	 */
	String getRedirectURI();

	/**
	 * set redirect URI for HTTP clients to complete the authorization process
	 * 
	 * @param redirectURI
	 *            redirect URI for HTTP clients to be set
	 */
	void setRedirectURI(String redirectURI);

	/**
	 * support sending access token in the authorization header field
	 * 
	 * @return true if send access token in the authorization header field to
	 *         web service, else return false
	 */
	boolean supportHeaderAuthorization();

	/**
	 * support sending access token in the authorization header field
	 * 
	 * @param bSupport
	 *            if true then send access token in the authorization header
	 *            field to web service
	 */
	void setSupportHeaderAuthorization(boolean bSupport);

	/**
	 * support appending access token in the query string of GET request
	 * 
	 * @return true if append access token in the query string of GET request,
	 *         else return false
	 */
	boolean supportQueryStringAuthorization();

	/**
	 * support appending access token in the query string of GET request
	 * 
	 * @param bSupport
	 *            if true then append access token in the query string of GET
	 *            request, else ignore this.
	 */
	void setSupportQueryStringAuthorization(boolean bSupport);
}
