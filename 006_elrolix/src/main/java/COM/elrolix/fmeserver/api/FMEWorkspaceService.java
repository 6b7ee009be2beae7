package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Node;

/** 
 * \brief Pairs a workspace summary with a service it is registered with.
 * Read from a WORKSPACE_SERVICE element holding a WORKSPACE_SUMMARY and a SERVICE child.
 */
public class FMEWorkspaceService implements IFMEWorkspaceService, IFMEServerMessageConstants 
{	
	private IFMEWorkspaceSummary workspaceSummary_;	
	private IFMEService service_;	

	public FMEWorkspaceService(IFMEWorkspaceSummary workspaceSummary, IFMEService service)
	{
		workspaceSummary_ = workspaceSummary;
		service_ = service;
	}

	public IFMEWorkspaceSummary getWorkspaceSummary()
	{
		return workspaceSummary_;
	}

	public IFMEService getService()
	{
		return service_;
	}
	
	/**
	 * Reads the WORKSPACE_SERVICE children of the node. The list is empty, never null, when there
	 * are none.
	 * @param channelHelper The channel helper given to each service.
	 * @param resourceHelper The resource helper given to each service.
	 * @param workspaceServicesNode XML node containing a list of workspace services.
	 * @return ArrayList containing the workspace services in the XML node.
	 */
	public static ArrayList<IFMEWorkspaceService> getWorkspaceServicesFromNode(IFMEServerChannel channelHelper, FMEServerResourceHelper resourceHelper, Node workspaceServicesNode)
	{
		ArrayList<IFMEWorkspaceService> workspaceServices = new ArrayList<IFMEWorkspaceService>();
		List<?> nodes = workspaceServicesNode.selectNodes("./WORKSPACE_SERVICE");
		Iterator<?> iter = nodes.iterator(); 
		while(iter.hasNext())
		{
			Node node = (Node) iter.next();
			workspaceServices.add(new FMEWorkspaceService(FMEWorkspaceSummary.getWorkspaceSummaryFromNode(node),
					FMEService.getServiceFromNode(channelHelper, resourceHelper, node)));
		}
		return workspaceServices;
	}
}
