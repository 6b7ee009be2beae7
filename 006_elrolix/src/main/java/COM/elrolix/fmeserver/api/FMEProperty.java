package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.WWJDParser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * A property is the smallest unit of information that FME Server stores
 * and works with. A property is stored as a category name, property name,
 * and property value. A property can also have an optional number of 
 * attributes attached to it. The FMEProperty class implements the 
 * IFMEProperty interface.
 */

public class FMEProperty implements IFMEProperty, IFMEServerMessageConstants
{
    private String category_ = null;
    private String name_ = null;
    private String value_ = null;
    /**
     * Hashtable rejects null keys and values. setAttribute and getAttribute with a null name, or a
     * null attribute value, throw NullPointerException.
     */
    private Hashtable<String, String> attributes_ = new Hashtable<String, String>();
    
    /**
     * Contructs a FMEProperty given the category, name and value
     * @param category String containing the category name for the target property
     * @param name String containing the name for the target property
     * @param value String containing the value for the target property
     * @param xmlAttribs an XML-encoded String containing the set of attributes as name-value pairs
     */
    public FMEProperty(String category, String name, String value, String xmlAttribs)
    {
        this.category_ = category;
        this.name_ = name;
        this.value_ = value;
        // Replaces the initial table. A null or empty xmlAttribs gives an empty attribute set.
        this.attributes_ = decodeXMLAsAttribs(xmlAttribs);
    }
    
    /**
     * Adds a set of properties as elements of the given node
     * @param propertyAttributes a Hashtable of attributes as name-value
     * pairs to add as attribute elements to the given root element
     * @param root the Element to add the ATTRIBUTE child nodes to
     * @return the Element with the nodes added
     */
    public static Element addElement(Hashtable<String,String> propertyAttributes, Element root)
    {
        // Order follows Hashtable enumeration, not insertion order.
        Enumeration<String> e = propertyAttributes.keys();
        while (e.hasMoreElements())
        {
            String attribName = e.nextElement();
            String attribValue = propertyAttributes.get(attribName);
            addElement(attribName, attribValue, root);
        }
        return root;
    }
    
    /**
     * Adds a attribute as elements of the given node
     * @param attribName a String with the attribute name
     * @param attribValue a String with the attribute value
     * @param root the Element to add the ATTRIBUTE child node to
     * @return the Element with the attribute added
     */
    public static Element addElement(String attribName, String attribValue, Element root)
    {
        Element elem = root.addElement("ATTRIBUTE");
        elem.addAttribute("name", attribName);
        // Only the value is WWJD-encoded, and the name is written as given. This matches what
        // decodeXMLAsAttribs and FMEPropertyAccessor.setProperty(Node) decode.
        elem.addAttribute("value", WWJDParser.wwjdEncode(attribValue));
        return elem;
    }
    
    /**
     * Returns an XML-encoded String from a set of attributes as name-value pairs
     * @return the encoded attibutes as an Xml String in the format
     * <pre>
     * &ltATTRIBUTES&gt
     *     &ltATTRIBUTE name="name" value="value" /&gt
     *     ...
     * </pre>
     */
    public static String encodeAttribsAsXML(Map<String,String> attribs)
    {
        // Produces the same ATTRIBUTES/ATTRIBUTE layout that decodeXMLAsAttribs reads, so the pair
        // round-trips: names raw, values encoded.
        Document xmlDoc = DocumentHelper.createDocument();
        Element root = xmlDoc.addElement("ATTRIBUTES");
        
        for (Map.Entry<String, String> entry : attribs.entrySet())
        {
            Element elem = root.addElement("ATTRIBUTE");
            elem.addAttribute("name", entry.getKey());
            elem.addAttribute("value", WWJDParser.wwjdEncode(entry.getValue()));
        }
    
        return(xmlDoc.asXML());
    }
    
    /**
     * Returns attributes as name-value pairs from an XML-encoded String
     * @param attribsXML an XML-encoded String containing the set of attributes as name-value pairs
     * @return attributes a set of String name-value pairs
     */
    public static Hashtable<String, String> decodeXMLAsAttribs(String attribsXML)
    {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        
        if (attribsXML == null || attribsXML.length() == 0)
            return attributes;
        
        Document xmlDoc = null;
        // Malformed XML throws before any entry is added. The exception is swallowed, so bad input
        // gives an empty table, the same as no attributes.
        try {
            xmlDoc = DocumentHelper.parseText(attribsXML);

            // The root element must be named ATTRIBUTES. Any other root gives an empty table.
            Node attribsNode = xmlDoc.selectSingleNode("./ATTRIBUTES");
            
            if (attribsNode != null)
            {
            	List<?> attribNodes = attribsNode.selectNodes("./ATTRIBUTE");
            	Iterator<?> iter = attribNodes.iterator();
            	while (iter.hasNext())
            	{
		            Node attribNode = (Node) iter.next();
        		    // A missing name attribute gives an empty-string key. When names repeat, the
        		    // last ATTRIBUTE wins.
        		    String attribName = attribNode.valueOf("@name");
        		    String attribValue = WWJDParser.wwjdDecode(attribNode.valueOf("@value"));
        		    attributes.put(attribName, attribValue);
            	}
            }
        } catch (DocumentException e) {}
        
        return attributes;    
    }
    
    /**
     * Gets the category of a property
     * @return category String containing the category of a property. Returns empty string on failure.
     */
    public String getCategory()
    {
        return(FMEServerUtils.prettyUpString(this.category_));
    }
    
    /**
     * Gets a property's name
     * @return name String containing a property's name. Returns empty string on failure.
     */
    public String getName()
    {
        return(FMEServerUtils.prettyUpString(this.name_));
    }
    
    /**
     * Gets a property's value
     * @return value String containing a property's value. Returns empty string on failure.
     */
    public String getValue()
    {
        return(FMEServerUtils.prettyUpString(this.value_));
    }
    
    /**
     * Gets an attribute's value
     * @return value String containing an attribute's value. Returns empty string on failure.
     */
    public String getAttribute(String attributeName)
    {
        // An unknown name returns prettyUpString(null), the same as an attribute never set.
        return(FMEServerUtils.prettyUpString(this.attributes_.get(attributeName)));
    }
    
    /**
     * Gets all attribute names for this property
     * @return ArrayList containing all attribute names. If no attributes, an empty list is returned.
     */
    public ArrayList<String> getAllAttributeNames()
    {
        ArrayList<String> attributeNames = new ArrayList<String>();
        Enumeration<String> e = this.attributes_.keys();
        while (e.hasMoreElements())
        {
            String attributeName = e.nextElement();
            attributeNames.add(attributeName);
        }
        return(attributeNames);
    }
    
    /**
     * Sets the category of a propetry
     * @param propertyCategory String containing the new category value for a property
     */
    public void setCategory(String propertyCategory)
    {
        this.category_ = propertyCategory;
    }
     
    /**
     * Sets a property's name
     * @param propertyName String containing the new name value for a property
     */
    public void setName(String propertyName)
    {
        this.name_ = propertyName;
    }
     
    /**
     * Sets a property's value
     * @param propertyValue String containing the new value of a property
     */
    public void setValue(String propertyValue)
    {
        this.value_ = propertyValue;
    }
    
    /**
     * Sets an attribute's value
     * @param attributeName String containing the attribute name
     * @param attributeValue String containing the attribute value
     */
    public void setAttribute(String attributeName, String attributeValue)
    {
        this.attributes_.put(attributeName, attributeValue);
    }
    
    /**
     * Removes an attribute
     * @param attributeName String containing the attribute name to be removed
     * @return true if attribute removed, false otherwise.
     */
    public boolean removeAttribute(String attributeName)
    {
        // Hashtable never holds null values, so a null return means the name was absent.
        String previous = this.attributes_.remove(attributeName);
        if (previous == null)
            return false;
        return true;
    }
}
