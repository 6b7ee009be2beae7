package COM.elrolix.fmeserver.api.management.distributed;

/**
 * The IFMEServerDeploymentInfo interface is used to contain the information about a fme deployment.
 */
public interface IFMEServerDeploymentInfo
{
	/** 
	 * Return the deployment name
	 */
	public String getName();
	/** 
	 * Return the description.
	 */
	public String getDescription();
}
