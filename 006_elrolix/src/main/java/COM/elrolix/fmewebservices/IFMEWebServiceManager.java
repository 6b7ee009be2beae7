package COM.elrolix.fmewebservices;

import java.util.List;

/**
 * Implemented by FMEWebServiceManager, of which FMEWebServices hands out one shared instance.
 * getWebService returns the base type whatever kind the service is. getDerivedWebServices takes
 * the name of an installed service, as listed by getInstalledWebServices. Listing, saving and
 * deleting report failure through their own checked exceptions, while the lookup and create
 * methods declare none.
 */
public interface IFMEWebServiceManager
{
	/**
	 * get all the names of the defined web services
	 * 
	 * @return the names of the defined web services which organized as a list
	 */
	List<String> getWebServices() throws GetWebServicesException;

	/**
	 * test whether the web service with the given name has existed
	 * 
	 * @param name
	 *            name of web service
	 * @return true if web service with given name exists, otherwise return
	 *         false.
	 */
	boolean webServiceExists(String name);

	/**
	 * get web service with the given name
	 * 
	 * @param name
	 *            name of web service to be get
	 * @return the web service with the specified name
	 */
	IFMEWebService getWebService(String name);

	/**
	 * create an oauth v2 web service
	 * 
	 * @return a newly created oauth v2 web service
	 */
	IFMEOAuthV2WebService createOAuthWebService();

	/**
	 * create a basic web service
	 * 
	 * @return a newly created basic web service
	 */
	IFMEBasicService createBasicWebService();

	/**
	 * create a token type web service
	 * 
	 * @return a newly created token web service
	 */
	IFMETokenService createTokenWebService();

	/**
	 * create a web service from the source
	 * 
	 * @param sourceName
	 *            name of the source web service to create from
	 * @param derivedName
	 *            name of the new web service to be created
	 * @return a newly created web service derived from the source
	 */
	IFMEWebService createWebServiceFromSource(String sourceName, String derivedName);

	/**
	 * save a web service
	 * 
	 * @param service
	 *            web service to be saved
	 */
	void saveWebService(IFMEWebService service)
			throws SaveWebServiceException;

	/**
	 * delete a web service
	 * 
	 * @param name
	 *            name of the web service to be deleted
	 * @exception DeleteWebServiceException
	 *                if an error occurs during the deleting work
	 */
	void deleteWebService(String name) throws DeleteWebServiceException;
	
	/**
	 * get derived web services of the given installed/built-in web service
	 * 
	 * @param serviceName
	 *            name of the installed/built-in web service
	 * @return a list of derived web services of the given installed web service
	 */
	List<String> getDerivedWebServices(String serviceName)
			throws GetDerivedWebServicesException;

	/**
	 * get all the installed/built-in web service names
	 * 
	 * @return all the installed/built-in web service names
	 */
	List<String> getInstalledWebServices()
			throws GetInstalledWebServicesException;

}
