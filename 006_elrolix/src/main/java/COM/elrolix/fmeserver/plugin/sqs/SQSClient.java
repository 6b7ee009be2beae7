package COM.elrolix.fmeserver.plugin.sqs;

import COM.elrolix.fmeserver.plugin.FMESubscriberPluginBase;
import COM.elrolix.fmeserver.plugin.GeneralLoggerConstants;
import COM.elrolix.utility.ILogger;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.sqs.AmazonSQS;
import com.amazonaws.services.sqs.AmazonSQSClient;
import com.amazonaws.services.sqs.model.SendMessageRequest;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A utility service that publishes messages to Amazon Simple Queue Service (SQS)
 */
public class SQSClient implements Runnable, GeneralLoggerConstants {
	
	// Object representing the SQS client
	private AmazonSQS sqs_ = null;
	// Logger for SQS messaging
	protected ILogger logger_ = null;
	// The access key to be used to access the Amazon environment
	private String accessKey_ = "";
	// The secret key to be used to access the Amazon environment
	private String secretKey_ = "";
	// The URL identifying the Amazon SQS queue
	protected String queue_ = "";
	// The text to be included in the messages that are sent to the queue 
	private String content_ = "";
	// The name of the event subscription 
	protected String subscriptionName_ = "";
	// Instance of FMESubscriberPluginBase
	private FMESubscriberPluginBase plugin_ = null;

	/**
	 * Create an instance of SqsClient
	 * @param configuration Access key, secret key, queue URL and message content
	 * @param logger Logger for SQS messaging
	 * @param name The name of the event subscription
	 * @param plugin Plugin to notify of success or failure
	 */
	public SQSClient(SQSConfiguration configuration, ILogger logger, String name,
			FMESubscriberPluginBase plugin) {
		// The plugin is set only after the three-argument constructor has copied the
		// configuration. Without this constructor plugin_ stays null, and run() sends no success
		// or failure notifications.
		this(configuration, logger, name);
		plugin_ = plugin;
	}
	
	/**
	 * Create an instance of SqsClient
	 * @param configuration Access key, secret key, queue URL and message content
	 * @param logger Logger for SQS messaging
	 * @param name The name of the event subscription
	 */
	public SQSClient(SQSConfiguration configuration, ILogger logger, String name) {
		// The values are copied once here, so later setter calls on the SQSConfiguration do not
		// change this client.
		accessKey_ = configuration.getAccessKey();
		secretKey_ = configuration.getSecretKey();
		queue_ = configuration.getQueue();
		content_ = configuration.getContent();
		logger_ = logger;
		subscriptionName_ = name;
	}

	/**
	 * Create an instance of SqsClient
	 * @param configuration Access key, secret key, queue URL and message content
	 * @param logger Logger for SQS messaging
	 */
	public SQSClient(SQSConfiguration configuration, ILogger logger) {
		// With this constructor subscriptionName_ keeps its "" default and plugin_ stays null.
		accessKey_ = configuration.getAccessKey();
		secretKey_ = configuration.getSecretKey();
		queue_ = configuration.getQueue();
		content_ = configuration.getContent();
		logger_ = logger;
	}

	@Override
	public void run() {
		// Order matters: setEndpoint uses the sqs_ created by initializeSqsClient, and the
		// endpoint must be set before sendMessage. The finally block shuts the client down on
		// every path. Exceptions other than the two caught below still propagate after shutdown,
		// without a notification.
		try {
			// initialize SQS client
			initializeSqsClient();
			// configure the SQS endpoint for the queue
			setEndpoint();
			// send SQS message
			sendMessage();
			// write to log file
			logger_.inform(kOnMessageSent, queue_);
			
			// submit event on success
			if (plugin_ != null) {
				plugin_.submitSuccessNotification(subscriptionName_);
			}
		} catch (AmazonClientException ace) {
			logger_.error(kOnException, ace);
			logger_.error(kOnFail, subscriptionName_, queue_);
			// submit failure notification
			if (plugin_ != null) {
				plugin_.submitFailureNotification(subscriptionName_,
						ace.getLocalizedMessage());
			}
		} catch (MalformedURLException mue) {
			logger_.error(kInvalidUrl, queue_);
			logger_.error(kOnFail, subscriptionName_, queue_);
			// submit failure notification
			if (plugin_ != null) {
				plugin_.submitFailureNotification(subscriptionName_,
						mue.getLocalizedMessage());
			}
		} finally {
			// shutdown SQS client
			shutdown();
		}
	}

	/**
	 * Set up the AmazonSQS client object.
	 */
	public void initializeSqsClient() {
		AWSCredentials credentials = new BasicAWSCredentials(accessKey_,
				secretKey_);
		this.sqs_ = new AmazonSQSClient(credentials);
	}

	/**
	 * Set the endpoint for the queue, based on the host of the queue URL.
	 * @throws MalformedURLException 
	 */
	public void setEndpoint() throws MalformedURLException {
		URL url = new URL(queue_);
		String region = url.getHost();
		if (!region.isEmpty())
			this.sqs_.setEndpoint(region);
		else
			throw new MalformedURLException();
	}

	/*
	 * Sends an SQS message to the queue, having initialized the client and set the endpoint.
	 */
	public void sendMessage() {
		// The full queue URL identifies the target queue, and the content is sent unchanged.
		SendMessageRequest sendMessageRequest = new SendMessageRequest(this.queue_, content_);
		this.sqs_.sendMessage(sendMessageRequest);
	}
	
	/**
	 * Shutdown AmazonSQS to free up resources.
	 */
	public void shutdown() {
		// The guard allows shutdown when no client was ever created, for example if it is called
		// directly or initialization threw.
		if (sqs_ != null)
			sqs_.shutdown();
	}

}
