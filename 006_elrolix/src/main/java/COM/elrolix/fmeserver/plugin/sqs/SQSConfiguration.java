package COM.elrolix.fmeserver.plugin.sqs;

import java.util.Map;

/**
 * Configuration class for Amazon SQS publisher/subscriber properties.
 * 
 */
public class SQSConfiguration {
	
	/**
	 * These are the keys read from the message field maps passed to the setters below.
	 */
	public static final String kAccessKey = "aws_access_key";
	public static final String kSecretKey = "aws_secret_key";
	public static final String kSQSQueue = "sqs_queue";
	
	// Amazon Web Services access key
	private String accessKey_;
	// Amazon Web Services secret access key
	private String secretKey_;
	// Amazon SQS queue URL
	private String queue_;
	// The content of the Amazon SQS message
	private String content_;
	
	/**
	 * Configuration class constructor
	 * @param accessKey
	 * @param secretKey
	 * @param queue
	 * @param content
	 */
	public SQSConfiguration(String accessKey, String secretKey, String queue,
			String content) {
		accessKey_ = accessKey;
		secretKey_ = secretKey;
		queue_ = queue;
		content_ = content;
	}
	
	public String getAccessKey() {
		return accessKey_;
	}
	
	public String getSecretKey() {
		return secretKey_;
	}
	
	public String getQueue() {
		return queue_;
	}
	
	public String getContent() {
		return content_;
	}
	
	/**
	 * A missing key leaves the current value unchanged, while a key mapped to null sets the field
	 * to null. setSecretKey and setQueue follow the same rule.
	 */
	public void setAccessKey(Map<String,String> msgFields) {
		if (msgFields.containsKey(kAccessKey))
			accessKey_ = msgFields.get(kAccessKey);
	}
	
	public void setSecretKey(Map<String,String> msgFields) {
		if (msgFields.containsKey(kSecretKey))
			secretKey_ = msgFields.get(kSecretKey);
	}

	public void setQueue(Map<String,String> msgFields) {
		if (msgFields.containsKey(kSQSQueue))
			queue_ = msgFields.get(kSQSQueue);
	}


	/**
	 * Unlike the map-based setters, this always replaces the content, including with null.
	 */
	public void setContent(String content) {
		content_ = content;
	}
}
