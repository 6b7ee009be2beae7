package COM.elrolix.fmeserver.plugin.sns;

import COM.elrolix.fmeserver.plugin.FMESubscriberPluginBase;
import COM.elrolix.fmeserver.plugin.GeneralLoggerConstants;
import COM.elrolix.utility.ILogger;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.sns.AmazonSNS;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.PublishRequest;

/**
 * Each run() builds a new SNS client, publishes one message and shuts the client down.
 */
public class SNSClient implements Runnable, GeneralLoggerConstants
{   
    private AmazonSNS sns_ = null;
    protected ILogger logger_ = null;
    private String accessKey_ = "";
    private String secretKey_ = "";
    protected String topicArn_ = "";
    private String subject_ = "";
    private String content_ = "";
    protected String subscriptionName_ = "";
    private FMESubscriberPluginBase plugin_ = null;
    
    /**
     * With a plugin, the outcome is also reported as a success or failure notification for the
     * subscription name.
     */
    public SNSClient(SNSConfiguration configuration, ILogger logger, String name, FMESubscriberPluginBase plugin)
    {
        this(configuration, logger, name);
        plugin_ = plugin;
    }
        
    public SNSClient(SNSConfiguration configuration, ILogger logger, String name)
    {
        accessKey_ = configuration.getAccessKey();
        secretKey_ = configuration.getSecretKey();
        topicArn_ = configuration.getTopicArn();
        subject_ = configuration.getSubject();
        content_ = configuration.getContent();
        logger_ = logger;
        subscriptionName_ = name;
    }

    /**
     * subscriptionName_ stays empty, and no plugin is notified.
     */
    public SNSClient(SNSConfiguration configuration, ILogger logger)
    {
        accessKey_ = configuration.getAccessKey();
        secretKey_ = configuration.getSecretKey();
        topicArn_ = configuration.getTopicArn();
        subject_ = configuration.getSubject();
        content_ = configuration.getContent();
        logger_ = logger;
    }

    @Override
    public void run()
    {
        try{
            initializeSnsClient();
            setEndpoint();
            sendMessage();
            logger_.inform(kOnMessageSent, new Object[] { topicArn_ });
            if (plugin_ != null){
                plugin_.submitSuccessNotification(subscriptionName_);
            }
        }
        // Problem communicating with the AWS service, likely an invalid access ID, IAM user permissions, or network issue
        catch (AmazonClientException ace){
            logger_.error(kOnException, new Object[] { ace });
            logger_.error(kOnFail, new Object[]{ subscriptionName_, topicArn_});
            if (plugin_ != null){
                plugin_.submitFailureNotification(subscriptionName_, ace.getLocalizedMessage());
            }
        }
        // Incorrect ARN setup, so the ARN ID is unable to be setEndpoint
        catch (ArrayIndexOutOfBoundsException e){
            logger_.error(kInvalidTopic, new Object[] { topicArn_ });
            logger_.error(kOnFail, new Object[] { subscriptionName_, topicArn_ });
            if (plugin_ != null){
                plugin_.submitFailureNotification(subscriptionName_, e.getLocalizedMessage());
            }
        }
        finally{
            // Runs on success and on failure. Exceptions other than the two caught above still
            // propagate after shutdown.
            shutdown();
        }
    }

    /**
     * Create the AmazonSNS client using the account's access key and secret key
     */
    public void initializeSnsClient()
    {
        AWSCredentials credentials = new BasicAWSCredentials(accessKey_, secretKey_);
        sns_ = new AmazonSNSClient(credentials);
    }

    /**
     * Get the region (i.e. us-east-1, us-west-2, etc.) where the topic was created from the ARN identification string.
     * Use this to set a specific endpoint for fast access.
     * @throws ArrayIndexOutOfBoundsException The topic ARN string settings are incorrect, and therefore the clients proper 
     *                                        credentials set up is not possible
     */
    public void setEndpoint() throws ArrayIndexOutOfBoundsException
    {
        // The region is the fourth colon-separated ARN field. For example,
        // "arn:aws:sns:us-west-2:111122223333:alerts" gives "us-west-2" and the endpoint
        // "sns.us-west-2.amazonaws.com". "arn:aws:sns:" splits into only 3 fields, so the index
        // throws.
        String region = topicArn_.split(":")[3];
        if (!region.isEmpty()){
            sns_.setEndpoint("sns." + region + ".amazonaws.com");
        }
        else{
            // An empty region, as in "arn:aws:sns::...", is turned into the same exception so that
            // run() handles both cases alike.
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * Publishes the message content to the topic specified through the initial request
     */
    public void sendMessage()
    {
        PublishRequest publishRequest = null;
        // A null or empty subject leaves the subject out of the request.
        if (subject_ == null || subject_.length() == 0){
            publishRequest = new PublishRequest(topicArn_, content_);
        } else{
            publishRequest = new PublishRequest(topicArn_, content_, subject_);
        }
        sns_.publish(publishRequest);
    }
    
    /**
     * Shutdown the SNS client.
     */
    public void shutdown()
    {
        // sns_ is null if initializeSnsClient() never ran.
        if (sns_ != null){
            sns_.shutdown();
        }
    }
}
