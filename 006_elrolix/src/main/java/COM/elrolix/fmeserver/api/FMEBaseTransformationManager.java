package COM.elrolix.fmeserver.api;

import java.util.Hashtable;
import java.util.Map;

/**
 * Provides a mechanism to submit job requests to the server.
 *
 */
public class FMEBaseTransformationManager implements IFMEServerAPIConstants, IFMEServerMessageConstants
{
    protected IFMEServerChannel channelHelper_ = null;
    protected FMEServerResourceHelper resourceHelper_ = null;

    public FMEBaseTransformationManager(FMEServerResourceHelper resourceHelper, IFMEServerChannel channelHelper) throws FMEServerException
    {
        resourceHelper_ = resourceHelper;
        channelHelper_ = channelHelper;
    }

    /**
     * Submits a job to the server, with specified directives.
     * 
     * @param subsectionName -
     *            The name of the FMEServer resource storing workspaces which is
     *            to be contacted for the job submission.
     * @param request -
     *            The request to be submitted.
     * @param directives -
     *            FMEServer directives allow certain configuration options to be
     *            specified for the specific job being requested.
     * 
     * @return The server's response to the job request.
     * 
     * @throws FMEServerException
     */
    public String transactJob(String subsectionName, String request, Map<String, Object> directives) throws FMEServerException
    {
        // Validation runs before any message is built, so invalid input throws without contacting
        // the server.
        request = validateJobRequest(subsectionName, request);
        
        // This overload has no NM directives, so it passes an empty table.
        IFMEServerRequestMessage requestMsg = channelHelper_.createRequestMessage("JOB_REQUEST", directives, new Hashtable<String, String>());
        requestMsg.appendString("keyword", subsectionName);
        requestMsg.appendString("request", request);
        
        return channelHelper_.genericRequest(requestMsg, IFMEServerRequestMessage.RequestType.TRANSACTJOB).getString();
     }

    /**
     * Submits a job to the server, with specified directives.
     *
     * @param request -
     *            The request to be submitted. Contains the keyword and request
     *            strings, and directives
     * 
     * @return The result built from the server's response.
     * 
     * @throws FMEServerException
     */
    public IFMETransformationResult transactJob(IFMETransformationRequest request) throws FMEServerException
    {
        // The request's toString() is the request text; what validation returns of it is the
        // message sent.
        String requestString = validateJobRequest(request.getSubsection(), request.toString());
        
        IFMEServerRequestMessage requestMsg = channelHelper_.createRequestMessage("JOB_REQUEST", request.getTMDirectives(), request.getNMDirectives());
        requestMsg.appendString("keyword", request.getSubsection());
        requestMsg.appendString("request", requestString);
        
        String responseString = channelHelper_.genericRequest(requestMsg, IFMEServerRequestMessage.RequestType.TRANSACTJOB).getString();
        
        return new FMETransformationResult(responseString);
     }
    
    /**
     * Both arguments must be non-null, because trim() is called on them first. Each one is
     * rejected if it is empty after trimming or contains a NUL character. Returns the trimmed request
     * to send, with a workspace path holding a blank in quotes.
     */
    protected String validateJobRequest(String subsectionName, String request) throws FMEServerException
    {
        subsectionName = subsectionName.trim();
        request = request.trim();
        
        if ((subsectionName == null) || (subsectionName.length() == 0) || (subsectionName.indexOf("\0") >= 0))
        {
                // The message resource receives the parameter name and its trimmed value.
                throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", 
                              new Object[]{"subsectionName", subsectionName}));
        }
        if ((request == null) || (request.length() == 0) || (request.indexOf("\0") >= 0))
        {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", 
                          new Object[]{"request", request}));
        }
        
        int extensionIndex = request.indexOf(".fme");
        if (extensionIndex == -1)
        {
            extensionIndex = request.indexOf(".fmw");
        }
        if (extensionIndex != -1)
        {
            // Insert quotes around workspace, if it has a space, but not if it is already inside quotes 
            int extensionEnd = extensionIndex + 4; // 4 = length of ".fme" and ".fmw"
            if (request.substring(0, extensionEnd).contains(" ") && !request.startsWith("\"") && !request.startsWith("\"", extensionEnd))
            {
                // Add the quotes
                request = "\"" + request.substring(0, extensionEnd) + "\"" + request.substring(extensionEnd);
            }
        }
        return request;
    }
}
