package COM.elrolix.fmeserver.api.notification;

import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;

/**
 * This interface represents a subscriber of notifications.  A subscriber
 * listens on one or more notification topics and is responsible for acting
 * upon received notifications.
 * 
 * @see COM.elrolix.fmeserver.api.notification.IFMENotification
 * @see COM.elrolix.fmeserver.api.notification.IFMETopic
 */
public interface IFMESubscriber {
	
    /**
     * Returns the name of the subscriber.
     */
	public String getName();

	/**
     * Returns the display name of the subscriber.
     */
	public String getDisplayName();
	
	/**
     * Returns the property accessor for this subscriber.
     */
	public IFMEPropertyAccessor getPropertyAccessor();
}
