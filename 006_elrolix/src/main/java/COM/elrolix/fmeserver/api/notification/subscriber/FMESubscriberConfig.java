/*
 * Parses the configuration the server sends a subscriber plug-in. The static lookup finds the
 * SUBSCRIBERCONFIG child of a message node, and the constructor reads the subscriber and its
 * subscription list from that element once. After that, the getters only return what was read.
 */
package COM.elrolix.fmeserver.api.notification.subscriber;

import COM.elrolix.fmeserver.api.notification.FMESubscriber;
import COM.elrolix.fmeserver.api.notification.FMESubscription;
import COM.elrolix.fmeserver.api.notification.IFMESubscriber;
import COM.elrolix.fmeserver.api.notification.IFMESubscription;

import java.util.List;

import org.dom4j.Node;

/**
 * Read from a SUBSCRIBERCONFIG element holding a SUBSCRIBER child and CONFIGURATION children.
 */
public class FMESubscriberConfig implements IFMESubscriberConfig
{
    private IFMESubscriber         subscriber_;
    private List<IFMESubscription> subscriptions_;

    private static final String kXml_Element = "SUBSCRIBERCONFIG";

    /**
     * Expects the SUBSCRIBERCONFIG element itself, not its parent. Both parts are read through the
     * FMESubscriber and FMESubscription helpers.
     */
    public FMESubscriberConfig(Node node)
    {
        subscriber_    = FMESubscriber.getSubscriberFromNode(node);
        subscriptions_ = FMESubscription.getSubscriptionsFromNode(node);
    }

    @Override
    public IFMESubscriber getSubscriber()
    {
        return subscriber_;
    }

    @Override
    public List<IFMESubscription> getSubscriptions()
    {
        // Hands back the list object it holds, the same one on every call.
        return subscriptions_;
    }

    /**
     * Looks only at direct children of objNode. Returns null when there is no SUBSCRIBERCONFIG
     * child.
     */
    public static FMESubscriberConfig getSubscriberConfigFromNode(Node objNode)
    {
        FMESubscriberConfig obj = null;

        Node node = objNode.selectSingleNode("./" + kXml_Element);

        if (node != null) obj = new FMESubscriberConfig(node);

        return obj;
    }
}
