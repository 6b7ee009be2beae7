/*
 * Holds a publication's name, publisher name, properties and three topic lists: assigned topics,
 * topics to notify on success and topics to notify on failure. It converts to and from a
 * PUBLISHERCONFIG element. Reading goes through the Node constructor, which fills the topic lists
 * from nested wrapper and item elements. Writing goes through addElement, which emits the same
 * layout from the getters. The lists are held by reference, so callers that get or set them share
 * them with this object.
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

public class FMEPublication implements IFMEPublication, IFMEServerMessageConstants
{
    private String name_;
    private String publisherName_;
    /**
     * These start empty so the Node constructor can append to them. The other constructor and the
     * setters replace them with the caller's lists.
     */
    private List<String> assignedTopics_ = new ArrayList<String>();
    private IFMEPropertyAccessor propAccessor_;

    private List<String> successTopics_ = new ArrayList<String>();
    private List<String> failureTopics_ = new ArrayList<String>();

    public FMEPublication(String name, String publisherName, List<String> assignedTopics, List<String> successTopics, List<String> failureTopics)
    {
        this.name_ = name;
        this.publisherName_ = publisherName;
        // Properties start empty here; setPropertyAccessor can replace them later.
        this.propAccessor_ = new FMEPropertyAccessor();
        this.assignedTopics_ = assignedTopics;
        this.successTopics_ = successTopics;
        this.failureTopics_ = failureTopics;
    }

    public FMEPublication(Node node)
    {
        this.name_ = node.valueOf("@name");
        this.publisherName_ = node.valueOf("@publisher_name");

        this.propAccessor_ = FMEPropertyAccessor.getPropertyAccessorFromNode(node);

        // Each call appends to the field list it is given; the three topic kinds use separate
        // wrapper and item tags.
        getTopicsListHelper(node, "ASSIGNEDTOPICS", "ASSIGNEDTOPIC", assignedTopics_);
        getTopicsListHelper(node, "SUCCESSTOPICS", "SUCCESSTOPIC", successTopics_);
        getTopicsListHelper(node, "FAILURETOPICS", "FAILURETOPIC", failureTopics_);
    }

    @Override
    public String getName()
    {
        // Returns the stored name passed through FMEServerUtils.prettyUpString. addElement
        // therefore writes this form, not the raw field.
        return FMEServerUtils.prettyUpString(name_);
    }

    @Override
    public String getPublisherName()
    {
        return FMEServerUtils.prettyUpString(publisherName_);
    }

    @Override
    public List<String> getAssignedTopics()
    {
        return assignedTopics_;
    }

    @Override
    public void setAssignedTopics(List<String> assignedTopics)
    {
        assignedTopics_ = assignedTopics;
    }

    @Override
    public List<String> getTopicsToNotifyOnSuccess()
    {
        return successTopics_;
    }

    @Override
    public void setTopicsToNotifyOnSuccess(List<String> successTopics)
    {
        successTopics_ = successTopics;
    }

    @Override
    public List<String> getTopicsToNotifyOnFailure()
    {
        return failureTopics_;
    }

    @Override
    public void setTopicsToNotifyOnFailure(List<String> failureTopics)
    {
        failureTopics_ = failureTopics;
    }

    @Override
    public IFMEPropertyAccessor getPropertyAccessor()
    {
        return this.propAccessor_;
    }

    public void setPropertyAccessor(IFMEPropertyAccessor propAccessor)
    {
        this.propAccessor_ = propAccessor;
    }

    /**
     * Returns null when there is no direct PUBLISHERCONFIG child. getPublicationsFromNode returns
     * an empty list in that case instead.
     */
    public static IFMEPublication getPublicationFromNode(Node objectNode)
    {
        FMEPublication object = null;

        Node node = objectNode.selectSingleNode("./PUBLISHERCONFIG");

        if (node != null) object = new FMEPublication(node);

        return object;
    }

    public static List<IFMEPublication> getPublicationsFromNode(Node objectsNode)
    {
        List<IFMEPublication> objects = new ArrayList<IFMEPublication>();

        List<?> nodes = objectsNode.selectNodes("./PUBLISHERCONFIG");

        Iterator<?> iter = nodes.iterator();

        while (iter.hasNext())
        {
            Node node = (Node) iter.next();

            FMEPublication object = new FMEPublication(node);

            objects.add(object);
        }

        return objects;
    }

    /**
     * Writes the three topic wrappers before the properties. Each wrapper is written even when its
     * list is empty, which gives an empty element.
     */
    public static Element addElement(IFMEPublication obj, Element root)
    {
        Element elem = root.addElement("PUBLISHERCONFIG");

        elem.addAttribute("name", obj.getName());
        elem.addAttribute("publisher_name", obj.getPublisherName());

        addTopicElementHelper(elem, "ASSIGNEDTOPICS", "ASSIGNEDTOPIC", obj.getAssignedTopics());
        addTopicElementHelper(elem, "SUCCESSTOPICS", "SUCCESSTOPIC", obj.getTopicsToNotifyOnSuccess());
        addTopicElementHelper(elem, "FAILURETOPICS", "FAILURETOPIC", obj.getTopicsToNotifyOnFailure());

        FMEPropertyAccessor.addElement(obj.getPropertyAccessor(), elem);

        return elem;
    }

    /**
     * Collects topics from every matching wrapper child, not just the first, into one list. For
     * example, two ASSIGNEDTOPICS elements holding topics a and b yield [a, b]. An item without a
     * topic attribute adds the empty string.
     */
    private void getTopicsListHelper(Node node, String topicsElementName, String topicElementName, List<String> topics)
    {
        List<?> topicsNodes = node.selectNodes("./" + topicsElementName);

        Iterator<?> iterTopicNodes = topicsNodes.iterator();

        while (iterTopicNodes.hasNext())
        {
            Node topicsNode = (Node) iterTopicNodes.next();

            List<?> topicNodes = topicsNode.selectNodes("./" + topicElementName);

            Iterator<?> iterTopicNode = topicNodes.iterator();

            while (iterTopicNode.hasNext())
            {
                Node topicNode = (Node) iterTopicNode.next();

                String topicName = topicNode.valueOf("@topic");

                topics.add(topicName);
            }
        }
    }

    /**
     * Writes one item element for each list entry, in list order, each with the entry in its topic
     * attribute.
     */
    private static void addTopicElementHelper(Element elem, String topicsElementName, String topicElementName, List<String> topics)
    {
        Element assignedTopicsElem = elem.addElement(topicsElementName);

        for (int i = 0; i < topics.size(); i++)
        {
            Element assignedTopicElem = assignedTopicsElem.addElement(topicElementName);
            assignedTopicElem.addAttribute("topic", topics.get(i));
        }
    }

}
