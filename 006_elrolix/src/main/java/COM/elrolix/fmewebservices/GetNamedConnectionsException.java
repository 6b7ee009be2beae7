/*
 * Checked exception for failures listing named connections, passing a message, error code and
 * subsystem message to FMEException.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

public class GetNamedConnectionsException extends FMEException
{
	private static final long serialVersionUID = 4355190883012203874L;
	public GetNamedConnectionsException(String msg, int errorCode, String subSystemErrorMessage)
	{
		super(msg, errorCode, subSystemErrorMessage);
	}
	public GetNamedConnectionsException()
	{
		super();
	}
	public GetNamedConnectionsException(String msg)
	{
		super(msg);
	}

}
