package COM.elrolix.fmeserver.api.schedule;

import COM.elrolix.fmeserver.api.FMETransformationRequest;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMETransformationRequest;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Task config whose work is a single transformation request, serialised as a
 * TRANSFORMATIONTASKCONFIG element.
 */
public class FMETransformationTaskConfig extends FMETaskConfig
        implements IFMETransformationTaskConfig,IFMEServerMessageConstants
{
    /**
     * Stays null when built from XML that has no TRANSFORMATION_REQUEST child.
     */
    private IFMETransformationRequest transformationRequest_ = null;

    /**
     * This constructor is the default constructor.
     * 
     * @param category
     *            category name for this task
     * @param name
     *            name for task
     * @param description
     *            the description for the task
     * @param transformationRequest
     *            object representing the task
     * 
     */
    public FMETransformationTaskConfig(String category, String name,
                                       String description, IFMETransformationRequest transformationRequest)
    {
        super(category, name, description);
        this.transformationRequest_ = transformationRequest;
    }

    /**
     * This constructor is used internally to create a task config object based on
     * an XML node.
     * 
     * @param xFormTaskConfigNode
     *            the XML node with task config data for creation
     */
    public FMETransformationTaskConfig(Node xFormTaskConfigNode)
    {
        super(xFormTaskConfigNode);

        Node xFormRequestNode = xFormTaskConfigNode
                .selectSingleNode("./TRANSFORMATION_REQUEST");
        if (xFormRequestNode != null)
        {
            this.transformationRequest_ = new FMETransformationRequest(xFormRequestNode, true);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * COM.elrolix.fmeserver.api.schedule.IFMETransformationTaskConfig#getTransformationRequest()
     */
    public IFMETransformationRequest getTransformationRequest()
    {
        return transformationRequest_;
    }

    /**
     * This method adds all of the elements in an IFMETransformationTaskConfig
     * object to an XML node.
     * 
     * @param transformationTaskConfig
     *            the IFMETransformationTaskConfig object to be added to the XML
     *            node
     * @param root
     *            the node in which the IFMETransformationTaskConfig object will
     *            be added
     * @return A dom4j Element object representing the IFMETransformationTaskConfig
     *         object
     */
    public static Element addElement(IFMETransformationTaskConfig transformationTaskConfig,
                                     Element root)
    {
        // The element name must stay TRANSFORMATIONTASKCONFIG, since both
        // getTransformationTaskConfigFromNode and the FMETask XML constructor select children by
        // that name.
        Element elem = root.addElement("TRANSFORMATIONTASKCONFIG");
        elem.addAttribute("category", transformationTaskConfig.getCategory());
        elem.addAttribute("name", transformationTaskConfig.getName());
        elem.addAttribute("description", transformationTaskConfig
                .getDescription());

        // The request is written under this element and must produce the TRANSFORMATION_REQUEST
        // child that the XML constructor expects as a direct child.
        FMETransformationRequest.addElement(transformationTaskConfig
                .getTransformationRequest(), elem);

        return elem;
    }

    /**
     * This method returns Transformation Task Config object based on the contents of
     * an XML node.
     * 
     * @param transformationTaskConfigNode
     *            the node which contains Transformation Task Config data
     * @return Transformation Task Config object based on the contents of an XML node.
     */
    static public IFMETransformationTaskConfig getTransformationTaskConfigFromNode(Node
            transformationTaskConfigNode)
    {

        FMETransformationTaskConfig transformationTaskConfig = null;

        // Looks for the config as a direct child of the given node and returns null when none
        // exists, so callers must pass the parent.
        Node node = transformationTaskConfigNode
                .selectSingleNode("./TRANSFORMATIONTASKCONFIG");

        if (node != null)
        {
            transformationTaskConfig = new FMETransformationTaskConfig(node);
        }

        return transformationTaskConfig;
    }
}
