package COM.elrolix.fmeserver.api.management.security;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.utility.SafeDateTimeFormatter;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This class represents FME Server Engine's exposure of a USERTOKEN consisting
 * of a user token, the corresponding client address, the intervals at which the
 * token expires, the first time the token expired, the last time the token
 * expired and the expiration date of the token.
 *
 */
public class FMEUserToken implements IFMEUserToken, IFMEServerMessageConstants
{
	/**
	 * A user account's name.
	 */
	private String userName_;
	
	/**
	 * A user token's ID.
	 */
	private String tokenID_;
	
	/**
	 * The client address associated with the token.
	 */
	private String clientID_;
	
	/**
	 * The intervals at which the token expires. 
	 */
	private long expirationTimeout_;
	
	/**
	 * The expiration date of the token.
	 */
	private Date expirationDate_ = null;
	
	/**
	 * The first time the token expired.
	 */
	private Date firstTokenDate_ = null;
	
	/**
	 * The last time the token expired.
	 */
	private Date lastTokenDate_ = null;
	
	/**
	 * The constructor for a <code>FMEUserToken</code> accepts a user token,
	 * a client address, the intervals at which the token expires and the
	 * token's dates to create a <code>FMEUserToken</code> object.
	 * 
	 * @param token A String containing a user token.
	 * @param clientAddress A String containing a user token's corresponding client address.
	 * @param expirationTimeout The intervals at which the token expires.
	 * @param expirationDate The expiration date of the token.
	 * @param firstTokenDate The first time the token expired.
	 * @param lastTokenDate The last time the token expired.
	 */
	public FMEUserToken(String token, String clientAddress,
		long expirationTimeout, Date expirationDate, Date firstTokenDate,
		Date lastTokenDate)
	{
		// userName_ is left null, and only setUserName sets it. The Date arguments are stored as
		// given, not copied.
		tokenID_ = token;
		clientID_ = clientAddress;
		expirationTimeout_ = expirationTimeout;
		expirationDate_ = expirationDate;
		firstTokenDate_ = firstTokenDate;
		lastTokenDate_ = lastTokenDate;
	}
	
    /**
     * This constructor accepts one FME Server Engine USERTOKEN node and
     * creates a corresponding Java object <code>FMEUserToken</code>.
     *
     * @param node The FME Server Engine node containing the user token's
     *     information.
     * @see FMEUserToken#getUserTokenFromNode
     */
	public FMEUserToken(Node node)
	{
		// Neither this constructor nor addElement touches userName_, so it does not survive a trip
		// through XML.
		tokenID_ = node.valueOf("@token");
		clientID_ = node.valueOf("@clientaddress");			 			
		// Long.valueOf throws NumberFormatException when the attribute is missing (valueOf gives
		// "") or is not a whole number. Every USERTOKEN read here must therefore carry a numeric
		// expirationtimeout.
		expirationTimeout_ =
			Long.valueOf(node.valueOf("@expirationtimeout")).longValue();
		// An absent or empty date attribute becomes null through parseDateValue.
		firstTokenDate_ =
			parseDateValue(node.valueOf("@firsttokendate"));
		lastTokenDate_ =
			parseDateValue(node.valueOf("@lasttokendate"));
		expirationDate_ =
			parseDateValue(node.valueOf("@expirationdate"));
	}
	
    /**
     * This method accepts one FME Server Engine node and creates the
     * corresponding Java object <code>FMEUserToken</code>.
     *
     * @param userTokenNode The FME Server Engine node containing the user
     *     token's information.
     * @return An IFMEUserToken object representing the user token information
     *     contained in the node.
     */
    public static IFMEUserToken getUserTokenFromNode(Node userTokenNode)
    {
    	FMEUserToken userToken = null;
    	// Expects the parent of USERTOKEN and uses the first direct child, or returns null when
    	// there is none.
    	Node node = userTokenNode.selectSingleNode("./USERTOKEN");
        if (node != null)
        {
        	userToken =
        		new FMEUserToken(node);
        }
        return userToken;
    }
	
	/**
	 * This method is a helper method that accepts a String containing a date
	 * value and return a <code>java.util.Date</code> object.
	 *  
	 * @param dateValue A <code>String</code> containing a date value.
	 * @return A <code>java.util.Date</code> object representing a date value.
	 * @see FMEUserToken#formatDate(java.util.Date)
	 */
	public static Date parseDateValue(
		String dateValue)
	{
		// dom4j gives "" for a missing attribute, so both null and empty map to null before
		// reaching the formatter.
		if (dateValue == null || dateValue.equalsIgnoreCase(""))
		{
			return null;
		}
		// Built with the same locale and default time zone as formatDate. Changing one without the
		// other can stop text written by addElement from being read back.
		SafeDateTimeFormatter dateFilter =
			new SafeDateTimeFormatter(Locale.ENGLISH, TimeZone.getDefault());
   	    Date safeDateVal =
   	    	dateFilter.getDate(dateValue);
   	    // A value the formatter cannot read also yields null, so callers cannot tell an unreadable
   	    // date from an absent one.
   	    if (safeDateVal == null)
   	    {
   	    	return null;
   	    }
   	    else
   	    {
   	    	// A new Date holding the same instant, so the caller never holds the object the
   	    	// formatter returned.
   	    	return new Date(safeDateVal.getTime());
   	    }
	}
	
	/**
	 * This method is a helper method that accepts a
	 * <code>java.util.Date</code> object and returns a String representation of
	 * the date.
	 *  
	 * @param dateToFormat A <code>java.util.Date</code> object.
	 * @return A <code>String</code> representation of the date passed in.
	 * @see FMEUserToken#parseDateValue(java.lang.String)
	 */
	public static String formatDate(Date dateToFormat)
	{
		if (dateToFormat == null)
		{
			// The empty string mirrors parseDateValue, which maps "" back to null.
			return "";
		}
        SafeDateTimeFormatter dateTimeFormatter =
        	new SafeDateTimeFormatter(Locale.ENGLISH, TimeZone.getDefault());
        return dateTimeFormatter.getDateTime(dateToFormat);
	}

    /**
     * This method adds to an XML DOM4J node a USERTOKEN entry consisting of a
     * user token, the corresponding client address, the intervals at which the
     * token expires, the first time the token expired, the last time the token
     * expired and the expiration date of the token.
     *  
     * @param userToken The IFMEUserToken userToken to be added to the XML DOM4J node.
     * @param root The root node of the XML DOM4J node to modify.
     * @return The XML DOM4J node with the user token entry.
     */
    public static Element addElement(
    		IFMEUserToken userToken, Element root)
    {
        Element elem = root.addElement("USERTOKEN");
        elem.addAttribute("token", userToken.getToken());
        elem.addAttribute("clientaddress", userToken.getClientAddress());			 
        // Always written, so the Node constructor's Long.valueOf has a number to read when the
        // element is parsed back.
        elem.addAttribute(
        	"expirationtimeout",
        	String.valueOf(userToken.getExpirationTimeout()));
        elem.addAttribute(
        	"firsttokendate", formatDate(userToken.getFirstTokenDate()));
        elem.addAttribute(
        	"lasttokendate", formatDate(userToken.getLastTokenDate()));
        elem.addAttribute(
        	"expirationdate", formatDate(userToken.getExpirationDate()));

        return elem;
    }
	
	/**
	 * The user token's ID.
	 * 
	 * @return A String containing the user token's ID.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserToken#getToken()
	 */
	public String getToken()
	{
		return FMEServerUtils.prettyUpString(tokenID_);
	}
	
	/**
	 * The user token's ID.
	 * 
	 * @param tokenID A String containing the user token's ID.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserToken#setToken(java.lang.String)
	 */
	public void setToken(String tokenID)
	{
		tokenID_ = tokenID;
	}
	
	/**
	 * The user token's client address.
	 * 
	 * @return A String containing the user token's client address.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserToken#getClientAddress()
	 */
	public String getClientAddress()
	{
		return FMEServerUtils.prettyUpString(clientID_);
	}
	
	/**
	 * The user token's client address.
	 * 
	 * @param clientID A String containing the user token's client address.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserToken#setClientAddress(java.lang.String)
	 */
	public void setClientAddress(String clientID)
	{
		clientID_ = clientID;
	}
	
	/**
	 * The intervals at which the token expires.
	 * 
	 * @return The intervals at which the token expires. 
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserToken#getExpirationTimeout()
	 */
	public long getExpirationTimeout()
	{
		return expirationTimeout_;
	}
	
	/**
	 * The intervals at which the token expires.
	 * 
	 * @param expirationTimeout The intervals at which the token expires.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserToken#setExpirationTimeout(long)
	 */
	public void setExpirationTimeout(long expirationTimeout)
	{
		expirationTimeout_ = expirationTimeout;
	}
	
	/**
	 * The first time the token expired.
	 * 
	 * @return The first time the token expired.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserToken#getFirstTokenDate()
	 */
	public Date getFirstTokenDate()
	{
		// Returns the stored Date itself, so changes made by the caller alter this token.
		return firstTokenDate_;
	}
	
	/**
	 * The last time the token expired.
	 * 
	 * @return The last time the token expired.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserToken#getLastTokenDate()
	 */
	public Date getLastTokenDate()
	{
		return lastTokenDate_;
	}
	
	/**
	 * The expiration date of the token.
	 * 
	 * @return The expiration date of the token.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserToken#getExpirationDate()
	 */
	public Date getExpirationDate()
	{
		return expirationDate_;
	}

	/**
	 * Internal method to access userName_
	 *
	 * @return A String containing the user token's user name
	 */
	public String getUserName()
	{
		return FMEServerUtils.prettyUpString(userName_);
	}

	/**
	 * Internal method to modify userName_
	 *
	 * @param userName A String containing the user token's user name.
	 */
	public void setUserName(String userName)
	{
		userName_ = userName;
	}
}
