/*
 * Holds a publication outcome, a success flag and a message. It converts to and from a
 * PUBLICATION_STATUS element whose two attributes hold the flag as true or false and the message
 * text.
 */
package COM.elrolix.fmeserver.api.relay;

import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import org.dom4j.Element;
import org.dom4j.Node;

public class FMEPublicationStatus implements IFMEPublicationStatus, IFMEServerMessageConstants
{
    private       boolean isSuccess_;
    private       String statusMsg_;

    private static final String kXml_Element   = "PUBLICATION_STATUS";
    private static final String kXml_IsSuccess = "issuccess";
    private static final String kXml_StatusMsg = "statusmsg";

    public FMEPublicationStatus(boolean isSuccess, String statusMsg)
    {
        isSuccess_ = isSuccess;
        statusMsg_ = statusMsg;
    }

    public FMEPublicationStatus(Node node)
    {
        // Boolean.valueOf accepts only "true", in any letter case. A missing attribute reads as
        // the empty string and so gives false.
        isSuccess_ = Boolean.valueOf(node.valueOf("@issuccess"));
        statusMsg_ = node.valueOf("@statusmsg");
    }

    @Override
    public boolean isSuccess()
    {
        return isSuccess_;
    }

    @Override
    public String getStatusMsg()
    {
        return statusMsg_;
    }

    /**
     * Returns null when there is no direct PUBLICATION_STATUS child; only the first such child is
     * read.
     */
    public static IFMEPublicationStatus getStatusFromNode(Node objectNode)
    {
        FMEPublicationStatus object = null;

        Node node = objectNode.selectSingleNode("./" + kXml_Element);

        if (node != null) object = new FMEPublicationStatus(node);

        return object;
    }

    public static Element addElement(IFMEPublicationStatus obj, Element root)
    {
        Element elem = root.addElement(kXml_Element);

        // Writes the flag as the string true or false, the form the Node constructor parses back.
        elem.addAttribute(kXml_IsSuccess, String.valueOf(obj.isSuccess()));
        elem.addAttribute(kXml_StatusMsg, obj.getStatusMsg());

        return elem;
    }

}
