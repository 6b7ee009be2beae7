/*
 * Checked exception for failures listing web services, passing a message, error code and subsystem
 * message to FMEException.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

public class GetWebServicesException extends FMEException
{
	private static final long serialVersionUID = 3785340477207245278L;
	public GetWebServicesException(String msg, int errorCode, String subSystemErrorMessage)
	{
		super(msg, errorCode, subSystemErrorMessage);
	}
	public GetWebServicesException()
	{
		super();
	}
	public GetWebServicesException(String msg)
	{
		super(msg);
	}

}
