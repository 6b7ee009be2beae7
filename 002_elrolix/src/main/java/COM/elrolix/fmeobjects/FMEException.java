package COM.elrolix.fmeobjects;

/**
 * The checked exception of the engine API: thrown by the engine's native calls and by the
 * wrappers.
 */
public class FMEException extends Exception
{
	private static final long serialVersionUID = 1L;

	public FMEException() {}

	public FMEException(String message) { super(message); }

	public FMEException(String message, int errorNumber, String stackTrace)
	{
		super(message);
	}
}
