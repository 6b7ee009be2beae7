/*
 * Describes a publisher by name, display name and a property accessor, and converts it to and from
 * a PUBLISHER element. The Node constructor reads the two attributes and the properties.
 * addElement writes the same attributes plus the properties, taking the names from the getters.
 */
package COM.elrolix.fmeserver.api.relay;

import COM.elrolix.fmeserver.api.FMEPropertyAccessor;
import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class FMEPublisher implements IFMEPublisher, IFMEServerMessageConstants
{
    private String name_;
    private String displayName_;
    private IFMEPropertyAccessor propAccessor_;

    public FMEPublisher(String name, String displayName)
    {
        this.name_ = name;
        this.displayName_ = displayName;
        // Built with an empty property accessor, and this class has no setter to replace it later.
        this.propAccessor_ = new FMEPropertyAccessor();
    }

    public FMEPublisher(Node node)
    {
        this.name_ = node.valueOf("@name");
        this.displayName_ = node.valueOf("@display_name");

        this.propAccessor_ = FMEPropertyAccessor.getPropertyAccessorFromNode(node);
    }

    @Override
    public String getName()
    {
        // Names are returned through FMEServerUtils.prettyUpString, and addElement writes these
        // returned forms, not the raw fields.
        return FMEServerUtils.prettyUpString(name_);
    }

    @Override
    public String getDisplayName()
    {
        return FMEServerUtils.prettyUpString(displayName_);
    }

    @Override
    public IFMEPropertyAccessor getPropertyAccessor()
    {
        return this.propAccessor_;
    }

    /**
     * Returns null when there is no direct PUBLISHER child. getPublishersFromNode instead returns
     * every such child, or an empty list.
     */
    public static IFMEPublisher getPublisherFromNode(Node objectNode)
    {
        FMEPublisher obj = null;

        Node node = objectNode.selectSingleNode("./PUBLISHER");

        if (node != null) obj = new FMEPublisher(node);

        return obj;
    }

    public static List<IFMEPublisher> getPublishersFromNode(Node objectsNode)
    {
        List<IFMEPublisher> objects = new ArrayList<IFMEPublisher>();

        List<?> nodes = objectsNode.selectNodes("./PUBLISHER");

        Iterator<?> iter = nodes.iterator();

        while (iter.hasNext())
        {
            Node node = (Node) iter.next();

            FMEPublisher object = new FMEPublisher(node);

            objects.add(object);
        }

        return objects;
    }

    public static Element addElement(IFMEPublisher obj, Element root)
    {
        Element elem = root.addElement("PUBLISHER");

        elem.addAttribute("name", obj.getName());
        elem.addAttribute("display_name", obj.getDisplayName());

        FMEPropertyAccessor.addElement(obj.getPropertyAccessor(), elem);

        return elem;
    }

}
