/*
 * Holds an attribute's name, type, decimals and width, and converts it to and from an ATTRIBUTE
 * XML element with name, fme_type, decimals and width attributes. getAttributesFromNode builds one
 * object per ATTRIBUTE child through the Node constructor, and addElement writes any IFMEAttribute
 * back through its getters.
 */
package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Object describing an attribute
 *
 */
public class FMEAttribute implements IFMEAttribute, IFMEServerMessageConstants
{
    private String name_ = null;
    private String type_ = null;
    private int decimals_;
    private int width_;

    public FMEAttribute(String name, String type, int decimals, int width)
    {
        name_ = name;
        type_ = type;
        decimals_ = decimals;
        width_ = width;
    }

    public FMEAttribute(Node node)
    {
        // decimals and width must parse as ints; a missing or non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        decimals_ = Integer.valueOf(node.valueOf("@decimals")).intValue();
        type_ = node.valueOf("@fme_type");
        width_ = Integer.valueOf(node.valueOf("@width")).intValue();
        name_ = node.valueOf("@name");
    }

    public int getDecimals()
    {
        return decimals_;
    }
    public String getType()
    {
        // The text getters return prettyUpString of the stored field rather than the raw value.
        return FMEServerUtils.prettyUpString(type_);
    }
    public int getWidth()
    {
        return width_;
    }
    public String getName()
    {
        return FMEServerUtils.prettyUpString(name_);
    }

    public static ArrayList<IFMEAttribute> getAttributesFromNode( Node attributesNode )
    {
        ArrayList<IFMEAttribute> attributes = new ArrayList<IFMEAttribute>();
        // Only direct ATTRIBUTE children match, in document order; with none the list is empty.
        List<?> nodes = attributesNode.selectNodes("./ATTRIBUTE"); 
        Iterator<?> iter = nodes.iterator();
        while ( iter.hasNext() )
        {
            Node node = (Node)iter.next();
            FMEAttribute attribute = new FMEAttribute(node);
            attributes.add(attribute);
        }
        return attributes;
    }
    
    public static Element addElement(IFMEAttribute attrib, Element root)
    {
        // Values come from the getters, so the name and type written are their prettyUpString
        // forms.
        Element elem = root.addElement("ATTRIBUTE");
        elem.addAttribute("decimals", String.valueOf(attrib.getDecimals()));
        elem.addAttribute("fme_type", attrib.getType());
        elem.addAttribute("width", String.valueOf(attrib.getWidth()));
        elem.addAttribute("name", attrib.getName());
        
        return elem;
    }
}
