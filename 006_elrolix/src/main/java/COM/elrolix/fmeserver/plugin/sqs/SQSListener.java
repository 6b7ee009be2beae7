package COM.elrolix.fmeserver.plugin.sqs;

import COM.elrolix.fmeserver.plugin.FMEPublisherPluginBase;
import COM.elrolix.fmeserver.plugin.GeneralLoggerConstants;
import COM.elrolix.utility.ILogger;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.sqs.AmazonSQS;
import com.amazonaws.services.sqs.AmazonSQSClient;
import com.amazonaws.services.sqs.model.DeleteMessageRequest;
import com.amazonaws.services.sqs.model.Message;
import com.amazonaws.services.sqs.model.ReceiveMessageRequest;
import com.amazonaws.services.sqs.model.ReceiveMessageResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

/**
 * An abstract thread that polls an Amazon SQS queue and hands the
 * received messages to subclasses.
 */
public abstract class SQSListener extends Thread implements
		GeneralLoggerConstants {

	// The URL identifying the Amazon SQS queue
	protected String queueUrl_ = "";
	// Amazon Web Services access key
	private String accessKey_ = "";
	// Amazon Web Services secret access key
	private String secretKey_ = "";
	// Object representing the SQS client
	private AmazonSQS sqs_ = null;
	// AMS Logger
	protected ILogger logger_ = null;
	// Flag for if the listener should stop working
	private boolean stop_ = false;
	// Plugin base, for use only in Topic- and Service-specific listeners
	protected FMEPublisherPluginBase plugin_ = null;
	// The name of the publication to associate with this listener
	protected String publicationName_ = "";

	/**
	 * SQS listener constructor
	 * @param threadGroup Thread group of the listener thread
	 * @param logger AMS logger
	 * @param queueUrl Topic/service URL of the Amazon SQS queue to be listened to
	 */
	public SQSListener(ThreadGroup threadGroup, ILogger logger, String queueUrl) {
		// The thread name carries the queue URL so each listener thread can be identified.
		super(threadGroup, "Amazon SQS queue config: " + queueUrl);
		logger_ = logger;
		queueUrl_ = queueUrl;
	}
	
	/**
	 * SQS listener constructor
	 * @param threadGroup Thread group of the listener thread
	 * @param logger AMS logger
	 * @param queueUrl Topic URL of the Amazon SQS queue to be listened to
	 * @param plugin FMEPublisherPluginBase
	 * @param publicationName Name of the publication associated with this listener
	 */
	public SQSListener(ThreadGroup threadGroup, ILogger logger, String queueUrl,
			FMEPublisherPluginBase plugin, String publicationName) {
		super(threadGroup, "Amazon SQS queue config: " + queueUrl);
		logger_ = logger;
		queueUrl_ = queueUrl;
		plugin_ = plugin;
		publicationName_ = publicationName;
	}

	/**
	 * Reset the credentials fields for the listener
	 * @param accessKey Amazon Web Services access key
	 * @param secretKey Amazon Web Services secret access key
	 */
	public synchronized void setAwsCredentials(String accessKey, String secretKey) {
		// This must be called before start(): sqs_ is null until then, and run() uses it without a
		// null check.
		accessKey_ = accessKey;
		secretKey_ = secretKey;
		
		// This replaces the client, and initializeSqsClient shuts the old one down first. If the
		// URL has no usable host the error is only logged, and the new client keeps no endpoint
		// set.
		initializeSqsClient();
	}
	
	/**
	 * Get the Amazon SQS queue topic/service URL
	 */
	public String getQueueUrl() {
		return queueUrl_;
	}
	
	@Override
	public void run() {
		try {			
			while (!isStopped()) {
				try {
					// prepare SQS message request (with long polling)
					ReceiveMessageRequest receiveMessageRequest = new ReceiveMessageRequest(
							queueUrl_);
					// Receive waits up to 20 seconds (long polling) and returns at most 10
					// messages. Each loop pass therefore blocks for about 20 s at most before the
					// stop flag is checked again.
					receiveMessageRequest.setWaitTimeSeconds(20);
					receiveMessageRequest.setMaxNumberOfMessages(10);
					// poll SQS queue for new messages
					ReceiveMessageResult result = sqs_
							.receiveMessage(receiveMessageRequest);
					List<Message> messages = result.getMessages();
					
					// confirm that plugin is still running
					if (ready()) {
						// process retrieved messages (there should be at most ten)
						for (Message message : messages) {
							// A message is deleted only after processMessage returns. If
							// processMessage throws, the message stays in the queue and is
							// received again after its visibility timeout.
							processMessage(message.getBody(),
									message.getMD5OfBody(),
									message.getMessageId(),
									message.getReceiptHandle());
							// Delete the processed message from the SQS queue to prevent it from being retrieved again
							DeleteMessageRequest deleteMessageRequest = new DeleteMessageRequest(
									queueUrl_, message.getReceiptHandle());
							sqs_.deleteMessage(deleteMessageRequest);
						}
					} else {
						// Messages received in this batch are neither processed nor deleted, so
						// they remain in the queue after the loop ends.
						setStop();
					}
				} catch (AmazonClientException ace) {
					// Only an unknown-host cause is retried, after a 20 s pause, with a failure
					// notification on every attempt. An interrupted cause leaves through the
					// InterruptedException path, and any other client error ends the loop through
					// the outer catch.
					if (ace.getCause() instanceof UnknownHostException) {
						// no data connection - keep trying
						logger_.error(kReconnect);
						// submit failure notification
						if (plugin_ != null) {
							plugin_.submitFailureNotification(publicationName_,
									ace.getLocalizedMessage());
						}
						// wait 20 seconds for a new try
						sleep(20 * 1000);
					}
					else if (ace.getCause() instanceof InterruptedException) {
						throw (InterruptedException) ace.getCause();
					}
					else {
						throw ace;
					}
				}
			}
		} catch (AmazonClientException ace) {
			logger_.error(kOnException, ace);
			// submit failure notification
			if (plugin_ != null) {
				plugin_.submitFailureNotification(publicationName_,
						ace.getLocalizedMessage());
			}
		} catch (InterruptedException ie) {
			// do nothing; accept this thread is interrupted
			// continue on to perform shutdown
		} finally {
			// free the SQS service
			disconnect();
			// shutdown the SQS client to free up resources
			shutdownSqsClient();
		}
	}

	@Override
	public void interrupt()
	{
		// Setting the stop flag and shutting down the client lets a blocked receive or sleep end
		// instead of running another poll. run() shuts the client down again in its finally block.
		super.interrupt();
		// Ensure that the thread terminates soon
	    setStop();
	    // Shutdown SQS client to free up resources
	    shutdownSqsClient();
	}
	
	/**
	 * Set up the AmazonSQS client object.
	 */
	private void initializeSqsClient() {
		// Any previous client is shut down before being replaced, so resetting credentials does
		// not leave it running.
		shutdownSqsClient(); // Prevent leaking resources
		try {
			AWSCredentials credentials = new BasicAWSCredentials(accessKey_,
					secretKey_);
			sqs_ = new AmazonSQSClient(credentials);
			// This uses the same host-to-endpoint rule as SQSClient.setEndpoint.
			URL url = new URL(queueUrl_);
			String region = url.getHost();
			if (!region.isEmpty())
				sqs_.setEndpoint(region);
			else
				throw new MalformedURLException();
		} catch (MalformedURLException mue) {
			// log failure to topic
			logger_.error(kInvalidUrl, queueUrl_);
		}
	}

	/**
	 * Shutdown AmazonSQS to free up resources.
	 */
	private void shutdownSqsClient() {
		if (sqs_ != null)
			sqs_.shutdown();
	}

	/**
	 * Check whether or not the listener should stop working
	 * @return
	 */
	synchronized private boolean isStopped() {
		// Synchronized so that a stop flag set from another thread, through interrupt(), is seen
		// by the polling loop.
		return stop_;
	}

	/**
	 * Mark listener as needing to stop working
	 */
	synchronized private void setStop() {
		stop_ = true;
	}

	/**
	 * Call the publisher plugin's ready method.
	 */
	abstract protected boolean ready();

	/**
	 * Call the publisher plugin's disconnect method.
	 */
	abstract protected void disconnect();

	/**
	 * Call the publisher plugin's processMessage method.
	 */
	abstract protected void processMessage(String messageBody,
			String msgDigest, String msgId, String receiptHandle)
			throws InterruptedException;

}
