package COM.elrolix.fmewebservices;

import java.util.Map;

/**
 * Base of every web service kind. FMETokenService frees its native state only in dispose and has
 * no finalizer, so call dispose when done. isDerivedWebService and isInstalledWebService are
 * separate tests. A service's origin is named by getSourceWebServiceName.
 */
public interface IFMEWebService
{


	/**
	 * dispose the web service, performing whatever steps are needed to ensure
	 * that the no native resources are in use
	 */
	void dispose();

	/**
	 * get the name of the web service
	 * 
	 * @return the web service's name
	 */
	String getName();

	/**
	 * set the name of the web service.
	 * 
	 * @param aName
	 *            a name to be set
	 */
	void setName(String aName);

	/**
	 * get the description of the web service
	 * 
	 * @return the web service's description
	 */
	String getDescription();

	/**
	 * set the description of the web service
	 * 
	 * @param aDesc
	 *            a description to be set
	 */
	void setDescription(String aDesc);

	/**
	 * get help url of the web service
	 * 
	 * @return the web service's help url
	 */
	String getHelpURL();

	/**
	 * set the help url of the web service
	 * 
	 * @param aHelpURL
	 *            a helpURL to be set
	 */
	void setHelpURL(String aHelpURL);

	/**
	 * get the format key-value pairs defined by the given version of this web
	 * service.
	 * 
	 * @param version
	 *            version of this web service
	 * @return the format key-value pairs defined by this web service
	 */
	Map<String, String> getFormatDefinition(String version)
			throws VersionDoesNotExistException;

	/**
	 * get source web service name of this web service.
	 * 
	 * @return source web service name of this web service
	 */
	String getSourceWebServiceName();

	/**
	 * test whether this web service is a derived web service
	 * 
	 * @return true if this web service is a derived web service, otherwise
	 *         false.
	 */
	boolean isDerivedWebService();

	/**
	 * test whether this web service is an installed web service
	 * 
	 * @return true if this web service is a installed web service, otherwise
	 *         false.
	 */
	boolean isInstalledWebService();

}
