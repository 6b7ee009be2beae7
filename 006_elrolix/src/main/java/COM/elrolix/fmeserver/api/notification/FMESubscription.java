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
 * Pure java implementation of the <CODE>IFMESubscription</CODE> interface.
 * This class has been provided so that you can perform experiments without needing
 * to implement this interface yourself.
 * 
 * @see COM.elrolix.fmeserver.api.notification.IFMESubscription
 */
public class FMESubscription implements IFMESubscription, IFMEServerMessageConstants {

    /**
     * name of the subscription
     */
    private String name_;
    
    /**
     * name of the subscriber
     */
    private String subscriberName_;
    
    /**
     * list of topics to which this subscription is assigned
     */
    private List<String> assignedTopics_ = new ArrayList<String>();
    
    /**
     * the property accessor that stores the subscription details
     */
    private IFMEPropertyAccessor propAccessor_;
    
    /**
     * list of topics that should be notified of successful job completions
     */
    private List<String> successTopics_ = new ArrayList<String>();
    
    /**
     * list of topics that should be notified of job completion failures
     */
    private List<String> failureTopics_ = new ArrayList<String>();
    
    /**
     * The lists are stored as given, not copied, so later changes the caller makes to them show up
     * in this subscription. The property accessor starts out new and empty.
     */
    public FMESubscription(String name, String subscriberName, List<String> assignedTopics, List<String> successTopics, List<String> failureTopics) {
        name_ = name;
        subscriberName_ = subscriberName;
        propAccessor_ = new FMEPropertyAccessor();
        assignedTopics_ = assignedTopics;
        successTopics_ = successTopics;
        failureTopics_ = failureTopics;
    }
    
    /**
     * Creates an <CODE>FMESubscription</CODE> from the node passed in.
     * 
     * @param node    a node of type CONFIGURATION
     * @see #getSubscriptionFromNode(Node)
     */
    public FMESubscription(Node node) {
        // dom4j gives an empty string for a missing attribute, so name and subscriber name are
        // never null here.
        name_ = node.valueOf("@name");
        subscriberName_ = node.valueOf("@subscriber_name");
        // The properties are read from the same CONFIGURATION node that holds the topic groups.
        propAccessor_ = FMEPropertyAccessor.getPropertyAccessorFromNode(node);
        // The helper appends to the lists created by the field initialisers, so each list starts
        // empty and ends empty when the node has no matching group.
        getTopicsListHelper(node, "ASSIGNEDTOPICS", "ASSIGNEDTOPIC", assignedTopics_);
        getTopicsListHelper(node, "SUCCESSTOPICS", "SUCCESSTOPIC", successTopics_);
        getTopicsListHelper(node, "FAILURETOPICS", "FAILURETOPIC", failureTopics_);
    }

    /**
     * Returns the name of the subscription.
     * 
     * @see COM.elrolix.fmeserver.api.FMEServerUtils#prettyUpString
     */
    public String getName() {
        // addElement writes what this getter returns, so the XML holds the prettied form of the
        // name rather than the raw field.
        return FMEServerUtils.prettyUpString(name_);
    }
    
    /**
     * Returns the name of the subscriber for this subscription.
     * 
     * @see COM.elrolix.fmeserver.api.FMEServerUtils#prettyUpString
     */
    public String getSubscriberName() {
        return FMEServerUtils.prettyUpString(subscriberName_);
    }
    
    /**
     * Returns a list of names of the topics to which this subscription is assigned.
     */
    public List<String> getAssignedTopics() {
        // This returns the stored list itself, so changes made through it alter this subscription.
        return assignedTopics_;
    }

    /**
     * Sets the list of topics to which this subscription is assigned.
     * 
     * @param assignedTopics   a list storing the names of the topic to which
     *                         this subscription is to be assigned
     */
    public void setAssignedTopics(List<String> assignedTopics) {
        assignedTopics_ = assignedTopics;
    }

    /**
     * Returns the property accessor that stores the details of this subscription.
     */
    public IFMEPropertyAccessor getPropertyAccessor() {
        return propAccessor_;
    }

    /**
     * Returns the list of topics that will be notified if a job that invoked this
     * subscription completes successfully.
     */
    public List<String> getTopicsToNotifyOnSuccess() {
        return successTopics_;
    }

    /**
     * Sets the list of topics that will be notified if a job that invoked this
     * subscription completes successfully.
     * 
     * @param successTopics a list storing the names of the topics to be notified
     */
    public void setTopicsToNotifyOnSuccess(List<String> successTopics) {
        successTopics_ = successTopics;
    }

    /**
     * Returns the list of topics that will be notified if a job that invoked this
     * subscription fails to complete.
     */
    public List<String> getTopicsToNotifyOnFailure() {
        return failureTopics_;
    }

    /**
     * Sets the list of topics that will be notified if a job that invoked this
     * subscription fails to complete.
     * 
     * @param failureTopics a list storing the names of the topics to be notified
     */
    public void setTopicsToNotifyOnFailure(List<String> failureTopics) {
        failureTopics_ = failureTopics;
    }
    
    public void setPropertyAccessor(IFMEPropertyAccessor propAccessor) {
        propAccessor_ = propAccessor;
    }
    
    /**
     * Creates an <CODE>IFMESubscription</CODE> from an object node.
     * 
     * @param objectNode   an object node containing a <CODE>CONFIGURATION</CODE>
     *                     node as a child
     * @return the <CODE>IFMESubscription</CODE> stored as a child of the node
     *         as a <CODE>CONFIGURATION</CODE> node or <CODE>null</CODE>
     *         if there is no child node called <CODE>CONFIGURATION</CODE>
     * @see #getSubscriptionsFromNode(Node)
     */
    public static IFMESubscription getSubscriptionFromNode(Node objectNode) {
        FMESubscription object = null;
        String kNote = "./CONFIGURATION";
        // Only a direct child is searched, and only the first CONFIGURATION child is used. Any
        // others are ignored.
        Node node = objectNode.selectSingleNode(kNote);
        if (node != null) {
            object = new FMESubscription(node);
        }
        return object;
    }

    /**
     * Creates a list of <CODE>IFMESubscription</CODE>s from an object node.
     * 
     * @param objectsNode   an object node containing zero or more
     *                      <CODE>CONFIGURATION</CODE> nodes as children
     * @return a list of <CODE>IFMESubscription</CODE>s stored as children of
     *         the node as <CODE>CONFIGURATION</CODE> nodes
     * @see #getSubscriptionFromNode(Node)
     */
    public static List<IFMESubscription> getSubscriptionsFromNode(Node objectsNode) {
        List<IFMESubscription> objects = new ArrayList<IFMESubscription>();
        String kNote = "./CONFIGURATION";
        // When there are no CONFIGURATION children, this yields an empty list rather than null.
        List<?> nodes = objectsNode.selectNodes(kNote);
        Iterator<?> iter = nodes.iterator();
        while (iter.hasNext()) {
            Node node = (Node) iter.next();
            FMESubscription object = new FMESubscription(node);
            objects.add(object);
        }
        return objects;
    }

    /**
     * Creates a <CODE>CONFIGURATION</CODE> element for the subscription
     * under the given root element.
     */
    public static Element addElement(IFMESubscription obj, Element root) {
        // The topic groups are written before the properties. Each group element is written even
        // when its list is empty, and a subscription read back from this element gets an empty
        // list.
        Element elem = root.addElement("CONFIGURATION");
        elem.addAttribute("name", obj.getName());
        elem.addAttribute("subscriber_name", obj.getSubscriberName());
        addTopicElementHelper(elem, "ASSIGNEDTOPICS", "ASSIGNEDTOPIC", obj.getAssignedTopics());
        addTopicElementHelper(elem, "SUCCESSTOPICS", "SUCCESSTOPIC", obj.getTopicsToNotifyOnSuccess());
        addTopicElementHelper(elem, "FAILURETOPICS", "FAILURETOPIC", obj.getTopicsToNotifyOnFailure());
        FMEPropertyAccessor.addElement(obj.getPropertyAccessor(), elem);
        return elem;
    }
    
    /**
     * Extracts the list of topic names described in a node.
     */
    private void getTopicsListHelper(Node node, String topicsElementName, String topicElementName, List<String> topics) {
        // Several group elements with the same name are all read, and their topics are merged into
        // one list in document order. For example, two ASSIGNEDTOPICS groups holding A and then B
        // give [A, B].
        String kNoteTopics = "./" + topicsElementName;
        List<?> topicsNodes = node.selectNodes(kNoteTopics);
        Iterator<?> iterTopicNodes = topicsNodes.iterator();
        while (iterTopicNodes.hasNext()) {
            Node topicsNode = (Node) iterTopicNodes.next();
            String kNoteTopic = "./" + topicElementName;
            List<?> topicNodes = topicsNode.selectNodes(kNoteTopic);
            Iterator<?> iterTopicNode = topicNodes.iterator();
            while (iterTopicNode.hasNext()) {
                Node topicNode = (Node) iterTopicNode.next();
                // A topic element without a topic attribute adds an empty string to the list
                // rather than being skipped.
                String topicName = topicNode.valueOf("@topic");
                topics.add(topicName);
            }
        }
    }

    /**
     * Adds a list element holding one child element per topic name.
     */
    private static void addTopicElementHelper(Element elem, String topicsElementName, String topicElementName, List<String> topics) {
        Element assignedTopicsElem = elem.addElement(topicsElementName);
        // Topic elements follow the order of the list, and duplicates are written as separate
        // elements.
        for (int i = 0; i < topics.size(); ++i) {
            Element assignedTopicElem = assignedTopicsElem.addElement(topicElementName);
            assignedTopicElem.addAttribute("topic", topics.get(i));
        }
        
    }
}
