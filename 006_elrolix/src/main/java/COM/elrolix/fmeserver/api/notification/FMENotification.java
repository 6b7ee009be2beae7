/*
 * Converts notifications, each a topic name plus a map of named string values, to and from dom4j
 * XML. A NOTIFICATION element carries the topic as an attribute and holds MESSAGES groups of
 * MESSAGE elements with name and value attributes. Every string passes through WWJDParser:
 * decoding when an element is read in the node constructor, and encoding when one is written in
 * addElement. The static helpers find NOTIFICATION children of a parent node and build instances
 * from them, or append one to a parent element.
 */
package COM.elrolix.fmeserver.api.notification;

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

/**
 * This is the notification class implementation for FMENotificationManager
 * */
public class FMENotification implements IFMENotification,
        IFMEServerMessageConstants {

    private String topicName_;
    /**
     * Keyed by message name. Each name holds one value.
     */
    private Map<String, String> messageMap_;

    private static final String kXml_Element = "NOTIFICATION";// xml Node name.

    private static final String kXml_TopicName = "topic";// xml attribute
                                                         // of
                                                         // topicname.

    private static final String kXml_MessagesElement = "MESSAGES";// xml
                                                                  // messages
                                                                  // node
                                                                  // name.

    private static final String kXml_MessageElement = "MESSAGE";// xml
                                                                // message
                                                                // node
                                                                // name.

    private static final String kXml_MessageName = "name";// xml
                                                          // attribute of
                                                          // message
                                                          // name.
    private static final String kXml_MessageValue = "value";// xml
                                                            // attribute
                                                            // of
                                                            // message
                                                            // value.

    /** Constructor taking topicName and message . */
    public FMENotification(String topicName, Map<String, String> message) {
        topicName_ = topicName;
        // The caller's map is stored by reference, so later changes to it show through getMessage.
        messageMap_ = message;
    }

    /** Constructor taking xml node and initialize topicname and message map. */
    public FMENotification(Node node) {
        topicName_ = WWJDParser.wwjdDecode(node.valueOf("@" + kXml_TopicName));
        // Hashtable rejects null keys and values, so a put with a null name or value throws
        // NullPointerException.
        messageMap_ = new Hashtable<>();
        // The relative path matches only direct MESSAGES children. All such groups merge into the
        // one map.
        List<?> messagesNodes = node.selectNodes("./" + kXml_MessagesElement);
        for (Iterator<?> iterTopicNodes = messagesNodes.iterator(); iterTopicNodes.hasNext();) {
            Node topicsNode = (Node) iterTopicNodes.next();
            List<?> msgNodes = topicsNode.selectNodes("./"
                    + kXml_MessageElement);
            for (Iterator<?> iterMsgNode = msgNodes.iterator(); iterMsgNode.hasNext();) {
                Node msgNode = (Node) iterMsgNode.next();
                String msgName = WWJDParser.wwjdDecode(msgNode.valueOf("@"
                        + kXml_MessageName));
                String msgValue = WWJDParser.wwjdDecode(msgNode.valueOf("@"
                        + kXml_MessageValue));
                // A repeated name overwrites the earlier value, so the last MESSAGE with that name
                // wins.
                messageMap_.put(msgName, msgValue);
            }
        }
    }

    /** Get name of the topic. */
    @Override
    public String getTopicName() {
        // The stored name is passed through prettyUpString on every read. addElement writes this
        // result, not the raw field.
        return FMEServerUtils.prettyUpString(topicName_);
    }

    /** Get Map of the key & value pair. */
    @Override
    public Map<String, String> getMessage() {
        // Returns the live map, not a copy, so callers can change this notification's messages.
        return messageMap_;
    }

    /** Get NotificationObject from the Node , if it has one. */
    public static IFMENotification getNotificationFromNode(Node objectNode) {
        FMENotification object = null;
        // Only the first direct NOTIFICATION child is used. Without one the method returns null.
        Node node = objectNode.selectSingleNode("./" + kXml_Element);
        if (node != null) {
            object = new FMENotification(node);
        }
        return object;
    }

    /** Get notificationObject collection from the Node , if it has. */
    public static List<IFMENotification> getNotificationsFromNode(Node objectsNode) {
        List<IFMENotification> objects = new ArrayList<>();
        // If there are no NOTIFICATION children, the result is an empty list rather than null.
        List<?> nodes = objectsNode.selectNodes("./" + kXml_Element);
        for (Iterator<?> iter = nodes.iterator(); iter.hasNext();) {
            Node node = (Node) iter.next();
            FMENotification object = new FMENotification(node);
            objects.add(object);
        }
        return objects;
    }

    /** Add Element to root . */
    public static Element addElement(IFMENotification obj, Element root) {
        Element elem = root.addElement(kXml_Element);
        // The topic is read through getTopicName, so it is written in its prettied form before
        // encoding.
        elem.addAttribute(kXml_TopicName, WWJDParser.wwjdEncode(obj.getTopicName()));
        // One MESSAGES element is always written, even when the map is empty, which the node
        // constructor reads back as an empty map.
        Element messagesElem = elem.addElement(kXml_MessagesElement);
        for (Map.Entry<String, String> entry : obj.getMessage().entrySet()) {
            Element messageElem = messagesElem.addElement(kXml_MessageElement);
            messageElem.addAttribute(kXml_MessageName, WWJDParser.wwjdEncode(entry.getKey()));
            String sRawValue = WWJDParser.wwjdEncode(entry.getValue());
            // A null encoded value becomes an empty string, so every MESSAGE carries a value
            // attribute. The name on the line above has no such fallback.
            messageElem.addAttribute(kXml_MessageValue, sRawValue == null ? "" : sRawValue);
        }
        return elem;
    }
}
