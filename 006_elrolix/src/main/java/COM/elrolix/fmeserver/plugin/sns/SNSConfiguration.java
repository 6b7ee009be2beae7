package COM.elrolix.fmeserver.plugin.sns;

import java.util.Map;

/**
 * Initial amazon REST service call requires secret and access keys for authenticating the user.
 * To avoid having to read in the keys every time, save them here.
 * The rest of the message request information, with the exception of the message content, are configured
 * at the time of subscription, so its retrievable set up at the same time as the keys.
 *
 */
public class SNSConfiguration 
{
    /**
     * Keys looked up in the message field map by the setters below.
     */
    private static final String kAccessKey = "aws_access_key";
    private static final String kSecretKey = "aws_secret_key";
    private static final String kTopicArn = "sns_topic_arn";
    private static final String kSubject = "sns_subject";
    
    private String accessKey_;
    private String secretKey_;
    private String topicArn_;
    private String subject_;
    private String content_;
    
    /**
     * content is the message body that is published.
     */
    public SNSConfiguration(String accessKey, String secretKey, String topicArn, String subject, String content)
    {
        accessKey_ = accessKey;
        secretKey_ = secretKey;
        topicArn_ = topicArn;
        subject_ = subject;
        content_ = content;
    }

    public String getAccessKey()
    {
        return accessKey_;
    }
    
    public String getSecretKey()
    {
        return secretKey_;
    }
    
    public String getTopicArn()
    {
        return topicArn_;
    }
    
    public String getSubject()
    {
        return subject_;
    }
    
    public String getContent()
    {
        return content_;
    }

    /**
     * When the key is absent the current value is kept. A key that is present with a null value
     * sets null.
     */
    public void setAccessKey(Map<String, String> msgFields)
    {
        if (msgFields.containsKey(kAccessKey)){
            accessKey_ = msgFields.get(kAccessKey);
        }
    }
    
    public void setSecretKey(Map<String, String> msgFields)
    {
        if (msgFields.containsKey(kSecretKey)){
            secretKey_ = msgFields.get(kSecretKey);
        }
    }
    
    public void setTopicArn(Map<String, String> msgFields)
    {
        if (msgFields.containsKey(kTopicArn)){
            topicArn_ = msgFields.get(kTopicArn);
        }
    }
    
    public void setSubject(Map<String, String> msgFields)
    {
        if (msgFields.containsKey(kSubject)){
            subject_ = msgFields.get(kSubject);
        }
    }
    
    /**
     * Content is taken as given, not from the field map, since it is not part of the subscription
     * settings.
     */
    public void setContent(String content)
    {
        content_ = content;
    }
}
