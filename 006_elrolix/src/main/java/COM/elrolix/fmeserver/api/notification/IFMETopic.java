package COM.elrolix.fmeserver.api.notification;

/**
 * This interface represents a topic, which is a declaration acting
 * as a subject for notifications to be published and responded to by subscribers.
 * 
 * @see COM.elrolix.fmeserver.api.notification.IFMENotification
 */
public interface IFMETopic {

    /**
     * Returns the name of this topic.
     */
    public String getName();
    
    /**
     * Returns a description of this topic.
     */
    public String getDescription();
}
