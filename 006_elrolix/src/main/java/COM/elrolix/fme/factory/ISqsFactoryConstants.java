/*
 * Shared names and numbers for the SQS factory: the clause keywords and MODE values it parses, the
 * output tag for consumed messages, the attribute names set on each output feature, and the
 * message ids passed to DesktopLogger.
 */
package COM.elrolix.fme.factory;

/**
 * Constants used by SqsFactory and other helper classes.
 */
public interface ISqsFactoryConstants {
      
      /**
       * Factory clause keywords.
       */
      public static final String kKeyMode = "MODE";
      /**
       * MODE values are compared with equals, so a clause value must match exactly, including
       * case.
       */
      public static final String kValueProducer = "PRODUCER";
      public static final String kValueConsumer = "CONSUMER";
      public static final String kKeyQueueUrl = "QUEUE_URL";
      public static final String kKeyAwsAccessKey = "ACCESS_KEY";
      public static final String kKeyAwsSecretKey = "SECRET_KEY";
      public static final String kKeyMessageAttribute = "MESSAGE_ATTR";
      
      /**
       * Output tag.
       */
      public static final String kTagOutput = "OUTPUT";
      
      /**
       * Attributes for output features.
       */
      public static final String kSqsMsgBody = "sqs_content";
      /**
       * Each received message yields one feature that carries all four of these attributes as
       * strings.
       */
      public static final String kSqsMd5 = "sqs_md5";
      public static final String kSqsMsgId = "sqs_message_id";
      public static final String kSqsReceipt = "sqs_receipt_handle";
      
      /**
       * Log message ids.
       */
      public static final int kResDeskOnMessageSent                   = 927500;
      /**
       * Five of these ids (927500, 927502, 927503, 927504, 927509) are also targets of
       * SqsFactory's runtime key map; the others are passed to the logger directly by name.
       */
      public static final int kResDeskOnShutdown                      = 927501;
      public static final int kResDeskOnException                     = 927502;
      public static final int kResDeskOnFail                          = 927503;
      public static final int kResDeskInvalidUrl                      = 927504;
      public static final int kReceiverPolling                        = 927505;
      public static final int kResInvalidModeKeyword                  = 927506;
      public static final int kReceiverOnStart                        = 927507;
      public static final int kReceiverOnException                    = 927508;
      public static final int kReceiverReconnect                      = 927509;
}
