package COM.elrolix.fmeserver.api;

/**
 * Describes an interface which can be used to take authentication data from a
 * custom server-specific authentication mechanism
 */
public interface IFMESingleSignOnIdentity {
    public static enum AuthenticationState {
        /*
         * Authentication data has been received and can be taken.
         */
        SUCCEEDED,
        /*
         * Authentication is still in progress, so the authentication data should not be taken yet.
         */
        IN_PROGRESS,
        /*
         * The authentication attempt failed.
         */
        FAILED
    };
    
    /**
     * Check for SUCCEEDED before calling takeAuthData.
     */
    public AuthenticationState getAuthenticationState();
    /**
     * Call this only once the state is SUCCEEDED. Calling it earlier may yield incomplete data.
     */
    public String takeAuthData();
}
