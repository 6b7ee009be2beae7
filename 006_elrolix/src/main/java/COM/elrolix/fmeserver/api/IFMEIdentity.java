package COM.elrolix.fmeserver.api;

/**
 * The identity a session is logged in with: its ID, roles and whether it is authenticated.
 */
public interface IFMEIdentity {
	public String getID();

	public boolean getIsAuthenticated();

	public String[] getRoles();
}
