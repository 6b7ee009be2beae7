package COM.elrolix.fmeserver.api.notification.subscriber;

import org.dom4j.Node;

/**
 * The server's answer to REGISTRATION, a SUBSCRIBERREGISTRATIONRESPONSE element whose tx_port
 * attribute names the port the plug-in connects to for the server's requests.
 */
public class FMESubscriberRegistrationResponse
{
    private int transactionPort_;

    private static final String kXml_Element         = "SUBSCRIBERREGISTRATIONRESPONSE";
    private static final String kXml_TransactionPort = "tx_port";

    /**
     * A missing or non-numeric tx_port throws NumberFormatException.
     */
    public FMESubscriberRegistrationResponse(Node node)
    {
        transactionPort_ = Integer.parseInt(node.valueOf("@" + kXml_TransactionPort));
    }

    public int getTransactionPort()
    {
        return transactionPort_;
    }

    /**
     * Looks only at direct children of objNode. Returns null when there is no
     * SUBSCRIBERREGISTRATIONRESPONSE child.
     */
    public static FMESubscriberRegistrationResponse getSubscriberRegistrationResponseFromNode(Node objNode)
    {
        FMESubscriberRegistrationResponse obj = null;

        Node node = objNode.selectSingleNode("./" + kXml_Element);

        if (node != null) obj = new FMESubscriberRegistrationResponse(node);

        return obj;
    }
}
