package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Utility class that represents an identity.
 */

public class FMEIdentity implements IFMEIdentity, IFMEServerMessageConstants {
	private String id_ = null;
	private ArrayList<String> roles_ = null;
	private boolean isAuthenticated_ = false;

	/**
	 * roles must not be null, because getRoles uses it directly.
	 */
	public FMEIdentity(String id, ArrayList<String> roles, boolean isAuthenticated) {
		id_ = id;
		roles_ = roles;
		isAuthenticated_ = isAuthenticated;
	}

	public FMEIdentity(Node node) {
		id_ = node.valueOf("@id");
		isAuthenticated_ = Boolean.valueOf(node.valueOf("@is_authenticated"));
		roles_ = new ArrayList<String>();
		// Roles from every ROLES child are merged in document order. With none, roles_ is an empty
		// list, never null.
		List rolesNodes = node.selectNodes("./ROLES");
		Iterator iterRoles = rolesNodes.iterator();
		while (iterRoles.hasNext()) {
			Node rolesNode = (Node)iterRoles.next();
			List roleNodes = rolesNode.selectNodes("./ROLE");
			Iterator iterRole = roleNodes.iterator();
			while (iterRole.hasNext()) {
				Node roleNode = (Node)iterRole.next();
				String roleName = roleNode.valueOf("@name");
				roles_.add(roleName);
			}
		}
	}

	public String getID() {
		return FMEServerUtils.prettyUpString(id_);
	}

	public String[] getRoles() {
		// Builds a new array on each call, so changes to it do not reach roles_.
		return roles_.toArray(new String[roles_.size()]);
	}
	
	public boolean getIsAuthenticated() {
		return isAuthenticated_;
	}

   /**
    * Creates an identity based on the result XML received.
    * @param identityNode the result XML representing an identity in node format.
    * @return an IFMEIdentity object representing the FME identity retrieved earlier.
    */
   public static IFMEIdentity getIdentityFromNode(Node identityNode) {
	   IFMEIdentity identity = null;
	   // Only the first IDENTITY child is used; without one this returns null.
	   Node node = identityNode.selectSingleNode("./IDENTITY");
	   if (node != null)
		identity = new FMEIdentity(node);
	   return identity;
   }

   /**
    * Add the element corresponding to this object to 
	* a root Element node. 
    */
   public Element addToElement(Element root) {
	   return addElement(this, root);
   }

   /**
    * Add the element corresponding to this IFMEIdentity object to 
	* a root Element node. 
	* @param identity the identity to add to the root element
	* @param root the root Element to add this IFMEIdentity object to.
	* @return the new Element.
    */
   public static Element addElement(IFMEIdentity identity, Element root) {
       Element elem = root.addElement("IDENTITY");

	   elem.addAttribute("id",identity.getID());
	   elem.addAttribute("is_authenticated",String.valueOf(identity.getIsAuthenticated()));

	   // ROLES is written even when there are no roles, and all roles go into this one element.
	   Element rolesElem = elem.addElement("ROLES");
	   String[] roles = identity.getRoles();
	   for (String roleName : roles) {
		Element roleElem = rolesElem.addElement("ROLE");
		roleElem.addAttribute("name",roleName);
	   }

	   return elem;
   }
}
