package COM.elrolix.fmeserver.api.sharedresource;

import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.utility.SafeDateTimeFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * An FMEFileInfo contains contains information about the file or sub directory
 * under a shared resource.
 */

public class FMEFileInfo implements IFMEFileInfo,IFMEServerMessageConstants
{

	private IFMEPath path_;

	private FMEFileType fileType_;

	private long size_;

	private Date date_;

	/**
	 * This constructor is the default constructor. It requires all the items that
	 * describe the information that is associated with the file or subdirectory.
	 * 
	 * @param path
	 *            the path of the file or sub directory
	 * @param fileType
	 *            the type of file
	 * @param size
	 *            the size of the file/dir
	 * @param dt
	 *            the date of the file/dir
	 */
	public FMEFileInfo(FMEPath path, FMEFileType fileType, long size, Date dt)
	{
		this.path_ = path;
		this.fileType_ = fileType;
		this.size_ = size;
		this.date_ = dt;
	}

	/**
	 * This constructor is used internally to create a file info object based on an
	 * XML node.
	 * 
	 * @param node
	 *            the XML node with File Directory (path, file type, size, and date)
	 *            data for creation
	 */
	public FMEFileInfo(Node node)
	{
		// The path comes from a PATH child element and is null when that child is missing.
		this.path_ = FMEPath.getPathFromNode(node);
		// The filetype text must match an FMEFileType constant name exactly, or valueOf throws
		// IllegalArgumentException.
		this.fileType_ = FMEFileType.valueOf((node.valueOf("@filetype")));
		// A missing or non-numeric size attribute throws NumberFormatException.
		this.size_ = Long.valueOf(node.valueOf("@size")).longValue();
		// A missing or unparseable date gives a null date rather than an error.
		this.date_ = toDate(node.valueOf("@date"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMEFileInfo#getPath()
	 */
	public IFMEPath getPath()
	{
		return path_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMEFileInfo#getFileType()
	 */
	public FMEFileType getFileType()
	{
		return fileType_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMEFileInfo#getSize()
	 */
	public long getSize()
	{
		return size_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMEFileInfo#getDate()
	 */
	public Date getDate()
	{
		return date_;
	}

	/**
	 * This method returns FMEInfo object based on the contents of an XML node.
	 * 
	 * @param fileInfoNode
	 *            the node which contains FMEFileInfo data
	 * @return FMEInfo object based on the contents of an XML node.
	 */
	static public IFMEFileInfo getFileInfoFromNode(Node fileInfoNode)
	{
		FMEFileInfo fileInfo = null;
		Node node = fileInfoNode.selectSingleNode("./FILEINFO");
		if (node != null)
		{
			fileInfo = new FMEFileInfo(node);
		}

		return fileInfo;
	}

	/**
	 * This method returns a list of IFMEFileInfo objects based on the contents of
	 * an XML node.
	 * 
	 * @param fileInfoNodes
	 *            the node which contains FMEFileInfo data
	 * @return a list of IFMEFileInfo based on the contents of an XML node.
	 */
	static public List<IFMEFileInfo> getFileInfosFromNode(Node fileInfoNodes)
	{
		List<IFMEFileInfo> fileInfos = new ArrayList<IFMEFileInfo>();

		// Returns an empty list, never null, when no FILEINFO children exist. Entries follow
		// document order.
		List<?> nodes = fileInfoNodes.selectNodes("./FILEINFO");
		Iterator<?> iter = nodes.iterator();
		while (iter.hasNext())
		{
			Node node = (Node) iter.next();
			FMEFileInfo fileInfo = new FMEFileInfo(node);
			fileInfos.add(fileInfo);
		}

		return fileInfos;
	}

	/**
	 * This method adds all of the elements in an IFMEFileInfo object to an XML
	 * node.
	 * 
	 * @param fileInfo
	 *            the IFMEFileInfo object to be added to the XML node
	 * @param root
	 *            the node in which the IFMEFileInfo object will be added
	 * @return A dom4j Element object representing the IFMEFileInfo object
	 */
	static public Element addElement(IFMEFileInfo fileInfo, Element root)
	{
		Element elem = root.addElement("FILEINFO");

		// The path must be non-null, since FMEPath.addElement calls its getters.
		FMEPath.addElement(fileInfo.getPath(), elem);
		// Reading back through FMEFileType.valueOf needs this text to be exactly a constant name.
		elem.addAttribute("filetype", String.valueOf(fileInfo.getFileType()));
		elem.addAttribute("size", String.valueOf(fileInfo.getSize()));
		// A null date is written as "", which toDate reads back as null.
		elem.addAttribute("date", fromDate(fileInfo.getDate()));

		return elem;
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the JVM default time zone. Null, "" or text the formatter
	 * rejects all give null.
	 */
	public static Date toDate(String dateVal)
	{
		Date date = null;
		if (dateVal != null && !dateVal.equalsIgnoreCase(""))
		{
			SafeDateTimeFormatter dateFormatter = new SafeDateTimeFormatter("yyyy-MM-dd HH:mm:ss",
			        Locale.ENGLISH, TimeZone.getDefault());
			Date safeDateVal = dateFormatter.getDate(dateVal);
			if (safeDateVal == null)
			{
				return null;
			}
			// Hands back a fresh Date built from the parsed instant.
			date = new Date(safeDateVal.getTime());
		}

		return date;
	}

	/**
	 * Writes whole seconds only, so milliseconds are lost on a round trip through toDate. Writer
	 * and reader must share a default time zone for the instant to survive.
	 */
	public static String fromDate(Date toFormat)
	{
		if (toFormat == null)
		{
			return "";
		}

		SafeDateTimeFormatter dateTimeFormatter = new SafeDateTimeFormatter("yyyy-MM-dd HH:mm:ss",
		        Locale.ENGLISH, TimeZone.getDefault());
		return dateTimeFormatter.getDateTime(toFormat);
	}
}
