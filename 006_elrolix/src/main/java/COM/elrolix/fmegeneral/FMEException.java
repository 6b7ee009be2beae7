package COM.elrolix.fmegeneral;

/**
 * Checked base of the exceptions the native libraries throw.
 */
public class FMEException extends Exception
{
	private static final long serialVersionUID = 1L;

	public FMEException()
	{
		super();
	}

	public FMEException(String msg)
	{
		super(msg);
	}

	public FMEException(String msg, int errorCode, String subSystemErrorMessage)
	{
		super(msg);
	}
}
