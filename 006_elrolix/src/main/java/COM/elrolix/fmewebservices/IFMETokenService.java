package COM.elrolix.fmewebservices;

import java.util.List;
import java.util.Map;

/**
 * Implemented by FMETokenService, whose methods all forward to native code. Keys and their
 * definitions can be read as two lists, from getKeys and getDefinitions, or as one map, from
 * getKeyDefinitions. The expiry time type has no setter of its own: setExpiryTimeFormat sets type
 * and format together. The access token URL here is independent of the OAuth one, since this
 * interface does not extend IFMEOAuthV2WebService.
 */
public interface IFMETokenService extends IFMEWebService
{

   /**
     * get URL for access tokens
     *
     * @return access token URL with this web service
     */
	String	getAccessTokenURL();
      /**
     * set URL for access tokens
     *
     * @param tokenURL
     *            URL for access tokens to be set
     */
	void    setAccessTokenURL(String tokenURL);

    /**
     * get keys for this token based service
     *
     * @return a list of keys for this token based service
     * 
     */
	List<String>    getKeys();
	
    /**
     * get definitions for this token based service
     *
     * @return a list of definitions for this token based service
     * 
     */
	List<String> getDefinitions();
	
    /**
     * get keys and their definitions for this token based service
     *
     * @return a map of keys and their definitions
     * 
     */
	Map<String, String> getKeyDefinitions();
	
	/**
     * clear keyDefinitions for this token based service
     * 
     */
    void	clearKeyDefinitions();
    
    /**
   	 * get the format for token requests
   	 * 
   	 * @return access token request format
   	 */
	String getAccessTokenRequestFormat();
	
    /**
     * set the format for token requests
     *
     * @param fmt
     *            access token request format to be set
     */
	void setAccessTokenRequestFormat(String fmt);

    /**
     * get the format for token responses
     *
     * @return access token response format
     */
	String getAccessTokenResponseFormat();
	
    /**
     * set the format for token responses
     *
     * @param format
     *            access token response format to be set
     */
	void setAccessTokenResponseFormat(String format);

    /**
     * get the format for expiration time responses
     *
     * @return expiry time response format
     */
	String getExpiryTimeResponseFormat();
	
    /**
     * set the format for expiration time responses
     *
     * @param format
     *            expiry time response format to be set
     */
	void setExpiryTimeResponseFormat(String format);

    /**
     * get the format for requests sent with this connection
     *
     * @return authorization header format
     */
	String getAuthorizationHeaderFormat();

    /**
     * set the format for requests sent with this connection
     *
     * @param format
     *            authorization header format to be set
     */
	void setAuthorizationHeaderFormat(String format);

    /**
     * set key and its definition
     *
     * @param key
     * @param definition
     */
	void setKeyDefinition(String key, String definition);

    
    /**
     * get the expiry time type for this token based service
     *
     * @return expiry time type for this token based service
     * 
     */
	FMEWSTypes.FME_TimeType getExpiryTimeType();
	
    /**
     * get the expiry time format for this token based service
     *
     * @return expiry time format for this token based service
     * 
     */
	String	getExpiryTimeFormat();
	
    /**
     * set the expiry time format for this token based service
     *
     * @param type,format
     * 
     */
	void  setExpiryTimeFormat(FMEWSTypes.FME_TimeType type,String format);
	
}
