/*
 * Checked exception for failures setting the database location, passing a message, error code and
 * subsystem message to FMEException.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

public class SetDBLocationException extends FMEException
{
	private static final long serialVersionUID = 4541929663988856732L;
	public SetDBLocationException(String msg, int errorCode, String subSystemErrorMessage)
	{
		super(msg, errorCode, subSystemErrorMessage);
	}
	public SetDBLocationException()
	{
		super();
	}
	public SetDBLocationException(String msg)
	{
		super(msg);
	}

}
