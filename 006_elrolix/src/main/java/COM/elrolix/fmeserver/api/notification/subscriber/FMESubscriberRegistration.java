/*
 * Carries the plugin name, host and token that a subscriber sends when it registers. It converts
 * to and from a SUBSCRIBERREGISTRATION XML element with one attribute per field.
 */
package COM.elrolix.fmeserver.api.notification.subscriber;

import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import org.dom4j.Element;
import org.dom4j.Node;

public class FMESubscriberRegistration implements IFMEServerMessageConstants
{
    private       String name_;
    private       String host_;
    private       String token_;

    private static final String kXml_Element = "SUBSCRIBERREGISTRATION";
    private static final String kXml_Name    = "name";
    private static final String kXml_Host    = "host";
    private static final String kXml_Token   = "token";

    public FMESubscriberRegistration(String name, String host, String token)
    {
        name_  = name;
        host_  = host;
        token_ = token;
    }

    /**
     * Reads the three attributes by XPath. An absent attribute yields the empty string, not null.
     */
    public FMESubscriberRegistration(Node node)
    {
        name_  = node.valueOf("@name");
        host_  = node.valueOf("@host");
        token_ = node.valueOf("@token");
    }

    public String getName()
    {
        return name_;
    }

    public String getHost()
    {
        return host_;
    }

    public String getToken()
    {
        return token_;
    }

    /**
     * Looks only at direct children and takes the first SUBSCRIBERREGISTRATION element; returns
     * null when there is none.
     */
    public static FMESubscriberRegistration getSubscriberRegistrationFromNode(Node objNode)
    {
        FMESubscriberRegistration obj = null;

        Node node = objNode.selectSingleNode("./" + kXml_Element);

        if (node != null) obj = new FMESubscriberRegistration(node);

        return obj;
    }

    /**
     * Appends a new child to root and returns it. Its attribute names match those the Node
     * constructor reads, so the element written here can be read back.
     */
    public static Element addElement(FMESubscriberRegistration obj, Element root)
    {
        Element elem = root.addElement(kXml_Element);

        elem.addAttribute(kXml_Name, obj.getName());
        elem.addAttribute(kXml_Host, obj.getHost());
        elem.addAttribute(kXml_Token, obj.getToken());

        return elem;
    }

}
