/*
 * Checked exception for failures saving a web service, passing a message, error code and subsystem
 * message to FMEException.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

public class SaveWebServiceException extends FMEException
{
	private static final long serialVersionUID = -991822879123399698L;
	public SaveWebServiceException(String msg, int errorCode, String subSystemErrorMessage)
	{
		super(msg, errorCode, subSystemErrorMessage);
	}
	public SaveWebServiceException()
	{
		super();
	}
	public SaveWebServiceException(String msg)
	{
		super(msg);
	}

}
