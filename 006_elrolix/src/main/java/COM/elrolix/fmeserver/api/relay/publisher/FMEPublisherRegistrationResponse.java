package COM.elrolix.fmeserver.api.relay.publisher;

import org.dom4j.Node;

/**
 * The server's answer to REGISTRATION, a PUBLISHERREGISTRATIONRESPONSE element whose tx_port
 * attribute names the port the plug-in connects to for the server's requests.
 */
public class FMEPublisherRegistrationResponse {
	private int transactionPort_;

	private static final String kXml_Element = "PUBLISHERREGISTRATIONRESPONSE";
	private static final String kXml_TransactionPort = "tx_port";

	/**
	 * A missing or non-numeric tx_port throws NumberFormatException.
	 */
	public FMEPublisherRegistrationResponse(Node node) {
		transactionPort_ = Integer.parseInt(node.valueOf("@" + kXml_TransactionPort));
	}

	public int getTransactionPort() {
		return transactionPort_;
	}

	/**
	 * Only a direct PUBLISHERREGISTRATIONRESPONSE child is matched, and null is returned when
	 * there is none.
	 */
	public static FMEPublisherRegistrationResponse getPublisherRegistrationResponseFromNode(Node objNode) {
		FMEPublisherRegistrationResponse obj = null;
		Node node = objNode.selectSingleNode("./" + kXml_Element);
		if ( node != null ) {
			obj = new FMEPublisherRegistrationResponse(node);
		}
		return obj;
	}
}
