/*
 * Defines the mapping-file keywords, the single output tag and the message resource ids shared by
 * the SNS factory and its logger.
 */
package COM.elrolix.fme.factory;

public interface ISnsFactoryConstants {
	
	String kKeyTopicArn = "TOPIC_ARN";
	String kKeyAwsAccessKey = "ACCESS_KEY";
	String kKeyAwsSecretKey = "SECRET_KEY";
	String kKeyMessageAttribute = "MESSAGE_ATTR";
	String kKeySubjectAttribute = "SUBJECT_ATTR";
	
	
    String kTagOutput = "OUTPUT";

    int kResDeskOnMessageSent = 927300;
    int kResDeskOnShutdown = 927301;
    int kResDeskOnException = 927302;
    int kResDeskOnFail = 927303;
    int kResDeskInvalidTopic = 927304;

}
