package COM.elrolix.fmeserver.api;

import COM.elrolix.fmeserver.api.cleanup.FMEArchiveFileTask;
import COM.elrolix.fmeserver.api.cleanup.FMEArchiveJobHistoryTask;
import COM.elrolix.fmeserver.api.cleanup.FMEDeleteFileTask;
import COM.elrolix.fmeserver.api.cleanup.FMEDeleteJobHistoryTask;
import COM.elrolix.fmeserver.api.cleanup.IFMEArchiveFileTask;
import COM.elrolix.fmeserver.api.cleanup.IFMEArchiveJobHistoryTask;
import COM.elrolix.fmeserver.api.cleanup.IFMECleanupTask;
import COM.elrolix.fmeserver.api.cleanup.IFMEDeleteFileTask;
import COM.elrolix.fmeserver.api.cleanup.IFMEDeleteJobHistoryTask;
import COM.elrolix.fmeserver.api.configuration.migration.FMEConfigurationFilter;
import COM.elrolix.fmeserver.api.configuration.migration.IFMEConfigurationFilter;
import COM.elrolix.fmeserver.api.management.distributed.FMEProcessConfig;
import COM.elrolix.fmeserver.api.management.distributed.FMEServerNodeInfo;
import COM.elrolix.fmeserver.api.management.distributed.IFMEProcessConfig;
import COM.elrolix.fmeserver.api.management.distributed.IFMEServerNodeInfo;
import COM.elrolix.fmeserver.api.management.security.FMEApplicationResource;
import COM.elrolix.fmeserver.api.management.security.FMECategory;
import COM.elrolix.fmeserver.api.management.security.FMEUserAccount;
import COM.elrolix.fmeserver.api.management.security.FMEUserRole;
import COM.elrolix.fmeserver.api.management.security.FMEUserToken;
import COM.elrolix.fmeserver.api.management.security.IFMEApplicationResource;
import COM.elrolix.fmeserver.api.management.security.IFMECategory;
import COM.elrolix.fmeserver.api.management.security.IFMEUserAccount;
import COM.elrolix.fmeserver.api.management.security.IFMEUserRole;
import COM.elrolix.fmeserver.api.management.security.IFMEUserToken;
import COM.elrolix.fmeserver.api.notification.FMENotification;
import COM.elrolix.fmeserver.api.notification.FMESubscriber;
import COM.elrolix.fmeserver.api.notification.FMESubscription;
import COM.elrolix.fmeserver.api.notification.FMETopic;
import COM.elrolix.fmeserver.api.notification.IFMENotification;
import COM.elrolix.fmeserver.api.notification.IFMESubscriber;
import COM.elrolix.fmeserver.api.notification.IFMESubscription;
import COM.elrolix.fmeserver.api.notification.IFMETopic;
import COM.elrolix.fmeserver.api.notification.subscriber.FMESubscriberRegistration;
import COM.elrolix.fmeserver.api.relay.FMEPublication;
import COM.elrolix.fmeserver.api.relay.FMEPublisher;
import COM.elrolix.fmeserver.api.relay.FMERelay;
import COM.elrolix.fmeserver.api.relay.IFMEPublication;
import COM.elrolix.fmeserver.api.relay.IFMEPublisher;
import COM.elrolix.fmeserver.api.relay.IFMERelay;
import COM.elrolix.fmeserver.api.relay.publisher.FMEPublisherRegistration;
import COM.elrolix.fmeserver.api.schedule.FMECronTrigger;
import COM.elrolix.fmeserver.api.schedule.FMEDateIntervalTrigger;
import COM.elrolix.fmeserver.api.schedule.FMETask;
import COM.elrolix.fmeserver.api.schedule.FMETransformationTaskConfig;
import COM.elrolix.fmeserver.api.schedule.IFMECronTrigger;
import COM.elrolix.fmeserver.api.schedule.IFMEDateIntervalTrigger;
import COM.elrolix.fmeserver.api.schedule.IFMETask;
import COM.elrolix.fmeserver.api.schedule.IFMETaskConfig;
import COM.elrolix.fmeserver.api.schedule.IFMETransformationTaskConfig;
import COM.elrolix.fmeserver.api.schedule.IFMETrigger;
import COM.elrolix.fmeserver.api.sharedresource.FMEPath;
import COM.elrolix.fmeserver.api.sharedresource.FMESharedResource;
import COM.elrolix.fmeserver.api.sharedresource.IFMEPath;
import COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Representation of a request sent to the FMEServer
 */
public class FMEServerTCPIPRequestMessage implements IFMEServerRequestMessage 
{
    /**
     * String representation of full request
     */
    private StringBuilder request_ = null;

    /**
     * (Optional) File to be sent or received
     */
    private File file_ = null;

    /**
     * Indicates if the Stream sent or is to receive (or none at all)
     */
    private FileDirection fileDirection_ = null;

    /**
     * InputStream to be sent
     */
    private InputStream inputStream_ = null;

    /**
     * Stream on which to receive file
     */
    private OutputStream outputStream_ = null;

    /**
     * All transfer mode directives requested
     */
    private Map<String, Object> tmDirectives_ = null;

    /**
     * All native mode directives requested
     */
    private Map<String, String> nmDirectives_ = null;

    /**
     * Type of request
     */
    private String requestType_ = null;

    /**
     * Indicates if CRC checking should be enabled by the user (as opposed to the server enabling by default)
     */
    private boolean CRCCheckingEnabled_ = true;

    /**
     * The caller of FMETCPIPRequestMessage is free to handle file transfer exceptions
     */
    private boolean handleFileTransferExceptions_ = false;

    /**
     * Creates an empty request with the given type
     *
     * @param requestType Type of request message
     */
    public FMEServerTCPIPRequestMessage(String requestType) 
    {
        // Only the type is written. No identity or clientID argument is added, and both directive
        // maps stay null.
        this.requestType_ = requestType;
        this.request_ = new StringBuilder();
        this.request_.append(requestType);
    }

    /**
     * Creates a request with the given type, identity and client id
     *
     * @param requestType Type of request message
     */
    public FMEServerTCPIPRequestMessage(String requestType, IFMEIdentity identity, String clientID, int version) 
    {
        this.requestType_ = requestType;
        this.request_ = new StringBuilder();
        this.request_.append(requestType);
        // The identity is written before clientID. A null identity or a null clientID is simply
        // left out of the request.
        this.appendIdentity(identity);
        this.appendString("clientID", clientID);
    }

    /**
     * Creates a request with the given type, directives, identity and client id
     */
    public FMEServerTCPIPRequestMessage(String requestType,
            Map<String, Object> tmDirectives,
            Map<String, String> nmDirectives,
            IFMEIdentity identity,
            String clientID,
            int version)
    {
        this.requestType_ = requestType;
        this.request_ = new StringBuilder();
        this.request_.append(requestType);

        // The maps are held by reference, not copied, so later changes by the caller show through
        // getTMDirectives and getNMDirectives. This class never writes them into the serialized
        // request.
        this.tmDirectives_ = tmDirectives;
        this.nmDirectives_ = nmDirectives;
        this.appendIdentity(identity);
        this.appendString("clientID", clientID);
    }

    /**
     * Gets any TCP/IP serialized version of this message
     *
     * @return TCP/IP serialized string of the current message object
     */
    @Override
    public String getSerializedRequest()
    {
        // Returns the text built so far. Append calls made afterwards change what the next call
        // returns.
        return this.request_.toString();
    }

    /**
     * Gets optional file related to a request
     *
     * @return Optional file related to a request
     */
    @Override
    public File getFile()
    {
        return this.file_;
    }

    /**
     * Gets the FileDirection indicating if this request has a stream/file to send/receive
     *
     * @return FileDirection indicating if this request has a stream/file to send/receive
     */
    @Override
    public FileDirection getFileDirection()
    {
        return this.fileDirection_;
    }

    /**
     * All transfer mode directives requested
     *
     * @return Map of transfer mode directives
     */
    @Override
    public Map<String, Object> getTMDirectives()
    {
        return this.tmDirectives_;
    }

    /**
     * All native mode directives.
     *
     * @return Map of native mode directives
     */
    @Override
    public Map<String, String> getNMDirectives()
    {
        return this.nmDirectives_;
    }

    /**
     * Adds the given string to this request
     *
     * @param requestKeyword The keyword for the specific function argument
     * @param requestValue The value of the specific function argument
     */
    @Override
    public void appendString (String requestKeyword, String requestValue)
    {
        // A null keyword or value drops the argument silently. An empty value is kept and produces
        // "keyword=" with nothing after it.
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) 
        {
            //Ignore bad input for now
            return;
        }

        // Every argument is written with a leading NUL character. The serialized request is
        // therefore the request type followed by NUL-separated keyword=value pairs. For example,
        // type "T", then appendString("a", "1"), then appendBool("b", true) gives
        // "T\0a=1\0b=true". Keyword and value are written exactly as given, with no escaping.
        this.request_.append("\0");
        this.request_.append(requestKeyword);
        this.request_.append("=");
        this.request_.append(requestValue);
    }

    /**
     * Appends boolean arguments to request. Argument is either set to "true" or "false".
     *
     * @param requestKeyword Name of the argument.
     * @param requestValue Boolean flag.
     */
    @Override
    public void appendBool (String requestKeyword, boolean requestValue)
    {
        // Only a null keyword drops the argument. The value is always spelled out as "true" or
        // "false".
        if (requestKeyword == null)
        {
            // Ignore bad input for now.
            return;
        }

        this.request_.append("\0");
        this.request_.append(requestKeyword);
        this.request_.append("=");
        this.request_.append(requestValue ? "true" : "false");
    }

    /**
     * Appends a list of keyword/value pairs to the request.
     * Pairs should be placed in the list in the order keyword1, value1, keyword2, value2, etc.  
     * A null list is ignored; pairs with a null keyword or value are skipped.
     *
     * @param requestKeywordValuePairs The list of keyword, value pairs
     */
    @Override
    public void appendKeywordValuePairs (ArrayList<String> requestKeywordValuePairs)
    {
        if (requestKeywordValuePairs == null)
        {
            //Ignore null argument for now
            return;
        }

        // Stepping by two up to size() - 1 reads only complete pairs. With five elements, pairs
        // (0,1) and (2,3) are appended and element 4 is dropped. An empty list gives a bound of
        // -1, so nothing is appended. A pair with a null entry is skipped by appendString, and the
        // rest of the list still goes through.
        for (int i = 0; i < requestKeywordValuePairs.size() - 1; i += 2)
        {
            this.appendString(requestKeywordValuePairs.get(i), requestKeywordValuePairs.get(i + 1));
        }
    }

    /**
     * Appends the given file to this request
     *
     * @param direction Specifies the direction of the file
     * @param file The file to send
     */
    @Override
    public void appendFile (FileDirection direction, File file)
    {
        // Overwrites any direction set earlier, including SEND_STREAM or RECEIVE_STREAM from the
        // stream methods, but the streams themselves stay set. A null direction clears the
        // direction.
        this.fileDirection_ = direction;
        this.file_ = file;
    }

    /**
     * Appends the given Service to this request
     *
     * @param requestKeyword The keyword for the specific function argument
     * @param requestValue The value of the specific function argument
     */
    @Override
    public void appendService (String requestKeyword, IFMEService requestValue)
    {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput)
        {
            //Ignore bad input for now
            return;
        }

        Document xmlServiceObject = DocumentHelper.createDocument();
        // The root element is named after the request type. The same string is therefore both the
        // first token of the request and the wrapper element of every XML argument. Each call
        // builds a fresh document, so objects appended under different keywords never share a
        // root.
        Element root = xmlServiceObject.addElement(this.requestType_);
      
        FMEService.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlServiceObject.asXML());
    }

    /**
     * Appends the given Repository to this request
     *
     * @param requestKeyword The keyword for the specific function argument
     * @param requestValue The value of the specific function argument
     */
    @Override
    public void appendRepository (String requestKeyword, IFMERepository requestValue)
    {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) 
        {
            //Ignore bad input for now
            return;
        }

        Document xmlRepositoryObject = DocumentHelper.createDocument();
        Element root = xmlRepositoryObject.addElement(this.requestType_);
      
        FMERepository.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlRepositoryObject.asXML());
    }

    /**
     * Appends a PropertyAccessor object to the request
     *
     * @param requestKeyword The keyword for the specific function argument
     * @param requestValue The value of the specific function argument
     */
    @Override
    public void appendPropertyAccessor (String requestKeyword, IFMEPropertyAccessor requestValue)
    {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) 
        {
            //Ignore bad input for now
            return;
        }

        Document xmlPropertyAccessor = DocumentHelper.createDocument();
        Element root = xmlPropertyAccessor.addElement(this.requestType_);
      
        FMEPropertyAccessor.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlPropertyAccessor.asXML());
    }

    /**
     * Appends a IFMEIdentity object to the request.  No need for keyword since
     * only one.
     *
     * @param identity The identity object
     */
    private void appendIdentity(IFMEIdentity identity) {
        boolean validInput = identity != null;
        if(!validInput)
        {
            //Ignore bad input for now
            return;
        }
        
        Document xmlIdentityObject = DocumentHelper.createDocument();
        Element root = xmlIdentityObject.addElement(this.requestType_);
      
        FMEIdentity.addElement(identity, root);
        // The identity always goes under the fixed keyword "identityObject". The constructors call
        // this once, before clientID.
        this.appendString("identityObject", xmlIdentityObject.asXML());       
    }
    
    /**
     * Appends the given application resource to this request
     */
    @Override
    public void appendApplicationResource(String requestKeyword, IFMEApplicationResource requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput)
        {
            //Ignore bad input for now
            return;
        }

        Document xmlApplicationResourceObject = DocumentHelper.createDocument();
        Element root = xmlApplicationResourceObject.addElement(this.requestType_);

        FMEApplicationResource.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlApplicationResourceObject.asXML());
    }

    /**
     * Appends the given user account to this request
     */
    @Override
    public void appendUserAccount(String requestKeyword, IFMEUserAccount requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput)
        {
            //Ignore bad input for now
            return;
        }

        Document xmlUserAccountObject = DocumentHelper.createDocument();
        Element root = xmlUserAccountObject.addElement(this.requestType_);

        FMEUserAccount.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlUserAccountObject.asXML());
    }

    /**
     * Appends the given user role to this request
     */
    @Override
    public void appendUserRole(String requestKeyword, IFMEUserRole requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput)
        {
            //Ignore bad input for now
            return;
        }

        Document xmlUserRoleObject = DocumentHelper.createDocument();
        Element root = xmlUserRoleObject.addElement(this.requestType_);

        FMEUserRole.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlUserRoleObject.asXML());
    }

    /**
     * Appends the given user token to this request
     */
    @Override
    public void appendUserToken(String requestKeyword, IFMEUserToken requestValue) {

        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput)
        {
            //Ignore bad input for now
            return;
        }

        Document xmlUserTokenObject = DocumentHelper.createDocument();
        Element root = xmlUserTokenObject.addElement(this.requestType_);

        FMEUserToken.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlUserTokenObject.asXML());
    }

    /**
     * Appends the given schedule task configuration to this request
     */
    @Override
    public void appendScheduleTaskConfig(String requestKeyword, IFMETaskConfig requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput)
        {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);
        
        // The cast is unconditional, so any IFMETaskConfig that is not an
        // IFMETransformationTaskConfig throws ClassCastException here and appends nothing.
        IFMETransformationTaskConfig transformationTaskConfig =
                (IFMETransformationTaskConfig) requestValue;
        if (transformationTaskConfig != null) {
            FMETransformationTaskConfig.addElement(transformationTaskConfig, root);
            this.appendString(requestKeyword, xmlObject.asXML());
        }
    }

    /**
     * Appends the given schedule trigger to this request
     */
    @Override
    public void appendScheduleTrigger(String requestKeyword, IFMETrigger requestValue) 
    {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput)
        {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);
        
        // Only date-interval and cron triggers are encoded. Any other trigger leaves the request
        // unchanged and raises no error. The date-interval test comes first, so an object
        // implementing both interfaces is sent as a date-interval trigger.
        if (requestValue instanceof IFMEDateIntervalTrigger) {
            FMEDateIntervalTrigger.addElement((IFMEDateIntervalTrigger) requestValue, root);
            this.appendString(requestKeyword, xmlObject.asXML());
        } else if (requestValue instanceof IFMECronTrigger) {
            FMECronTrigger.addElement((IFMECronTrigger) requestValue, root);
            this.appendString(requestKeyword, xmlObject.asXML());
        }
    }

    /**
     * Appends the given schedule task to this request
     */
    @Override
    public void appendScheduleTask(String requestKeyword, IFMETask requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) 
        {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);
        
        FMETask.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlObject.asXML());
    }
    
    /**
     * Appends the given topic to this request
     */
    @Override
    public void appendTopic(String requestKeyword, IFMETopic requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) 
        {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);
        
        FMETopic.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlObject.asXML());
    }

    /**
     * Appends the given subscription to this request
     */
    @Override
    public void appendConfiguration(String requestKeyword, IFMESubscription requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);
        
        // Despite the method name, the value is encoded through FMESubscription as a subscription.
        FMESubscription.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlObject.asXML());
    }

    /**
     * Appends the given subscriber to this request
     */
    @Override
    public void appendSubscriber(String requestKeyword, IFMESubscriber requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) 
        {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);
        
        FMESubscriber.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlObject.asXML());        
    }
    
    /**
     * Appends the given subscriber registration to this request
     */
    @Override
    public void appendSubscriberRegistration(String requestKeyword, FMESubscriberRegistration requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) 
        {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);
        
        FMESubscriberRegistration.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlObject.asXML());
    }
    
    /**
     * Appends the given category to this request
     */
    @Override
    public void appendCategory(String requestKeyword, IFMECategory requestValue)
    {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);
        
        FMECategory.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlObject.asXML());
    }
    
    /**
     * Appends the given notification to this request as XML 1.1
     */
    @Override
    public void appendNotification(String requestKeyword, IFMENotification requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);

        FMENotification.addElement(requestValue, root);
        // Notifications go through asXML1Dot1 and carry an XML 1.1 declaration. Most other objects
        // in this class use dom4j's default asXML.
        this.appendString(requestKeyword, asXML1Dot1(xmlObject));
    }
    
    /**
     * Appends the given publisher registration to this request
     */
    @Override
    public void appendPublisherRegistration(String requestKeyword, FMEPublisherRegistration requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) 
        {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);
        
        FMEPublisherRegistration.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlObject.asXML());   
    }
    
    /**
     * Appends the given publication to this request
     */
    @Override
    public void appendPublisherConfiguration(String requestKeyword, IFMEPublication requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) 
        {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);
        
        FMEPublication.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlObject.asXML());        
    }
    
    /**
     * Appends the given publisher to this request
     */
    @Override
    public void appendPublisher(String requestKeyword, IFMEPublisher requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) 
        {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);
        
        FMEPublisher.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlObject.asXML());        
    }
    
    /**
     * Appends the given relay to this request as XML 1.1
     */
    @Override
    public void appendRelay(String requestKeyword, IFMERelay requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);

        FMERelay.addElement(requestValue, root);
        // As with notifications, relays are sent with an XML 1.1 declaration.
        this.appendString(requestKeyword, asXML1Dot1(xmlObject));
    }
    
    /**
     * Document.asXML actually only generates xml 1.0.  This version 
     * overrides that and generates xml 1.1.
     *
     * @param document
     * @return XML string, 1.1 version
     */
    public static String asXML1Dot1(Document document) {
        StringWriter out = new StringWriter();
        OutputFormat format = new OutputFormat();
        format.setEncoding("UTF-8");
        // The declaration dom4j would write is suppressed because the 1.1 declaration is written
        // by hand on the next line. Without suppression the output would carry two declarations.
        // "UTF-8" appears only as text in the declaration: the result is a Java string, and no
        // bytes are encoded here.
        format.setSuppressDeclaration(true);
        out.write("<?xml version=\"1.1\" encoding=\"UTF-8\"?>");
        XMLWriter writer;
        try {
            writer = new XMLWriter(out, format);
            writer.write(document);
            writer.flush();
        }
        catch (IOException e) {
            // Only the message of the IOException is kept, and the exception is not attached as
            // the cause. Callers receive an unchecked exception in place of the checked one.
            throw new RuntimeException("IOException while generating textual representation: " + e.getMessage());
        }
        return out.toString();
    }

    /**
     * Appends the given configuration filter to this request
     */
    @Override
    public void appendConfigurationFilter(String requestKeyword,
            IFMEConfigurationFilter requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput)
        {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);

        FMEConfigurationFilter.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlObject.asXML());
    }
    
    /**
     * Appends the given path to this request
     */
    @Override
    public void appendPath(String requestKeyword, IFMEPath requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput)
        {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);
        
        FMEPath.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlObject.asXML());         
    }

    /**
     * Gets the inputStream associated with given command
     *
     * @return Input stream for given command
     */
    @Override
    public InputStream getInputStream()
    {
        return this.inputStream_;
    }

    /**
     * Gets the OutputStream associated with given command
     *
     * @return Output stream for given command
     */
    @Override
    public OutputStream getOutputStream()
    {
        return this.outputStream_;
    }

    /**
     * Sets the inputStream associated with given command
     *
     * @param inputStream Input stream for given command
     */
    @Override
    public void appendInputStream(InputStream inputStream) 
    {
        this.inputStream_ = inputStream;
        // Choosing a stream replaces any direction set by appendFile or by appendOutputStream, so
        // the last call wins. file_ is left as it was, so getFile() may still return an earlier
        // file.
        this.fileDirection_ = FileDirection.SEND_STREAM;
    }

    /**
     * Sets the OutputStream associated with given command
     *
     * @param outputStream Output stream for given command
     */
    @Override
    public void appendOutputStream(OutputStream outputStream)
    {
        this.outputStream_ = outputStream;
        // Overrides the direction set by appendInputStream or appendFile. An input stream set
        // earlier stays stored and is still returned by getInputStream().
        this.fileDirection_ = FileDirection.RECEIVE_STREAM;
    }

    /**
     * Appends the given URL to this request
     *
     * @param requestKeyword The keyword for the specific function argument
     * @param requestValue The value of the specific function argument
     */
    @Override
    public void appendURL(String requestKeyword, URL requestValue)
    {
        // There is no null check on the URL here. A null URL throws NullPointerException from
        // toString() instead of being skipped, while a null keyword is still dropped by
        // appendString.
        this.appendString(requestKeyword, requestValue.toString());
    }

    /**
     * Gets the value of the CRC checking control option
     *
     * @return Indicates if CRC checking is enabled
     */
    @Override
    public boolean getCRChecking()
    {
        // Defaults to true until setCRCChecking(false) is called.
        return this.CRCCheckingEnabled_;
    }

    /**
     * Sets the value of CRC checking control option.
     *
     * @param enabled Indicates if CRC checking should be enabled by the user
     */
    @Override
    public void setCRCChecking (boolean enabled)
    {
        this.CRCCheckingEnabled_ = enabled;
    }

    /**
     * Gets an flag that indicates if the caller is going to handle file transfer errors
     *
     * @return Flag indicating if exceptions during file transfer are going to be handled by caller
     */
    @Override
    public boolean getHandleFileExceptions()
    {
        return this.handleFileTransferExceptions_;
    }

    /**
     * Sets the flag that indicates if the caller of FMETCPIPRequestMessage is going to handle exceptions from file transfers
     *
     * @param enabled Indicates if the caller is going to handle file transfer errors
     */
    @Override
    public void setHandleFileExceptions (boolean enabled)
    {
      this.handleFileTransferExceptions_ = enabled;
    }

    /**
     * Appends the given FMEProcessConfig to this request
     *
     * @param requestKeyword The keyword for the specific function argument
     * @param requestValue The value of the specific function argument
     */
    @Override
    public void appendProcessConfig (String requestKeyword, IFMEProcessConfig requestValue)
    {
      boolean validInput = requestKeyword != null && requestValue != null;
      if(!validInput) 
      {
        //Ignore bad input for now
        return;
      }

      Document xmlObject = DocumentHelper.createDocument();
      Element root = xmlObject.addElement(this.requestType_);
      
      FMEProcessConfig.addElement(requestValue, root);
      this.appendString(requestKeyword, xmlObject.asXML());        
    }
    
    /**
     * Encodes node info in the same request-type root as the other object appenders. A null
     * keyword or value is skipped.
     */
    @Override
    public void appendNodeInfo (String requestKeyword, IFMEServerNodeInfo requestValue)
    {
      boolean validInput = requestKeyword != null && requestValue != null;
      if(!validInput) 
      {
        //Ignore bad input for now
        return;
      }

      Document xmlObject = DocumentHelper.createDocument();
      Element root = xmlObject.addElement(this.requestType_);
      
      FMEServerNodeInfo.addElement(requestValue, root);
      this.appendString(requestKeyword, xmlObject.asXML());        
    }
    
    
    /**
     * Appends the given cleanup task to this request
     *
     * @param requestKeyword
     * @param requestValue
     */
    @Override
    public void appendCleanupTask(String requestKeyword, IFMECleanupTask requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if(!validInput) {
            //Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);
        
        // Only these four cleanup task kinds are encoded. Any other IFMECleanupTask leaves the
        // request unchanged and raises no error. The tests run in this order, so an object
        // implementing more than one of these interfaces is encoded as the first one that matches.
        if (requestValue instanceof IFMEArchiveFileTask) {
            FMEArchiveFileTask.addElement((IFMEArchiveFileTask) requestValue, root);
            this.appendString(requestKeyword, xmlObject.asXML());
        } else if (requestValue instanceof IFMEArchiveJobHistoryTask) {
            FMEArchiveJobHistoryTask.addElement((IFMEArchiveJobHistoryTask) requestValue, root);
            this.appendString(requestKeyword, xmlObject.asXML());
        } else if (requestValue instanceof IFMEDeleteFileTask) {
            FMEDeleteFileTask.addElement((IFMEDeleteFileTask) requestValue, root);
            this.appendString(requestKeyword, xmlObject.asXML());
        } else if (requestValue instanceof IFMEDeleteJobHistoryTask) {
            FMEDeleteJobHistoryTask.addElement((IFMEDeleteJobHistoryTask) requestValue, root);
            this.appendString(requestKeyword, xmlObject.asXML());
        }
    }

    /**
     * Append a shared resource.
     * 
     * @param requestKeyword
     * @param requestValue
     */
    @Override
    public void appendSharedResource(String requestKeyword, IFMESharedResource requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if (!validInput) {
            // Ignore bad input for now
            return;
        }

        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);

        FMESharedResource.addElement(requestValue, root);
        this.appendString(requestKeyword, xmlObject.asXML());
    }

    /**
     * Append a map of string.
     *
     * @param requestKeyword
     * @param requestValue
     */
    @Override
    public void appendStringMap(String requestKeyword, Map<String, String> requestValue) {
        boolean validInput = requestKeyword != null && requestValue != null;
        if (!validInput) {
            // Ignore bad input for now
            return;
        }

        // An empty map passes the check and is still encoded; only a null keyword or a null map is
        // skipped.
        Document xmlObject = DocumentHelper.createDocument();
        Element root = xmlObject.addElement(this.requestType_);

        // Create child element for <Dictionary>
        BaseObjectEncoder.addStringMapElement(root, requestValue);
        this.appendString(requestKeyword, xmlObject.asXML());
    }
}
