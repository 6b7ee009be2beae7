package COM.elrolix.fmeserver.api.configuration.migration;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This class represents a <code>CONFIGURATIONFILTER</code> XML structure.
 * <code>FMEConfigurationFilter</code>
 * elements are used to specify the subset of data in an FME Server
 * configuration to be exported. <code>FMEConfigurationFilter</code>
 * elements are hierarchical trees that follow the structure of nested
 * <code>CONFIGURATIONFILTER</code> elements.
 * 
 * <p> Title: FMEConfigurationFilter </p>
 * 
 * <p> Description: See above. </p>
 */
public class FMEConfigurationFilter implements IFMEConfigurationFilter,
IFMEServerMessageConstants
{
    /**
     * See IFMEConfigurationFilter::getName 
     */
    public String getName()
    {

        // The name passes through FMEServerUtils.prettyUpString, and add(IFMEConfigurationFilter)
        // and remove use this returned value as the child key.
        return FMEServerUtils.prettyUpString(name_);
    }

    /**
     * See IFMEConfigurationFilter::getChildren
     */
    public List<IFMEConfigurationFilter> getChildren()
    {
        // The ArrayList copy means callers can change the returned list without affecting this
        // filter. Order follows HashMap iteration and is unspecified.
        return new ArrayList<IFMEConfigurationFilter>( children_.values());
    }

    /**
     * See IFMEConfigurationFilter::add
     */
    public void add( String name)
    { // We don't need to check if it exists, it's OK if it gets overwritten
        // This key is the raw name. A second child with the same name replaces the first, along
        // with that child's own subtree.
        children_.put( name, new FMEConfigurationFilter( name));
    }

    /**
     * Convenience - avoids having to go through the cast.
     */
    public void add( IFMEConfigurationFilter filter)
    {
        // This key is getName(), not the raw name, so contains() must be called with the same
        // form.
        children_.put( filter.getName(), filter);
    }

    /**
     * See IFMEConfigurationFilter::remove
     */
    public void remove( IFMEConfigurationFilter filter)
    {
        // This removes by name, so any child with a matching key goes, even if it is a different
        // object.
        children_.remove( filter.getName());
    }

    /**
     * See IFMEConfigurationFilter::contains
     */
    public boolean contains( String subFilterName)
    {
        return children_.containsKey( subFilterName);
    }

    /**
     * See IFMEConfigurationFilter::size
     */
    public long size()
    {
        // The HashMap int count is widened to long. It counts direct children only.
        return children_.size();
    }

    /**
     * Constructor
     */
    public FMEConfigurationFilter( String name)
    {
        name_ = name;
    }

    /**
     * Constructor using node
     * @param node the XML node to create the filter from
     */
    public FMEConfigurationFilter( Node node)
    {
        // The tree is built recursively from nested CONFIGURATIONFILTER elements. Sibling children
        // with equal names collapse to the last one read.
        name_ = node.valueOf( "@name");

        List childrenNode = node.selectNodes( "CONFIGURATIONFILTER");

        for( Object object : childrenNode)
        {
            Node childNode = (Node)object;
            add( new FMEConfigurationFilter( childNode));
        }
    }

    /**
     * Adds this <code>FMEConfigurationFilter</code> element to the
     * specified root element of an XML document in the form of the
     * <code>CONFIGURATIONFILTER</code> element.
     *
     * @param filter the FMEConfigurationFilter to be added.
     * @param root XML element to add the filter to
     */
    public static void addElement( IFMEConfigurationFilter filter, Element root)
    {
        // This mirrors the Node constructor, so output read back yields the same tree shape. Child
        // order follows getChildren and is unspecified.
        Element element = root.addElement( "CONFIGURATIONFILTER");
        element.addAttribute( "name", filter.getName());

        List<IFMEConfigurationFilter> children = filter.getChildren();
        for( IFMEConfigurationFilter curFilter : children)
        {
            addElement( curFilter, element);
        }
    }

    /**
     * Create an <code>FMEConfigurationFilter</code> from a DOM node.
     * 
     * @param rootElement the element containing the
     * <code>CONFIGURATIONFILTER</code> node.
     * @return the <code>FMEConfigurationFilter</code> created from the given
     * node.
     */
    public static IFMEConfigurationFilter getFilterFromNode( Element rootElement)
    {
        // Only the first direct CONFIGURATIONFILTER child is read, and rootElement must contain
        // one.
        Node node = rootElement.selectSingleNode( "CONFIGURATIONFILTER");
        return new FMEConfigurationFilter( node);
    }

    // Members
    private String name_;
    private Map<String, IFMEConfigurationFilter> children_ = new HashMap<String, IFMEConfigurationFilter>( 0);
}
