package COM.elrolix.fmeserver.api;

/**
 * Entry point of the client API: hands out new server sessions.
 */
public class FMEServer
{
	/**
	 * Creates a new, not yet initialized, server session.
	 * @return a new FMEServerSession
	 */
	public static IFMEServerSession createServerSession()
	{
		return new FMEServerSession();
	}
}
