package COM.elrolix.fmeserver.api.notification;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Pure java implementation of the <CODE>IFMETopic</CODE> interface.
 * This class has been provided so that you can perform experiments without needing
 * to implement this interface yourself.
 * 
 * @see COM.elrolix.fmeserver.api.notification.IFMETopic
 */
public class FMETopic implements IFMETopic, IFMEServerMessageConstants {

    /**
     * name of the topic
     */
    private String name_;
    
    /**
     * topic description
     */
    private String description_;
    
    /**
     * Constructor.
     * 
     * @param name          name of the topic
     * @param description   topic description
     */
    public FMETopic(String name, String description) {
        name_ = name;
        description_ = description;
    }

    /**
     * Creates an <CODE>FMETopic</CODE> from the node passed in.
     * 
     * @param node    a node of type TOPIC
     * @see #getTopicsFromNode(Node)
     */
    public FMETopic(Node node) {
        // dom4j gives an empty string for a missing attribute, so name and description are never
        // null.
        name_ = node.valueOf("@name");
        description_ = node.valueOf("@description");
    }
    
    /**
     * Returns the name of the topic.
     * 
     * @see COM.elrolix.fmeserver.api.FMEServerUtils#prettyUpString
     */
    public String getName() {
        // addElement writes what this getter returns, so the XML holds the prettied name rather
        // than the raw field.
        return FMEServerUtils.prettyUpString(name_);
    }
    
    /**
     * Returns the description of the topic.
     * 
     * @see COM.elrolix.fmeserver.api.FMEServerUtils#prettyUpString
     */
    public String getDescription() {
        return FMEServerUtils.prettyUpString(description_);
    }
    
    /**
     * Creates an <CODE>IFMETopic</CODE> from an object node.
     * 
     * @param objectNode   an object node containing a <CODE>TOPIC</CODE>
     *                     node as a child
     * @return the <CODE>IFMETopic</CODE> stored as a child of the node
     *         as a <CODE>TOPIC</CODE> node or <CODE>null</CODE>
     *         if there is no child node called <CODE>TOPIC</CODE>
     * @see #getTopicsFromNode(Node)
     */
    public static IFMETopic getTopicFromNode(Node objectNode) {
        FMETopic object = null;
        String kNote = "./TOPIC";
        // Only a direct child is searched, and only the first TOPIC child is used. Any others are
        // ignored.
        Node node = objectNode.selectSingleNode(kNote);
        if (node != null) {
            object = new FMETopic(node);
        }
        return object;
    }

    /**
     * Creates a list of <CODE>IFMETopic</CODE>s from an object node.
     * 
     * @param objectsNode   an object node containing zero or more
     *                      <CODE>TOPIC</CODE> nodes as children
     * @return a list of <CODE>IFMETopic</CODE>s stored as children of
     *         the node as <CODE>TOPIC</CODE> nodes
     * @see #getTopicFromNode(Node)
     */
    public static List<IFMETopic> getTopicsFromNode(Node objectsNode) {
        List<IFMETopic> objects = new ArrayList<IFMETopic>();
        String kNote = "./TOPIC";
        // When there are no TOPIC children, this yields an empty list rather than null.
        List<?> nodes = objectsNode.selectNodes(kNote);
        Iterator<?> iter = nodes.iterator();
        while (iter.hasNext()) {
            Node node = (Node) iter.next();
            FMETopic object = new FMETopic(node);
            objects.add(object);
        }
        return objects;
    }
    
    /**
     * Creates a <CODE>TOPIC</CODE> element for the topic under the given
     * root element.
     */
    public static Element addElement(IFMETopic obj, Element root) {
        // The attribute names must match the ones read by the node constructor, or a round trip
        // loses the values.
        Element elem = root.addElement("TOPIC");
        elem.addAttribute("name", obj.getName());
        elem.addAttribute("description", obj.getDescription());
        return elem;
    }
}
