package COM.elrolix.fmeserver.api.notification.subscriber;

import COM.elrolix.fmeserver.api.notification.IFMESubscriber;
import COM.elrolix.fmeserver.api.notification.IFMESubscription;

import java.util.List;

/**
 * What the server hands a subscriber plug-in on STARTUP and CONFIGURE: the subscriber and its
 * subscriptions.
 */
public interface IFMESubscriberConfig
{
    /**
     * @return the subscriber, or null when the server sent none
     */
    IFMESubscriber getSubscriber();

    /**
     * @return the subscriptions, never null
     */
    List<IFMESubscription> getSubscriptions();
}
