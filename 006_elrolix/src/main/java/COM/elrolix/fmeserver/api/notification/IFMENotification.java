package COM.elrolix.fmeserver.api.notification;

import java.util.Map;

/**
 * This interface defines a notification abstraction.  A notification
 * consists of a topic name and a message (set of keyword/value pairs).
 * <p>
 * A notification may be passed through the notification subscribers subsystem
 * programmatically using the <CODE>IFMENotificationManager</CODE> interface.
 * 
 * @see COM.elrolix.fmeserver.api.notification.IFMETopic
 * @see COM.elrolix.fmeserver.api.notification.IFMENotificationManager
 */
public interface IFMENotification
{
    /**
     * Returns the name of the topic with which this notification is associated.
     */
    public String getTopicName();

    /**
     * Returns a map of keyword/value pairs that make up the message or payload
     * of the notification.
     * 
     * @see COM.elrolix.fmeserver.api.notification.IFMENotificationConstants
     */
    public Map<String, String> getMessage();

}
