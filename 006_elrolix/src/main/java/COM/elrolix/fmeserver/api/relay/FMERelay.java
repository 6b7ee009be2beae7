/*
 * Carries a publisher name and a map of named message values. It converts them to and from a RELAY
 * element that holds a MESSAGES wrapper of MESSAGE items. Every name and value goes through
 * WWJDParser.wwjdEncode when written and wwjdDecode when read, so both directions must keep using
 * that same pair. Single and multiple RELAY children are read by the two static helpers.
 */
package COM.elrolix.fmeserver.api.relay;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.utility.WWJDParser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;

public class FMERelay implements IFMERelay, IFMEServerMessageConstants
{
    private String publisherName_;
    /**
     * The String-map constructor keeps the caller's map itself, while the Node constructor builds
     * its own Hashtable.
     */
    private Map<String, String> messageMap_;

    private static final String kXml_Element             = "RELAY";
    private static final String kXml_PublisherName       = "publisherName";
    private static final String kXml_MessagesElement     = "MESSAGES";
    private static final String kXml_MessageElement      = "MESSAGE";
    private static final String kXml_MessageName         = "name";
    private static final String kXml_MessageValue        = "value";

    public FMERelay(String publisherName, Map<String, String> message)
    {
        this.publisherName_ = publisherName;
        this.messageMap_ = message;
    }

    public FMERelay(Node node)
    {
        this.publisherName_ = WWJDParser.wwjdDecode(node.valueOf("@" + kXml_PublisherName));

        // Messages from every MESSAGES wrapper are merged into this one map. Because it is keyed
        // by name, a later MESSAGE with the same name replaces an earlier one.
        this.messageMap_ = new Hashtable<String, String>();

        List<?> messagesNodes = node.selectNodes("./" + kXml_MessagesElement);

        Iterator<?> iterTopicNodes = messagesNodes.iterator();

        while (iterTopicNodes.hasNext())
        {
            Node topicsNode = (Node) iterTopicNodes.next();

            List<?> msgNodes = topicsNode.selectNodes("./" + kXml_MessageElement);

            Iterator<?> iterMsgNode = msgNodes.iterator();

            while (iterMsgNode.hasNext())
            {
                Node msgNode = (Node) iterMsgNode.next();

                String msgName = WWJDParser.wwjdDecode(msgNode.valueOf("@" + kXml_MessageName));
                String msgValue = WWJDParser.wwjdDecode(msgNode.valueOf("@" + kXml_MessageValue));

                messageMap_.put(msgName, msgValue);
            }
        }
    }

    @Override
    public String getPublisherName()
    {
        // The stored name was decoded when read; here it is only passed through prettyUpString, on
        // each call.
        return FMEServerUtils.prettyUpString(publisherName_);
    }

    @Override
    public Map<String, String> getMessage()
    {
        return messageMap_;
    }

    /**
     * Returns null when there is no direct RELAY child; only the first such child is read.
     */
    public static IFMERelay getRelayFromNode(Node objectNode)
    {
        FMERelay object = null;

        Node node = objectNode.selectSingleNode("./" + kXml_Element);

        if (node != null) object = new FMERelay(node);

        return object;
    }

    public static List<IFMERelay> getRelaysFromNode(Node objectsNode)
    {
        List<IFMERelay> objects = new ArrayList<IFMERelay>();

        List<?> nodes = objectsNode.selectNodes("./" + kXml_Element);

        Iterator<?> iter = nodes.iterator();

        while (iter.hasNext())
        {
            Node node = (Node) iter.next();

            FMERelay object = new FMERelay(node);

            objects.add(object);
        }

        return objects;
    }

    /**
     * Writes the publisher name as returned by getPublisherName, then encoded. MESSAGE elements
     * follow the iteration order of the map returned by getMessage, which need not be insertion
     * order.
     */
    public static Element addElement(IFMERelay obj, Element root)
    {
        Element elem = root.addElement(kXml_Element);

        elem.addAttribute(kXml_PublisherName, WWJDParser.wwjdEncode(obj.getPublisherName()));

        // The wrapper is written even when the map is empty, so reading it back gives an empty
        // map.
        Element messagesElem = elem.addElement(kXml_MessagesElement);

        // write <MESSAGE> elements

        for (Map.Entry<String, String> entry : obj.getMessage().entrySet())
        {
            Element messageElem = messagesElem.addElement(kXml_MessageElement);

            messageElem.addAttribute(kXml_MessageName, WWJDParser.wwjdEncode(entry.getKey()));             // key (message name)
            messageElem.addAttribute(kXml_MessageValue, WWJDParser.wwjdEncode(entry.getValue()));         // value
        }

        return elem;
    }

}
