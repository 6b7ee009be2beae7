package COM.elrolix.fmeserver.api.management.distributed;

/**
 * Entry point of the distributed management API: hands out new deployment and node sessions.
 */
public class FMEServerDeployment
{
	/**
	 * Creates a new, not yet initialized, deployment session.
	 */
	public static IFMEServerDeploymentSession createServerDeploymentSession()
	{
		return new FMEServerDeploymentSession();
	}

	/**
	 * Creates a new, not yet initialized, node session.
	 */
	public static IFMEServerNodeSession createServerNodeSession()
	{
		return new FMEServerNodeSession();
	}
}
