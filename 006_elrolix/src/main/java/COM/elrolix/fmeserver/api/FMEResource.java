/*
 * Holds a resource's name, description and file size and moves it to and from dom4j RESOURCE
 * elements. Instances are built from plain values or from the name, description and filesize
 * attributes of a node. The static readers collect RESOURCE children of a parent node, and
 * addElement writes one back with the same three attributes, so the node constructor can read an
 * element that addElement wrote.
 */
package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Resource implementation.
 * 
 */
public class FMEResource implements IFMEResource, IFMEServerMessageConstants {
    private String name_;

    private String description_;

    private long fileSize_;

    public FMEResource(String name, String description, long fileSize) {
        name_ = name;
        description_ = description;
        fileSize_ = fileSize;
    }

    public FMEResource(Node node) {
        name_ = node.valueOf("@name");
        description_ = node.valueOf("@description");
        // A filesize that does not parse as a long makes Long.valueOf throw NumberFormatException.
        // Inside getResourcesFromNode, that aborts the whole list.
        fileSize_ = Long.valueOf(node.valueOf("@filesize")).longValue();
    }

    public String getName() {
        return FMEServerUtils.prettyUpString(name_);
    }

    public String getDescription() {
        return FMEServerUtils.prettyUpString(description_);
    }

    public long getFileSize() {
        return fileSize_;
    }

    public static ArrayList<IFMEResource> getResourcesFromNode(Node resourceNodes) {
        ArrayList<IFMEResource> auxResources = new ArrayList<IFMEResource>();

        // Find all RESOURCE elements
        List<?> nodes = resourceNodes.selectNodes("./RESOURCE");

        // Loop through the results and create a list of resources
        Iterator<?> iter = nodes.iterator();
        while (iter.hasNext()) {
            Node node = (Node) iter.next();
            FMEResource auxResource = new FMEResource(node);
            auxResources.add(auxResource);
        }
        return auxResources;
    }

    public static IFMEResource getResourceFromNode(Node resourceNode) {
        FMEResource auxResource = null;

        // Only the first RESOURCE child is read. With none, the method returns null.
        Node node = resourceNode.selectSingleNode("./RESOURCE");
        if (node != null) {
            auxResource = new FMEResource(node);
        }

        return auxResource;

    }

    static public Element addElement(IFMEResource ar, Element root) {
        Element elem = root.addElement("RESOURCE");

        // Writes the getter values, which pass through prettyUpString, not the raw fields.
        elem.addAttribute("name", ar.getName());
        elem.addAttribute("description", ar.getDescription());
        elem.addAttribute("filesize", String.valueOf(ar.getFileSize()));

        return elem;
    }

}
