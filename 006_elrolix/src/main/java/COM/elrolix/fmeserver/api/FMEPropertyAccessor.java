package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.WWJDParser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Property Manager allows use of FME Server properties. A property is a
 * setting or value that a user would like to keep for later or all uses.
 * A set of properties can be grouped together in a category. This allows
 * property names to be reused over and over with each category.
 */

public class FMEPropertyAccessor implements IFMEPropertyAccessor, IFMEServerMessageConstants
{

    /**
     * Maps category to a table of property name to property. Hashtable gives no ordering, so every
     * list built from it is in unspecified order.
     */
    private Hashtable<String, Hashtable<String, IFMEProperty>> props_ = new Hashtable<String, Hashtable<String, IFMEProperty>>();

    
    /**
     * Returns the set of property categories
     * @return list ArrayList containing all top level category names. If no category names
     * exist, an empty list is returned.
     */
    public ArrayList<String> getAllPropertyCategories()
    {
        ArrayList<String> propCategories = new ArrayList<String>();
        Enumeration<String> e = this.props_.keys();
        while (e.hasMoreElements())
        {
            String propCategory = e.nextElement();
        	propCategories.add(propCategory);
        }
        return(propCategories);
    }
    
    /**
     * Gets the set of property names for a category
     * @param propertyCategory String containing the category name to return the list of properties for
     * @return list ArrayList containing the properties for the category name
     */
    public ArrayList<String> getAllPropertyNames(String propertyCategory)
    {
        ArrayList<String> propNames = new ArrayList<String> ();
        
        if (propertyCategory == null)
            return(propNames);
            
        Hashtable<String, IFMEProperty> props = this.props_.get(propertyCategory);
        if (props == null)
            return(propNames);
        
        Enumeration<IFMEProperty> e = props.elements();
        while (e.hasMoreElements())
        {
            IFMEProperty prop = e.nextElement();
            // Lists getName() of each property rather than the table key. For FMEProperty that is
            // the name after prettyUpString.
            propNames.add(prop.getName());
        }
        
        return(propNames);
    }
    
    /**
     * Returns all properties for the specified category
     * @param propertyCategory a category name for which the properties will be returned
     * @return a list of strings containing the property names every second entry and the 
     * property value following each property name
     */
    public ArrayList<String> getAllProperties(String propertyCategory)
    {
        ArrayList<String> allprops = new ArrayList<String> ();
        
        if (propertyCategory == null)
            return(allprops);

        Hashtable<String, IFMEProperty> props = this.props_.get(propertyCategory);
        if (props == null)
            return(allprops);
            
        // Builds a flat alternating list. Example: a=1, b=2 gives [a, 1, b, 2] or [b, 2, a, 1].
        Enumeration<String> e = props.keys();
        while (e.hasMoreElements())
        {
            String propName = e.nextElement();
            IFMEProperty prop = props.get(propName);
            allprops.add(propName);
            allprops.add(prop.getValue());
        }
        
        return(allprops);
    }
    
    /**
     * Getums IFMEProperty objects for the specified category
     * @param propertyCategory String containing the category name to return the list of properties for
     * @return the list of IFMEProperty objects for the specified category
     */
    public ArrayList<IFMEProperty> getAllPropertyObjects(String propertyCategory)
    {
        ArrayList<IFMEProperty> propObjects = new ArrayList<IFMEProperty> ();
        
        if (propertyCategory == null)
            return(propObjects);
            
        Hashtable<String, IFMEProperty> props = this.props_.get(propertyCategory);
        if (props == null)
            return(propObjects);
        
        Enumeration<IFMEProperty> e = props.elements();
        while (e.hasMoreElements())
        {
            IFMEProperty prop = e.nextElement();
            propObjects.add(prop);
        }
        
        return(propObjects);
    }
    
    /**
     * Gets the value of a property
     * @param propertyCategory String containing the category name of the property to get
     * @param propName String containing the name of the property to get
     * @return propValue String containing the value of the property. If the property does not 
     * exist, the method returns a blank string.
     */
    public String getProperty(String propertyCategory, String propName)
    {
        // Null arguments, a missing category and a missing name all give prettyUpString(null).
        // Callers cannot tell these apart from a property whose value maps to the same string.
        if (propertyCategory == null || propName == null)
            return(FMEServerUtils.prettyUpString(null));
            
        Hashtable<String, IFMEProperty> props = this.props_.get(propertyCategory);
        if (props == null)
            return(FMEServerUtils.prettyUpString(null));
        
        IFMEProperty prop = props.get(propName);
        if (prop == null)
            return(FMEServerUtils.prettyUpString(null));
        
        return(FMEServerUtils.prettyUpString(prop.getValue()));
    }
    
    /**
     * Returns the IFMEProperty object for the specified category and name
     * @param propertyCategory a String containing the property category name
     * @param propertyName a String containing the property name
     * @return an IFMEProperty object for the specified category and name or null
     */
    public IFMEProperty getPropertyObject(String propertyCategory, String propertyName)
    {
        if (propertyCategory == null || propertyName == null)
            return null;
            
        Hashtable<String, IFMEProperty> props = this.props_.get(propertyCategory);
        if (props == null)
            return null;
        
        return props.get(propertyName);
    }
    
    
    /**
     * Sets the value of a property
     * @param propertyCategory String containing the category name of the property to set the value for
     * @param propName String containing the name of the property to set the value for
     * @param propValue String containing the new value of the property. If the property is not found, 
     * the property is created with the value.
     */
    public void setProperty(String propertyCategory, String propName, String propValue)
    {
        // A null value is ignored rather than removing the property.
        if (propertyCategory == null || propName == null || propValue == null)
            return;
        
        Hashtable<String, IFMEProperty> props = this.props_.get(propertyCategory);
        if (props == null)
        {
            Hashtable<String, IFMEProperty> newProps = new Hashtable<String, IFMEProperty>();
            // A new FMEProperty is stored each time, so any attributes on an existing property of
            // that name are dropped.
            newProps.put(propName, new FMEProperty(propertyCategory, propName, propValue, null));
            this.props_.put(propertyCategory, newProps);
        }
        else
        {
            props.put(propName, new FMEProperty(propertyCategory, propName, propValue, null));
            this.props_.put(propertyCategory, props);
        }
    }
    
    /**
     * Sets all information about a property. If the property already exists, the property's
     * information is replaced with the passed in property information
     * @param property a IFMEProperty object to set
     */
    public void setProperty(IFMEProperty property)
    {
        if (property == null)
            return;
        
        // Keys come from getCategory() and getName(), which FMEProperty returns through
        // prettyUpString. getName() must not be null, because Hashtable rejects null keys.
        String propertyCategory = property.getCategory();
        if (propertyCategory == null)
            return;
        
        Hashtable<String, IFMEProperty> props = this.props_.get(propertyCategory);
        if (props == null)
        {
            Hashtable<String, IFMEProperty> newProps = new Hashtable<String, IFMEProperty>();
            // The given object itself is stored, so later changes to it show through this
            // accessor.
            newProps.put(property.getName(), property);
            this.props_.put(propertyCategory, newProps);
        }
        else
        {
            props.put(property.getName(), property);
            this.props_.put(propertyCategory, props);
        }
    }

    
    
    /**
     * Removes a property.
     * @param propertyCategory String containing the category name to remove a property from
     * @param propName String containing the name of the property to remove
     * @return status boolean indicating the success of the operation
     */
    public boolean removeProperty(String propertyCategory, String propName)
    {
        if (propertyCategory == null || propName == null)
            return(false);
        
        Hashtable<String, IFMEProperty> props = this.props_.get(propertyCategory);
        if (props == null)
            return(false);
        
        // An emptied category stays in props_, so getAllPropertyCategories still lists it.
        IFMEProperty previous = props.remove(propName);
        if (previous == null)
            return(false);
        else
            return(true);
    }
    
    /**
     * Removes a property category
     * @param propertyCategory String containing the category to remove, including all its children
     * @return status boolean indicating the success of the operation
     */
    public boolean removePropertyCategory(String propertyCategory)
    {
        if (propertyCategory == null)
            return(false);
        
        Hashtable<?, ?> previous = (Hashtable<?, ?>) this.props_.remove(propertyCategory);
        if (previous == null)
            return(false);
        else
            return(true);
    }
    
    /**
     * Sets all information about a property, including its attributes. A property
     * is specified using the PROPERTY format.
     * If the property already exists, the property's information is replaced with
     * the passed in property information.
     * @param node a Node containing the property information about the property to set
     * and its attributes
     */
    public void setProperty(Node node)
    {
        String category = node.valueOf("@category");
        String name = node.valueOf("@name");
        // The value and attribute values are WWJD-decoded, matching the encoding in addElement.
        // Category and name are used as read.
        String value = WWJDParser.wwjdDecode(node.valueOf("@value"));
        
        List<?> attribNodes = node.selectNodes("./ATTRIBUTE");
        // A null xmlAttribs gives an empty attribute set before the ATTRIBUTE children are
        // applied.
        IFMEProperty prop = new FMEProperty(category, name, value, null);
    	Iterator<?> iter = attribNodes.iterator();
    	while (iter.hasNext())
    	{
            Node attribNode = (Node) iter.next();
            String attribName = attribNode.valueOf("@name");
            String attribValue = WWJDParser.wwjdDecode(attribNode.valueOf("@value"));
            prop.setAttribute(attribName, attribValue);
    	}
        // A later PROPERTY with the same category and name replaces an earlier one.
        setProperty(prop);
    }
    
    /**
     * Returns an IFMEPropertyAccessor created from the PROPERY nodes given in
     * the provided node.
     * @param propmgrNode the node to build the IFMEPropertyAccessor from.
     */
    public static IFMEPropertyAccessor getPropertyAccessorFromNode(Node propmgrNode)
    {
        FMEPropertyAccessor propMgr = new FMEPropertyAccessor();
        
    	// Only direct PROPERTY children are read. With none, the accessor is empty.
    	List<?> nodes = propmgrNode.selectNodes("./PROPERTY");
    	
    	Iterator<?> iter = nodes.iterator();
    	while (iter.hasNext())
    	{
        	Node node = (Node) iter.next();
        	propMgr.setProperty(node);
    	}
        
         return propMgr;
    }
    
    /**
     * Adds a property element describing the given IFMEPropety object to the
     * given parent node and returns the element for the property
     * @param property the IFMEProperty object to add
     * @param root the parent node that the property element will be added to as a child
     * @return the Element corresponding to the added property
     */
    public static Element addElement(IFMEProperty property, Element root)
    {
        Element elem = root.addElement("PROPERTY");
        
        elem.addAttribute("category", property.getCategory());
        elem.addAttribute("name", property.getName());
        // The value is encoded here, and attribute values are encoded inside
        // FMEProperty.addElement. Both are decoded again by setProperty(Node).
        elem.addAttribute("value", WWJDParser.wwjdEncode(property.getValue()));
        
        Hashtable<String, String> attribs = new Hashtable<String, String>();
        ArrayList<String> attribNames = property.getAllAttributeNames();
        for (int attribIdx = 0; attribIdx < attribNames.size(); attribIdx++)
        {
            String propName = attribNames.get(attribIdx);
            // getAttribute returns the prettified value. A null result would make the Hashtable
            // put throw.
            String propValue = property.getAttribute(propName);
            attribs.put(propName, propValue);
        }
        FMEProperty.addElement(attribs, elem);
        
        return elem;
    }
    
    /**
     * Adds property elements describing the given IFMEPropetyAccessor object to the
     * given parent node and returns the element for the property
     * @param propertyAccessor the IFMEPropertyAccessor object to add
     * @param root the parent node that the property elements will be added to as children
     * @return the Element corresponding to the added property
     */
    public static Element addElement(IFMEPropertyAccessor propertyAccessor, Element root)
    {
        // Properties from all categories are written side by side under root, each with its own
        // category attribute. A category with no properties writes nothing, so it is lost on a
        // round trip.
        ArrayList<String> categories = propertyAccessor.getAllPropertyCategories();
        for (int i = 0; i < categories.size(); i++)
        {
            String category = categories.get(i);
            ArrayList<IFMEProperty> props = propertyAccessor.getAllPropertyObjects(category);
            
            for (int j = 0; j < props.size(); j++)
            {
                IFMEProperty prop = props.get(j);
                FMEPropertyAccessor.addElement(prop, root);
            }
        }
        
        // Returns root, not a property element.
        return root;
    }
}
