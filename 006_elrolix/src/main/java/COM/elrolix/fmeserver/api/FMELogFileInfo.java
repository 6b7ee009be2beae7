package COM.elrolix.fmeserver.api;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Represents a log file information such as log file size
 * 
 * @see IFMELogFileInfo
 */
public class FMELogFileInfo implements IFMELogFileInfo, IFMEServerMessageConstants
{
	/**
	 * Size of the log file
	 */
	long size_;
	
	/**
	 * Default constructor
	 * 
	 * @param size Size of log file
	 */
	public FMELogFileInfo ( long size )
	{
		size_ = size;
	}
	
	/**
	 * Default constructor (Xml)
	 * 
	 * @param node Xml node for log file information
	 */
	public FMELogFileInfo ( Node node )
	{
		// A missing or non-decimal size attribute throws NumberFormatException.
		size_ = new Long( node.valueOf( "@size" ) ).longValue();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMELogFileInfo#getSize()
	 */
	public long getSize()
	{
		return size_;
	}
	
	/**
	 * Gets a log file information from an Xml node
	 * 
	 * @param logFileInfoNode Xml Node containing log file information
	 * 
	 * @return Log file information
	 */
	public static IFMELogFileInfo getLogFileInfoFromNode ( Node logFileInfoNode )
	{
		FMELogFileInfo logFileInfo = null;
		// Returns null when there is no LOGFILEINFO child.
		Node node = logFileInfoNode.selectSingleNode ( "./LOGFILEINFO" );
		if ( node != null )
			logFileInfo = new FMELogFileInfo( node );
		return logFileInfo;
	}	
	
	/**
	 * Adds a log file information to an Xml element
	 * 
	 * @param logFileInfo Log file information to add
	 * @param root Parent Xml element
	 * 
	 * @return added Log file information Xml element
	 */
	public static Element addElement ( IFMELogFileInfo logFileInfo, Element root )
	{
		Element elem = root.addElement  ( "LOGFILEINFO" );
		// The size is written as a decimal string so the Xml constructor can parse it back.
		elem.addAttribute( "size", String.valueOf( logFileInfo.getSize() ) );
		return elem;
	}
}
