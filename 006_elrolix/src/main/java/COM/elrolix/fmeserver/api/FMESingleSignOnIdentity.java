package COM.elrolix.fmeserver.api;

import java.util.ArrayList;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Single Sign-On Identity object
 *
 */
public class FMESingleSignOnIdentity extends FMEIdentity implements IFMESingleSignOnIdentity   {

	private AuthenticationState state_;
	/**
	 * Standard constructor used to create single signon identity.
	 * @param node The node containing a single signon identity.
	 */
	FMESingleSignOnIdentity(Node node)
	{
		super(node);
		// Enum.valueOf needs an exact constant name; a missing or misspelled state throws
		// IllegalArgumentException.
		state_ = AuthenticationState.valueOf(node.valueOf("@state"));
		authData_ = node.valueOf("@auth_data");
	}

	/**
	 * Constructs a single sign-on FME Server identity.
	 * @param id The user's identifier.
	 * @param roles The roles associated to this identity.
	 * @param state The authentication state flag.
	 * @param authData Some application-defined data associated to this identity.
	 */
	public FMESingleSignOnIdentity(String id, ArrayList<String> roles, AuthenticationState state, String authData)
	{
		// The base class receives true only for SUCCEEDED; every other state passes false.
		super(id, roles, state == AuthenticationState.SUCCEEDED);
		state_ = state;
		authData_ = authData;
	}
	
	/**
	* Returns the identity authentication state flag.
	* @return The AuthenticationState of this identity. 
	*/
	public AuthenticationState getAuthenticationState()
	{
		return state_;
	}
	
	/**
	* Consumes the application-defined data associated with this
	* identity. Once this function is called the data is no longer 
	* available, and the next call to takeAuthData() will return null.
	* @return The application-defined data. 
	*/
	public String takeAuthData()
	{
		// The data is read and then cleared, so it is handed out once; a second call returns null.
		String authData = authData_;
		authData_ = null;
		return authData;
	}

	
	/**
	 * Adds this identity as an SSO_IDENTITY element with its state and auth data.
	 */
	@Override
	public Element addToElement(Element element)
	{
		// The element written by the base class is renamed to SSO_IDENTITY before the extra
		// attributes are added.
		element = FMEIdentity.addElement(this, element);
		element.setName("SSO_IDENTITY");
		element.addAttribute("state", state_.name());
		// Writes the current auth data, which is null once takeAuthData has run.
		element.addAttribute("auth_data", authData_);
		return element;
	}

	/**
	 * Declared without an initializer, so the value set in the constructor body is kept.
	 */
	private String authData_;
	
	/**
	 * Creates an identity without id or roles for the given state.
	 */
	static public FMESingleSignOnIdentity invalidIdentity(AuthenticationState state, String authData)
	{
		// The id is null and the role list is empty; the state is stored as given.
		return new FMESingleSignOnIdentity(null, new ArrayList<String>(), state, authData);
	}
}
