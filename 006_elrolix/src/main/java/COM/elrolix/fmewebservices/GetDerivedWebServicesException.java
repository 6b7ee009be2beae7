/*
 * Checked exception for failures listing derived web services, passing a message, error code and
 * subsystem message to FMEException.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

public class GetDerivedWebServicesException extends FMEException
{
	private static final long serialVersionUID = 4450594002132893028L;
	public GetDerivedWebServicesException(String msg, int errorCode,
										  String subSystemErrorMessage)
	{
		super(msg, errorCode, subSystemErrorMessage);
	}
	public GetDerivedWebServicesException()
	{
		super();
	}
	public GetDerivedWebServicesException(String msg)
	{
		super(msg);
	}
	
}
