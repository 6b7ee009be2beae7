/*
 * Turns each incoming feature into one SNS publish request that runs on a background thread pool.
 * The host builds the factory with a bridge and calls initialize to register keywords and the
 * output tag and to create the logger and pool. It then feeds settings through processClause and
 * features through process, and close drains the pool.
 */
package COM.elrolix.fme.factory;

import COM.elrolix.fme.pluginbuilder.IFMEFactory;
import COM.elrolix.fme.pluginbuilder.IFMEFactoryBridge;
import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fmeobjects.IFMECoordSysManager;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;
import COM.elrolix.fmeserver.plugin.sns.SNSClient;
import COM.elrolix.fmeserver.plugin.sns.SNSConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SnsFactory implements IFMEFactory, ISnsFactoryConstants {

	private IFMEFactoryBridge bridge_ = null;
	private ExecutorService executor_;
	private DesktopLogger logger_ = null;
	private String topicArn_ = "";
	private String accessKey_ = "";
	private String secretKey_ = "";
	private String messageAttribute_ = "";
	private String subjectAttribute_ = "";
	/**
	 * Logger keys 1 to 4 mapped to resource ids; built once and shared by every instance's logger.
	 */
	private static final Map<Integer, Integer> msgKeyMap_;
	static {

		// Maps logger message keys to desktop message resource ids
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();

		map.put(1, kResDeskOnMessageSent);

		// for exceptions
		map.put(2, kResDeskOnException);

		map.put(3, kResDeskOnFail);
		
		map.put(4, kResDeskInvalidTopic);
		msgKeyMap_ = map;
	}

	// This is the factory constructor method
	public SnsFactory(IFMEFactoryBridge bridge) throws Exception {
		bridge_ = bridge;
	}

	public void initialize(IFMEMappingFile mappingFile, IFMELogFile logFile,
			IFMECoordSysManager coordSysManager, IFMESession session) throws Exception {
		// Logger and pool are created here, so process and close must not run before initialize.
		logger_ = new DesktopLogger(logFile, session, msgKeyMap_);
		// Initialize the keywords
		ArrayList<String> keywords = new ArrayList<String>();
		keywords.add(kKeyTopicArn);
		keywords.add(kKeyAwsAccessKey);
		keywords.add(kKeyAwsSecretKey);
		keywords.add(kKeySubjectAttribute);
		keywords.add(kKeyMessageAttribute);
		bridge_.setKeywords(keywords);
		// Initialize the tag
		ArrayList<String> outputTags = new ArrayList<String>();
		outputTags.add(kTagOutput);
		bridge_.setOutputTags(outputTags);
		// Number of concurrent plugin workers
		int maxWorkers = 100;
		// Caps concurrent sends at 100; further requests wait in the pool's unbounded queue
		// instead of blocking process.
		executor_ = Executors.newFixedThreadPool(maxWorkers);
	}

	/**
	 * Expects a keyword followed by one value. A clause with an unknown key or a size other than
	 * two is ignored, a repeated key overwrites the earlier value, and an empty clause throws at
	 * get(0).
	 */
	public void processClause(ArrayList factoryClause) throws Exception {
		String key = (String) factoryClause.get(0);

		if (key.equals(kKeyTopicArn) && factoryClause.size() == 2) {
			topicArn_ = (String) factoryClause.get(1);
		} else if (key.equals(kKeyAwsAccessKey) && factoryClause.size() == 2) {
			accessKey_ = (String) factoryClause.get(1);
		} else if (key.equals(kKeyAwsSecretKey) && factoryClause.size() == 2) {
			secretKey_ = (String) factoryClause.get(1);
		} else if (key.equals(kKeyMessageAttribute) && factoryClause.size() == 2) {
			messageAttribute_ = (String) factoryClause.get(1);
		} else if (key.equals(kKeySubjectAttribute) && factoryClause.size() == 2) {
			subjectAttribute_ = (String) factoryClause.get(1);
		}
	}

	public void process(IFMEFeature feature, String inputTag) throws Exception {
		// Access attribute to send
		String content = feature.getStringAttribute(messageAttribute_);
		// Stays empty when no subject attribute was configured.
		String subject = "";
		if (!subjectAttribute_.isEmpty()) {
			subject = feature.getStringAttribute(subjectAttribute_);
		}
		
		// Prepare the configuration for calling SNS Rest API
		SNSConfiguration snsConfiguration = new SNSConfiguration(
				accessKey_, secretKey_, topicArn_, subject, content);

		SNSClient snsClient = new SNSClient(snsConfiguration, logger_);
		// Send message to SNS
		executor_.execute(snsClient);
		// Disposed once its values are read; the feature never reaches the output tag.
		feature.dispose();
	}

	public void abort() throws Exception {
		// No abort handling needed
	}

	public void close() throws Exception {
		// Stops new sends, then blocks until every queued request has run, so the shutdown message
		// is logged last.
		executor_.shutdown();
		executor_.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
		logger_.inform(kResDeskOnShutdown);
	}

}
