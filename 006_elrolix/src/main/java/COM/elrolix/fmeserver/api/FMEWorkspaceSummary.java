package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Node;

/** 
 * \brief Summary object for a workspace on the server
 * Holds the workspace name, title, description and whether it is enabled.
 */
public class FMEWorkspaceSummary implements IFMEWorkspaceSummary, IFMEServerMessageConstants 
{	
	private String name_;	
	private String title_;	
	private String description_;	
	private boolean isEnabled_;	

	/**
	 * Constructor. 
	 * Creates a workspace summary from a WORKSPACE_SUMMARY XML node. The XML node can't be null.
	 * @param node Specifies the source XML node. 
	 */
	public FMEWorkspaceSummary(Node node)
	{
		name_ = node.valueOf("@name");
		title_ = node.valueOf("@title");
		description_ = node.valueOf("@description");
		isEnabled_ = Boolean.valueOf(node.valueOf("@is_enabled")).booleanValue();
	}	

	public String getName()
	{
		return FMEServerUtils.prettyUpString(name_);
	}

	public String getTitle()
	{
		return FMEServerUtils.prettyUpString(title_);
	}

	public String getDescription()
	{
		return FMEServerUtils.prettyUpString(description_);
	}

	public boolean getIsEnabled()
	{
		return isEnabled_;
	}
	
	/**
	 * Reads the WORKSPACE_SUMMARY children of the node. The list is empty, never null, when there
	 * are none.
	 * @param summariesNode XML node containing a list of workspace summaries.
	 * @return ArrayList containing the workspace summaries in the XML node.
	 */
	public static ArrayList<IFMEWorkspaceSummary> getWorkspaceSummariesFromNode(Node summariesNode)
	{
		ArrayList<IFMEWorkspaceSummary> summaries = new ArrayList<IFMEWorkspaceSummary>();
		List<?> nodes = summariesNode.selectNodes("./WORKSPACE_SUMMARY");
		Iterator<?> iter = nodes.iterator(); 
		while(iter.hasNext())
		{
			summaries.add(new FMEWorkspaceSummary((Node) iter.next()));
		}
		return summaries;
	}
	
	/**
	 * Reads the first WORKSPACE_SUMMARY child of the node, or returns null when there is none.
	 * @param summaryNode XML node containing the workspace summary.
	 * @return IFMEWorkspaceSummary object representing the info in the XML node.
	 */
	public static IFMEWorkspaceSummary getWorkspaceSummaryFromNode(Node summaryNode)
	{
		Node node = summaryNode.selectSingleNode("./WORKSPACE_SUMMARY");
		return (node != null) ? new FMEWorkspaceSummary(node) : null;
	}
}
