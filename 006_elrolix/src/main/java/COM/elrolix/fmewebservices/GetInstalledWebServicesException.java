/*
 * Checked exception for failures listing installed web services, passing a message, error code and
 * subsystem message to FMEException.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

public class GetInstalledWebServicesException extends FMEException
{
	private static final long serialVersionUID = 3932772358221884092L;
	public GetInstalledWebServicesException(String msg, int errorCode, String subSystemErrorMessage)
	{
		super(msg, errorCode, subSystemErrorMessage);
	}
	public GetInstalledWebServicesException()
	{
		super();
	}
	public GetInstalledWebServicesException(String msg)
	{
		super(msg);
	}

}
