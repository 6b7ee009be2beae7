/*
 * Callbacks the subscriber session invokes, one for each server request type. Each returned status
 * is sent back to the server as SUCCESS or ERROR with its message.
 */
package COM.elrolix.fmeserver.api.notification.subscriber;

import COM.elrolix.fmeserver.api.notification.IFMENotification;
import COM.elrolix.fmeserver.api.notification.IFMESubscription;

public interface IFMESubscriberListener
{
    FMESubscriberStatus onStartup(IFMESubscriberConfig subscriberConfig);

    FMESubscriberStatus onNotification(IFMENotification notification);

    FMESubscriberStatus onConfigure(IFMESubscriberConfig subscriberConfig);

    FMESubscriberStatus onTest(IFMESubscription subscription);

    FMESubscriberStatus onShutdown();

}
