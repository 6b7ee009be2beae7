package COM.elrolix.fmeserver.api.notification;

import COM.elrolix.fmeserver.api.FMEPropertyAccessor;
import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This is the subscriber class implementation for FMENotificationManager.
 * */
public class FMESubscriber implements IFMESubscriber,
        IFMEServerMessageConstants {

    private String name_;

    private String displayName_;

    private IFMEPropertyAccessor propAccessor_;

    /** Constructor taking name and displayName. */
    public FMESubscriber(String name, String displayName) {
        name_ = name;
        displayName_ = displayName;
        /* create a new FMEPropertyAccessor object. */
        propAccessor_ = new FMEPropertyAccessor();
    }

    /** Constructor taking node. */
    public FMESubscriber(Node node) {
        // These are the same name and display_name attributes that addElement writes. With dom4j,
        // a missing attribute reads as an empty string.
        name_ = node.valueOf("@name");
        displayName_ = node.valueOf("@display_name");
        // Properties are read from this same SUBSCRIBER node, matching
        // FMEPropertyAccessor.addElement on the write side.
        propAccessor_ = FMEPropertyAccessor.getPropertyAccessorFromNode(node);
    }

    /**  Get name
     * @return name.
     */
    @Override
    public String getName() {
        return FMEServerUtils.prettyUpString(name_);
    }

    /**  Get displayName
     * @return displayName.
     */
    @Override
    public String getDisplayName() {
        return FMEServerUtils.prettyUpString(displayName_);
    }

    /**
     * @return the property accessor.
     */
    @Override
    public IFMEPropertyAccessor getPropertyAccessor() {
        return propAccessor_;
    }

    /** Get SubscriberObject from the Node , if it has one. */
    public static IFMESubscriber getSubscriberFromNode(Node objectNode) {
        FMESubscriber obj = null;
        // Only the first SUBSCRIBER child is read. The result is null when there is none.
        Node node = objectNode.selectSingleNode("./SUBSCRIBER");
        if (node != null) {
            obj = new FMESubscriber(node);
        }
        return obj;
    }

    /** Get Subscriber collection from the Node , if it has. */
    public static List<IFMESubscriber> getSubscribersFromNode(Node objectsNode) {
        List<IFMESubscriber> objects = new ArrayList<>();
        // The result is an empty list, never null, when there are no SUBSCRIBER children.
        List<?> nodes = objectsNode.selectNodes("./SUBSCRIBER");
        for (Iterator<?> iter = nodes.iterator(); iter.hasNext();) {
            Node node = (Node) iter.next();
            FMESubscriber object = new FMESubscriber(node);
            objects.add(object);
        }
        return objects;
    }

    /** Add Element to root . */
    public static Element addElement(IFMESubscriber obj, Element root) {
        Element elem = root.addElement("SUBSCRIBER");
        // This writes the prettyUpString forms returned by the getters, not the raw fields.
        elem.addAttribute("name", obj.getName());
        elem.addAttribute("display_name", obj.getDisplayName());
        FMEPropertyAccessor.addElement(obj.getPropertyAccessor(), elem);
        return elem;
    }

}
