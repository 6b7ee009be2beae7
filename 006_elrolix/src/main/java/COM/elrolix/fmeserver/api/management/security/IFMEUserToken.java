package COM.elrolix.fmeserver.api.management.security;

import java.util.Date;

/**
 * The interface IFMEUserToken requests various GETUSERTOKENS command to FME
 * Server. Read-only parameters of user tokens <br>
 * All user token parameters are read-only.
 * 
 * This class contains the methods implemented by <code>FMEUserToken</code> and
 * <code>FMESoapUserToken</code>. This is used to ensure that
 * FMEServerConnection-generated objects implement a consistent interface.
 * 
 * @see FMEUserToken
 *
 */
public interface IFMEUserToken
{
	/**
	 * The user token's ID.
	 * 
	 * @return A String containing the user token's ID.
	 */
	String getToken();
	
	/**
	 * The user token's ID.
	 * 
	 * @param tokenID A String containing the user token's ID.
	 */
	void setToken(String tokenID);
	
	/**
	 * The user token's client address.
	 * 
	 * @return A String containing the user token's client address.
	 */
	String getClientAddress();
	
	/**
	 * The user token's client address.
	 * 
	 * @param clientID A String containing the user token's client address.
	 */
	void setClientAddress(String clientID);
	
	/**
	 * The intervals at which the token expires.
	 * 
	 * @return The intervals at which the token expires. 
	 */
	long getExpirationTimeout();
	
	/**
	 * The intervals at which the token expires.
	 * 
	 * @param expirationTimeout The intervals at which the token expires.
	 */
	void setExpirationTimeout(long expirationTimeout);
	
	/**
	 * The first time the token expired.
	 * 
	 * @return The first time the token expired.
	 */
	Date getFirstTokenDate();
	
	/**
	 * The last time the token expired.
	 * 
	 * @return The last time the token expired.
	 */
	Date getLastTokenDate();
	
	/**
	 * The expiration date of the token.
	 * 
	 * @return The expiration date of the token.
	 */
	Date getExpirationDate();
}
