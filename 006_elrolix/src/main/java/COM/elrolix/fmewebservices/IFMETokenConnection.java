package COM.elrolix.fmewebservices;

import java.util.Map;

/**
 * Implemented by FMETokenConnection, which forwards every call to native code. The key values are
 * what the access token request is built from, and formatString applies the same key substitution
 * to any string. The expiry time can be read but not set here. clearAccessToken and clearKeyValues
 * are separate calls.
 */
public interface IFMETokenConnection extends IFMENamedConnection
{

	/**
	 * get the values associated with the keys for sending the access token request message to the server.
	 * 
	 * @return a<code>Map<String,String></code> containing the keys and their
	 *         corresponding values.
	 */
	Map<String, String> getKeyValues();
   
	/**
	 * set the values for the keys 
     * 
	 * @param keyValues 
	 *             <code>Map<String,String></code> containing the key and value pairs.
	 *             
	 * @exception SetKeyValuesException
	 *                If something goes wrong when setting the key values.
	 */
	void  setKeyValues(Map<String, String> keyValues) throws SetKeyValuesException;

	/**
	 * Clear the values associated with the keys of this connection.
	 */
	void    clearKeyValues();

	/**
	 * get the access token of this connection
	 * 
	 * @return String of this connection's access token.
	 */
	String getAccessToken();
	
	/**
	 * Clear the access token of this connection.
	 */
	void    clearAccessToken();

	/**
	 * get the expiry time of this connection.  
	 * 
	 * @return long of this connection's expiration time.
	 */
	long    getExpiryTime();

	/**
	 * format a string based on your request format definition.
	 * The format string replaces any key surrounded with '|'s to its value
	 * 
	 * @param formatstring
	 *             a string containing the key which has been set, surrounded by | characters.
	 * @return a string formatted according to your request format definition.
	 */
	String formatString(String formatstring) ;

	/**
	 * get token service instance used by this connection
	 * 
	 * @return this connection's token service instance
	 */
	IFMEWebService getWebService();

	/**
	 * get the formatted authorization header of this connection. 
	 * 
	 * @return authorization header of this connection
	 */
	String	getAuthorizationHeader() throws AuthorizationHeaderNotFoundException;
}
