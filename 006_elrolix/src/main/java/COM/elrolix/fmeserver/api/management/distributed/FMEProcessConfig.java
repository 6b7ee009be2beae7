package COM.elrolix.fmeserver.api.management.distributed;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This class is an Implementation of the <code>IFMEProcessConfig</code>.
 * This Class will provide a Data Storage Object to store objects of the
 * type as exchanged in XML format.
 *
 * <p> Title: FMEProcessConfig </p>
 * <p> Description: See above. </p>
 */

public class FMEProcessConfig implements IFMEProcessConfig, IFMEServerMessageConstants
{	
	// Constants
	private static final String kXmlProcessConfig_Element = "PROCESSCONFIG";
	/**
	 * The reading constructor and addElement share these attribute names, so renaming one changes
	 * both the read and the written format.
	 */
	private static final String kXmlProcessConfig_Name = "name";
	private static final String kXmlProcessConfig_Description = "description";
	private static final String kXmlProcessConfig_Type = "type";
    private static final String kXmlProcessConfig_StartCommand = "startcmd";
    private static final String kXmlProcessConfig_StopCommand = "stopcmd";

	/**
	 * Constructor
	 * @param name name for config
	 * @param description description for config
	 * @param type type of process config
	 * @param execParams exec parametes for process config
	 * @param monitoringParams monitoring parameters for process config
	 */
    public FMEProcessConfig(String name,
			                   String description, 
											   FMEProcessType type,
											   IFMEProcessExecParams execParams,
											   IFMEProcessMonitorParams monitoringParams)
	{
		// The references are stored as given. addElement calls getType().toString(), so type must
		// be non-null before serialization.
		name_ = name;
		description_ = description;
		type_ = type;
        execParams_ = execParams;
		monitoringParams_ = monitoringParams;
	}
	
        /** Constructor
         * 
         * @param node node to process
         */
	public FMEProcessConfig(Node node)
	{
		name_ = node.valueOf("@" + kXmlProcessConfig_Name);
		description_ = node.valueOf("@" + kXmlProcessConfig_Description);
		// The type attribute must parse through FMEProcessType.valueOf. addElement writes
		// getType().toString(), so the two forms must agree for a round trip.
		type_ = FMEProcessType.valueOf(node.valueOf("@" + kXmlProcessConfig_Type));
		// The exec and monitoring parameters are read from this same PROCESSCONFIG node, which is
		// where addElement writes them.
		execParams_ = FMEProcessExecParams.getProcessExecParamsFromNode(node);
        monitoringParams_ = FMEProcessMonitorParams.getProcessMonitorParamsFromNode(node);
	}
	
	//
	// Implement IFMEProcessConfig
	//
	/**
	 * Returns the name identifier for this process config object.
	 * @return Returns the name identifier for this process config object.
	 */
	public String getName()
	{
		// This returns prettyUpString of the raw value, and addElement writes this form rather
		// than name_ itself.
		return FMEServerUtils.prettyUpString(name_);
	}
	
	/**
	 * Returns a description of this process config object.
	 * @return Returns a description of this process config object.
	 */
	public String getDescription()
	{
		return FMEServerUtils.prettyUpString(description_);
	}
	
	/**
	 * Returns the process type.
	 * @return Returns the process type.
	 */
	public FMEProcessType getType()
	{
		return type_;
	}
    
    /**
     * Returns the executable parameters for this process config object.
     * @return Returns the executable parameters for this process config object.
     */
    public IFMEProcessExecParams getExecParams()
    {
        return execParams_;
    }

	
	/**
	 * Returns the monitoring parameters for this process config object.
	 * @return Returns the monitoring parameters for this process config object.
	 */
	public IFMEProcessMonitorParams getMonitoringParams()
	{
		return monitoringParams_;
	}
	
	/**
	 * Set the name of this process config object.
	 * @param name Sets the name of this process config object.
	 */
	public void setName(String name)
	{
		// The raw value is stored, and formatting happens only in getName.
		name_ = name;
	}
	
	/**
	 * Sets a description of this process config object.
	 * @param description Sets a description of this process config object.
	 */
	public void setDescription(String description)
	{
		description_ = description;
	}

	//==========================================================
	// XML helpers
	//==========================================================
	/**
     * Constructs a new <code>IFMEProcessConfig</code> from a DOM node
     * 
     * @param processConfigNode the node containing a <code>PROCESSCONFIG</code> element. 
     * @return new IFMEProcessConfig, or <code>null</code> if there is none
     */
	public static IFMEProcessConfig getProcessConfigFromNode(Node processConfigNode)
	{
		FMEProcessConfig processConfig = null;

        // "./" limits the match to direct children. Only the first PROCESSCONFIG is read, and null
        // is returned when there is none.
        Node node = processConfigNode.selectSingleNode("./" + kXmlProcessConfig_Element);
        if (node != null)
        {
            processConfig = new FMEProcessConfig(node);
        }

        return processConfig;
	}

    /**
     * Returns a list of IFMEProcessConfigs from a DOM node
     */
    public static List<IFMEProcessConfig> getProcessConfigsFromNode(Node processConfigsNode)
    {
        List<IFMEProcessConfig> processConfigs = new ArrayList<IFMEProcessConfig>();

        // Every direct PROCESSCONFIG child becomes an entry, and the list is empty when there are
        // none.
        List<?> nodes = processConfigsNode.selectNodes("./" + kXmlProcessConfig_Element);
        Iterator<?> iter = nodes.iterator();
        while(iter.hasNext())
        {
            Node node = (Node)iter.next();
            FMEProcessConfig processConfig = new FMEProcessConfig(node);
            processConfigs.add(processConfig);
        }

        return processConfigs;    
    }    
	
	/**
	 * Adds an <code>IFMEProcessConfig</code> to a DOM node
	 * @param processConfig <code>FMEProcessConfig</code> to create the element from
	 * @param root the root element to add the process config to
	 * @return Returns a new <code>PROCESSCONFIG</code> element from the given
	 *         <code>IFMEProcessConfig</code>.
	 */
	public static Element addElement(IFMEProcessConfig processConfig, Element root)
	{
		// This always appends a new child and never replaces an existing PROCESSCONFIG under root.
		Element elem = root.addElement(kXmlProcessConfig_Element);

		elem.addAttribute(kXmlProcessConfig_Name, processConfig.getName());
		elem.addAttribute(kXmlProcessConfig_Description, processConfig.getDescription());
		elem.addAttribute(kXmlProcessConfig_Type, processConfig.getType().toString());

		// These are nested under elem so the Node constructor finds them on the same node.
		FMEProcessExecParams.addElement(processConfig.getExecParams(), elem);
        FMEProcessMonitorParams.addElement(processConfig.getMonitoringParams(), elem);
		return elem;
	}

	
	//================
	// Member Fields
	//================	

	/**
	 *  Name that identifies this process config object. 
	 */
	private String name_;
	
	/**	
	 * 	Description of this process config object.
	 */
	private String description_;
	
	/**
	 * Process type.
	 */
	private FMEProcessType type_;
	
    /**
     * Executable parameters for this process config object.
     */
    private IFMEProcessExecParams execParams_;

	/**
	 * 	Monitoring parameters for this process config object.
	 */
	private IFMEProcessMonitorParams monitoringParams_;
}
