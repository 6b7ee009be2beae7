package COM.elrolix.fmeserver.api.notification;

/**
 * This interface represents a subscription test result,
 * which includes a success flag and a status message (usually an error).
 * The success flag indicates whether the test passed, and the
 * status message is the result of this test.
 * 
 * @see COM.elrolix.fmeserver.api.notification.IFMESubscription
 */
public interface IFMESubscriptionStatus {
    
    /**
     * Returns whether the subscription test completed successfully.
     */
    public boolean isSuccess();
    
    /**
     * Returns the result message of the subscription test.
     */
    public String getStatusMsg();
}
