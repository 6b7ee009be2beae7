package COM.elrolix.fmeserver.api;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * A request to run a workspace: the subsection (service) that runs it, the workspace path, its
 * published parameters and the TM (transformation monitoring) and NM (notification) directives
 * that go with the job. toString() gives the request text that is sent: the workspace path,
 * followed, when there are parameters, by -XML_PARAMETER and a TRANSFORMATION_REQUEST document
 * holding them with hex-encoded values. A parameter named --X is the published parameter X, one
 * named -X is the FME directive X, any other name is a published parameter as it is.
 */
public class FMETransformationRequest implements IFMETransformationRequest, IFMEServerMessageConstants
{
	private String subsection_ = null;
	private String workspacePath_ = null;
	private Map<String, String> publishedParameters_ = new LinkedHashMap<String, String>();
	private Map<String, Object> tmDirectives_ = null;
	private Map<String, String> nmDirectives_ = null;

	/**
	 * A request for a workspace given by its path on the server.
	 */
	public FMETransformationRequest(String subsection, String workspacePath)
	{
		subsection_ = subsection;
		workspacePath_ = workspacePath;
	}

	/**
	 * A request for a workspace of a repository; its path is repository/workspace.
	 */
	public FMETransformationRequest(String subsection, String repositoryName, String workspaceName)
	{
		this(subsection, repositoryName + "/" + workspaceName);
	}

	public FMETransformationRequest(String subsection, String repositoryName, IFMEWorkspace workspace)
	{
		this(subsection, repositoryName, workspace.getName());
	}

	/**
	 * Reads a TRANSFORMATION_REQUEST element as addElement writes it.
	 * @param node the TRANSFORMATION_REQUEST element
	 * @param readDirectives whether the TM and NM directives are read too; a job read back from
	 *        the server leaves them out, since they held the submitting client's own settings
	 */
	public FMETransformationRequest(Node node, boolean readDirectives)
	{
		this(node.valueOf("@subsection"), node.valueOf("@workspacepath"));
		publishedParameters_ = readPairs(node, "PUBLISHED_PARAMETER");
		if (readDirectives)
		{
			tmDirectives_ = new Hashtable<String, Object>(readPairs(node, "TM_DIRECTIVE"));
			nmDirectives_ = new Hashtable<String, String>(readPairs(node, "NM_DIRECTIVE"));
		}
	}

	private static Map<String, String> readPairs(Node node, String elementName)
	{
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		List<?> nodes = node.selectNodes("./" + elementName);
		Iterator<?> iter = nodes.iterator();
		while (iter.hasNext())
		{
			Node pairNode = (Node) iter.next();
			pairs.put(pairNode.valueOf("@name"), pairNode.valueOf("@value"));
		}
		return pairs;
	}

	/**
	 * Reads the first TRANSFORMATION_REQUEST child of the node, without its directives, or
	 * returns null when there is none.
	 */
	public static IFMETransformationRequest getTransformationRequestFromNode(Node node)
	{
		Node requestNode = node.selectSingleNode("./TRANSFORMATION_REQUEST");
		return (requestNode != null) ? new FMETransformationRequest(requestNode, false) : null;
	}

	/**
	 * Writes the request as a TRANSFORMATION_REQUEST element under root; a null request writes
	 * nothing.
	 */
	public static Element addElement(IFMETransformationRequest request, Element root)
	{
		if (request == null)
		{
			return null;
		}
		FMETransformationRequest req = (FMETransformationRequest) request;
		Element elem = root.addElement("TRANSFORMATION_REQUEST");
		elem.addAttribute("subsection", req.subsection_);
		elem.addAttribute("workspacepath", req.workspacePath_);
		addPairs(elem, "PUBLISHED_PARAMETER", req.publishedParameters_);
		if (req.tmDirectives_ != null)
		{
			addPairs(elem, "TM_DIRECTIVE", req.tmDirectives_);
		}
		if (req.nmDirectives_ != null)
		{
			addPairs(elem, "NM_DIRECTIVE", req.nmDirectives_);
		}
		return elem;
	}

	private static void addPairs(Element elem, String elementName, Map<String, ?> pairs)
	{
		for (Map.Entry<String, ?> entry : pairs.entrySet())
		{
			Element pairElem = elem.addElement(elementName);
			pairElem.addAttribute("name", entry.getKey());
			pairElem.addAttribute("value", String.valueOf(entry.getValue()));
		}
	}

	public String getSubsection()
	{
		return subsection_;
	}

	public Map<String, Object> getTMDirectives()
	{
		return tmDirectives_;
	}

	public void setTMDirectives(Map<String, Object> tmDirectives)
	{
		tmDirectives_ = tmDirectives;
	}

	public Map<String, String> getNMDirectives()
	{
		return nmDirectives_;
	}

	public void setNMDirectives(Map<String, String> nmDirectives)
	{
		nmDirectives_ = nmDirectives;
	}

	/**
	 * Sets each entry of the map as a parameter; parameters already set and not in the map stay.
	 */
	public void setPublishedParameters(Map<String, String> publishedParameters)
	{
		publishedParameters_.putAll(publishedParameters);
	}

	public void setPublishedParameter(String name, String value)
	{
		publishedParameters_.put(name, value);
	}

	/**
	 * The request text that is sent to the server.
	 */
	public String toString()
	{
		if (publishedParameters_.isEmpty())
		{
			return workspacePath_;
		}
		Document xmlDoc = DocumentHelper.createDocument();
		Element root = xmlDoc.addElement("TRANSFORMATION_REQUEST");
		for (Map.Entry<String, String> entry : publishedParameters_.entrySet())
		{
			String name = entry.getKey();
			Element elem;
			if (name.startsWith("--"))
			{
				elem = root.addElement("PUBLISHED_PARAMETER").addAttribute("name", name.substring(2));
			}
			else if (name.startsWith("-"))
			{
				elem = root.addElement("FME_DIRECTIVE").addAttribute("name", name.substring(1));
			}
			else
			{
				elem = root.addElement("PUBLISHED_PARAMETER").addAttribute("name", name);
			}
			elem.addAttribute("encoding", "HEX");
			elem.setText(FMEServerUtils.encodeToHex(String.valueOf(entry.getValue())));
		}
		return workspacePath_ + " -XML_PARAMETER " + "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + root.asXML();
	}
}
