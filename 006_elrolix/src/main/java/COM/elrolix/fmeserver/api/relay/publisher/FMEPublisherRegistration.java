/*
 * Holds a publisher's name, host and token for the registration handshake, and converts them to
 * and from a PUBLISHERREGISTRATION XML element whose three attributes carry those values.
 */
package COM.elrolix.fmeserver.api.relay.publisher;

import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import org.dom4j.Element;
import org.dom4j.Node;

public class FMEPublisherRegistration implements IFMEServerMessageConstants {
	private String name_;
	private String host_;
	private String token_;

	public FMEPublisherRegistration(String name, String host, String token) {
		name_ = name;
		host_ = host;
		token_ = token;
	}

	/**
	 * Reads the three attributes from the given element itself, not from a child of it.
	 */
	public FMEPublisherRegistration(Node node) {
		name_ = node.valueOf("@name");
		host_ = node.valueOf("@host");
		token_ = node.valueOf("@token");
	}

	public String getName() {
		return name_;
	}
	
	public String getHost() {
		return host_;
	}

	public String getToken() {
		return token_;
	}

	/** @exclude */
	private static final String kXml_Element = "PUBLISHERREGISTRATION";
	private static final String kXml_Name = "name";
	private static final String kXml_Host = "host";
	private static final String kXml_Token = "token";
	
	/**
	 * Looks only for a direct PUBLISHERREGISTRATION child of objNode and returns null when there
	 * is none.
	 */
	public static FMEPublisherRegistration getPublisherRegistrationFromNode(Node objNode) {
		FMEPublisherRegistration obj = null;
		Node node = objNode.selectSingleNode("./" + kXml_Element);
		if ( node != null ) {
			obj = new FMEPublisherRegistration(node);
		}
		return obj;
	}
	
	/**
	 * Appends a new element to root on each call and returns it, so callers can add further
	 * content to it.
	 */
	public static Element addElement(FMEPublisherRegistration obj, Element root) {
		Element elem = root.addElement(kXml_Element);
		elem.addAttribute(kXml_Name, obj.getName());
		elem.addAttribute(kXml_Host, obj.getHost());
		elem.addAttribute(kXml_Token, obj.getToken());
		return elem;
	}
	
}
