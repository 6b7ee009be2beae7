/*
 * Acts as an SQS producer or consumer inside FME, with the mode chosen by clauses. Calls run in
 * order: construction, then initialize to build the logger and declare keywords, then
 * processClause for each setting. In producer mode, process reads the configured attribute from
 * each feature and queues an SQSClient send on a pool of 100 threads. close waits for every queued
 * send; in consumer mode it then starts a polling thread that emits features on OUTPUT, and it
 * blocks until that thread ends.
 */
package COM.elrolix.fme.factory;

import COM.elrolix.fme.pluginbuilder.IFMEFactory;
import COM.elrolix.fme.pluginbuilder.IFMEFactoryBridge;
import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fmeobjects.IFMECoordSysManager;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;
import COM.elrolix.fmeserver.plugin.sqs.SQSClient;
import COM.elrolix.fmeserver.plugin.sqs.SQSConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * An FME factory that can act both as producer and consumer of SQS messages.
 */
public class SqsFactory implements IFMEFactory, ISqsFactoryConstants {
      private IFMEFactoryBridge bridge_ = null;
      private IFMESession session_ = null;
      private ExecutorService executor_ = null;
      private DesktopLogger logger_ = null;
      /**
       * Group that holds the consumer polling thread created in close.
       */
      private ThreadGroup factoryThreads_ = new ThreadGroup("FMESQSConsumerThreads");
      
      private boolean isProducer_ = false;
      private boolean isConsumer_ = false;
      private String queueUrl_ = "";
      private String accessKey_ = "";
      private String secretKey_ = "";
      private String messageAttribute_ = "";
      
      // Runtime message ID and log message ID mapping
      private static final Map<Integer, Integer> msgKeyMap_;

      static {
            // Only runtime ids 1, 2, 3, 5 and 6 are mapped; DesktopLogger passes any other id
            // through unchanged.
            Map<Integer, Integer> map = new HashMap<Integer, Integer>();
            map.put(1, kResDeskOnMessageSent);
            map.put(2, kResDeskOnException);
            map.put(3, kResDeskOnFail);
            map.put(5, kResDeskInvalidUrl);
            map.put(6, kReceiverReconnect);
            msgKeyMap_ = map;
      }
      
      public SqsFactory(IFMEFactoryBridge bridge) throws Exception {
            bridge_ = bridge;
      }

      @Override
      public void initialize(IFMEMappingFile mappingFile, IFMELogFile logFile, IFMECoordSysManager coordSysManager, IFMESession session) throws Exception {
            // initialize must run before processClause, since an invalid MODE is reported through
            // this logger.
            logger_ = new DesktopLogger(logFile, session, msgKeyMap_);
            session_ = session;
            
            // declare factory keywords
            ArrayList<String> keywords = new ArrayList<String>();
            keywords.add(kKeyMode);
            keywords.add(kKeyQueueUrl);
            keywords.add(kKeyAwsAccessKey);
            keywords.add(kKeyAwsSecretKey);
            keywords.add(kKeyMessageAttribute);
            bridge_.setKeywords(keywords);
            
            // declare output tag
            ArrayList<String> oTags = new ArrayList<String>();
            oTags.add(kTagOutput);
            bridge_.setOutputTags(oTags);
            
            // thread pool for SQS producer operation
            final int kThreads = 100;
            // At most 100 sends run at once, and further jobs wait in the pool's queue.
            executor_ = Executors.newFixedThreadPool(kThreads);
      }

      @Override
      public void processClause(ArrayList clause) throws Exception {
            // Element 0 is the keyword. Only clauses of exactly two elements are applied; unknown
            // keywords and other sizes are ignored without a message, and a repeated keyword
            // overwrites the earlier value.
            String kwd = (String)clause.get(0);
            
            if (kwd.equals(kKeyMode) && clause.size() == 2) {
                  String input = (String)clause.get(1);
                  // Both flags are reset by each MODE clause, so the last MODE wins. A value other
                  // than PRODUCER or CONSUMER leaves both false and logs an error; after that,
                  // process sends nothing and close starts no polling.
                  isProducer_ = input.equals(kValueProducer);
                  isConsumer_ = input.equals(kValueConsumer);
                  if (!isProducer_ && !isConsumer_) {
                        logger_.error(kResInvalidModeKeyword);
                  }
            }
            else if (kwd.equals(kKeyQueueUrl) && clause.size() == 2) {
                  queueUrl_ = (String)clause.get(1);
            }
            else if (kwd.equals(kKeyAwsAccessKey) && clause.size() == 2) {
                  accessKey_ = (String)clause.get(1);
            }
            else if (kwd.equals(kKeyAwsSecretKey) && clause.size() == 2) {
                  secretKey_ = (String)clause.get(1);
            }
            else if (kwd.equals(kKeyMessageAttribute) && clause.size() == 2) {
                  messageAttribute_ = (String)clause.get(1);
            }
      }

      @Override
      public void process(IFMEFeature f, String tag) throws Exception {
            // In consumer mode, or with no valid mode, incoming features are neither sent nor
            // disposed here.
            if (isProducer_) {
                  // get a string that needs to be sent to SQS
                  String content = f.getStringAttribute(messageAttribute_);
                  // Each feature gets its own configuration and client, built from the current
                  // clause values. The send runs on the pool, so the feature can be disposed as
                  // soon as its content string has been read.
                  SQSConfiguration conf = new SQSConfiguration(accessKey_, secretKey_, queueUrl_, content);
                  SQSClient sqsProducer = new SQSClient(conf, logger_);
                  executor_.execute(sqsProducer);
                  f.dispose();
            }
      }

      @Override
      public void abort() throws Exception {  }

      @Override
      public void close() throws Exception {
            executor_.shutdown();
            // Waits with no practical limit until every queued send finishes, so the shutdown
            // message follows all sends.
            executor_.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
            
            if (isProducer_) {
                  logger_.inform(kResDeskOnShutdown);
                  return;
            }
            
            // The consumer path starts only after the pool is shut down; in this mode the pool
            // never received jobs.
            if (isConsumer_) {
                  logger_.inform(kReceiverOnStart);
                  
                  // create and start thread
                  SQSPollingThread pollThread = new SQSPollingThread(factoryThreads_, logger_, queueUrl_, session_, bridge_, kTagOutput);
                  logger_.inform(kReceiverPolling, queueUrl_);
                  // use AWS credentials from user clause
                  pollThread.setAwsCredentials(accessKey_, secretKey_);
                  // close then blocks on join until the polling thread ends, so consumed messages
                  // become output features while close is still running.
                  pollThread.start();
                  
                  // block until the polling thread ends
                  pollThread.join();
            }
      }
}
