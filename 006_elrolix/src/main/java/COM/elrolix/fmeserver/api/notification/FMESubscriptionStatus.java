package COM.elrolix.fmeserver.api.notification;

import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Pure java implementation of the <CODE>IFMESubscriptionStatus</CODE> interface.
 * This class has been provided so that you can perform experiments without needing
 * to implement the <CODE>IFMESubscriptionStatus</CODE> interface yourself.
 *  
 * @see COM.elrolix.fmeserver.api.notification.IFMESubscriptionStatus
 */
public class FMESubscriptionStatus implements IFMESubscriptionStatus, IFMEServerMessageConstants {

	/**
	 * if the subscription test was successful or not
	 */
	private boolean isSuccess_;
	
	/**
	 * the status details (error message)
	 */
	private String statusMsg_;
	
	/**
	 * XML element name
	 */
	private static final String kXml_Element = "SUBSCRIPTION_STATUS";
	
	/**
	 * XML attribute name
	 */
	private static final String kXml_IsSuccess = "issuccess";
	
	/**
	 * XML attribute name
	 */
	private static final String kXml_StatusMsg = "statusmsg";
	
	/**
	 * Constructor.
	 * 
	 * @param isSuccess
	 *            if the subscription test was successful or not
	 * @param statusMsg
	 *            the status details (error message)
	 */
	public FMESubscriptionStatus(boolean isSuccess, String statusMsg) {
		isSuccess_ = isSuccess;
		statusMsg_ = statusMsg;
	}

	/**
	 * Creates an <CODE>FMESubscriptionStatus</CODE> from the node passed in.
	 * 
	 * @param node
	 *            a node of type SUBSCRIPTION_STATUS
	 * @see #getStatusFromNode(Node)
	 */
	public FMESubscriptionStatus(Node node) {
		// Only the value "true", in any letter case, gives true. A missing attribute or any other
		// text gives false.
		isSuccess_ = Boolean.valueOf(node.valueOf("@" + kXml_IsSuccess)).booleanValue();
		// A missing attribute gives an empty string, not null.
		statusMsg_ = node.valueOf("@" + kXml_StatusMsg);
	}

	/**
	 * Returns whether the subscription test passed or failed.
	 * 
	 * @return <CODE>true</CODE> if the subscription test was successful
	 *         or <CODE>false</CODE> if it failed
	 */
	public boolean isSuccess() {
		return isSuccess_;
	}

	/**
	 * Returns the details (error message) of the status.
	 */
	public String getStatusMsg() {
		return statusMsg_;
	}

	/**
	 * Creates an <CODE>IFMESubscriptionStatus</CODE> from the object node passed in.
	 * 
	 * @param objectNode
	 *            an object node containing a <CODE>SUBSCRIPTION_STATUS</CODE> node
	 * @return the <CODE>IFMESubscriptionStatus</CODE> stored as a child of the node
	 *         as a <CODE>SUBSCRIPTION_STATUS</CODE> node or <CODE>null</CODE>
	 *         if there is no child node called <CODE>SUBSCRIPTION_STATUS</CODE>
	 */
	public static IFMESubscriptionStatus getStatusFromNode(Node objectNode) {
		FMESubscriptionStatus object = null;
		// Only a direct child is searched, and only the first SUBSCRIPTION_STATUS child is used.
		String kNote = "./" + kXml_Element;
		Node node = objectNode.selectSingleNode(kNote);
		if (node != null) {
			object = new FMESubscriptionStatus(node);
		}
		return object;
	}

	/**
	 * Creates a <CODE>SUBSCRIPTION_STATUS</CODE> element for the status
	 * under the given root element.
	 */
	public static Element addElement(IFMESubscriptionStatus obj, Element root) {
		Element elem = root.addElement(kXml_Element);
		// String.valueOf writes "true" or "false", which the node constructor reads back as the
		// same flag.
		elem.addAttribute(kXml_IsSuccess, String.valueOf(obj.isSuccess()));
		elem.addAttribute(kXml_StatusMsg, obj.getStatusMsg());
		return elem;
	}
}
