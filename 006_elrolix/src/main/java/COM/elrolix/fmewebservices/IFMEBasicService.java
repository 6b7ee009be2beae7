package COM.elrolix.fmewebservices;

/**
 * A web service whose connections authenticate with a user name and password, by the
 * FMEWSTypes.FMEHTTPAuthMethod set here. Created by IFMEWebServiceManager.createBasicWebService.
 */
public interface IFMEBasicService extends IFMEWebService
{
	/**
	 * get the authentication method of this web service
	 * 
	 * @return authentication method of this web service
	 */
	FMEWSTypes.FMEHTTPAuthMethod getAuthenticationMethod();

	/**
	 * set the authentication method of this web service
	 * 
	 * @param authenticationMethod
	 *            authentication method to be set
	 */
	void setAuthenticationMethod(FMEWSTypes.FMEHTTPAuthMethod authenticationMethod);
}
