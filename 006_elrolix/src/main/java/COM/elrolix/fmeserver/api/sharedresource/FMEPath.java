package COM.elrolix.fmeserver.api.sharedresource;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * An FMEPath describes the location of a file or sub directory under a shared
 * resource.
 */

public class FMEPath implements IFMEPath,IFMEServerMessageConstants
{

	private String name_;

	private String dirPath_;

	private String absPath_;

	/**
	 * This constructor builds a path from a directory and a name.
	 * 
	 * @param dirPath
	 *            the directory containing this path
	 * @param name
	 *            the name
	 */
	public FMEPath(String dirPath, String name)
	{
		// The dirPath is normalised to end with "/", and a null name becomes "".
		this.dirPath_ = dirPath;
		this.name_ = (name == null) ? "" : name;

		if (!this.dirPath_.endsWith("/"))
		{
			this.dirPath_ += "/";
		}

		// For example, ("/data", "in.csv") gives dirPath "/data/" and absPath "/data/in.csv". An
		// empty name makes absPath equal to dirPath.
		this.absPath_ = this.dirPath_ + this.name_;
	}

	/**
	 * This constructor builds a path from an absolute path, splitting it at the
	 * last "/" into directory and name.
	 * 
	 * @param path
	 *            the path
	 */
	public FMEPath(String path)
	{
		this.absPath_ = path;

		// Splits after the last "/", which stays with the directory. "/data/in.csv" gives dirPath
		// "/data/" and name "in.csv". A trailing "/" gives an empty name.
		int idx = this.absPath_.lastIndexOf("/");
		if (idx >= 0)
		{
			this.dirPath_ = path.substring(0, idx + 1);
			this.name_ = path.substring(idx + 1);
		}
		else
		{
			this.dirPath_ = "";
			this.name_ = path;
		}
	}

	/**
	 * This constructor is used internally to create a path based on an XML node.
	 * 
	 * @param node
	 *            the XML node
	 */
	public FMEPath(Node node)
	{
		// The three attributes are taken as written and not checked against each other.
		this.name_ = node.valueOf("@name");
		this.dirPath_ = node.valueOf("@dirpath");
		this.absPath_ = node.valueOf("@abspath");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMEPath#getName()
	 */
	public String getName()
	{
		return FMEServerUtils.prettyUpString(name_);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMEPath#getDirPath()
	 */
	public String getDirPath()
	{
		return FMEServerUtils.prettyUpString(dirPath_);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMEPath#getAbsolutePath()
	 */
	public String getAbsolutePath()
	{
		return FMEServerUtils.prettyUpString(absPath_);
	}

	/**
	 * This method returns FMEPath object based on the contents of an XML node.
	 * 
	 * @param pathNode
	 *            the node which contains FMEPath data
	 * @return FMEPath object based on the contents of an XML node.
	 */
	static public IFMEPath getPathFromNode(Node pathNode)
	{
		FMEPath path = null;
		// PATH must be a direct child of the given node. Null is returned when it is absent.
		Node node = pathNode.selectSingleNode("./PATH");
		if (node != null)
		{
			path = new FMEPath(node);

		}

		return path;
	}

	/**
	 * This method adds all of the elements in an IFMEPath object to an XML node.
	 * 
	 * @param path
	 *            the IFMEPath object to be added to the XML node
	 * @param root
	 *            the node in which the IFMEPath object will be added
	 * @return A dom4j Element object representing the IFMEPath object
	 */
	static public Element addElement(IFMEPath path, Element root)
	{
		Element elem = root.addElement("PATH");

		// Writes the getter values, which pass through prettyUpString, not the raw fields.
		elem.addAttribute("name", path.getName());
		elem.addAttribute("dirpath", path.getDirPath());
		elem.addAttribute("abspath", path.getAbsolutePath());

		return elem;
	}
}
