/*
 * Holds the clause keywords, legal clause values, defaults and numeric log message keys that
 * WebSocketFactory uses to read its clauses, set up a connection and log. The Direction and
 * InitSequence enums define which DIRECTION and INITIATION_SEQUENCE values are legal, and their
 * string forms are what the invalid-value error reports.
 */
package COM.elrolix.fme.factory;

/**
 * An interface to hold all the constants for the WebSocketFactory class. Used
 * to make the WebSocketFactory class a little easier to read.
 */
public interface IWebSocketFactoryConstants {
    /**
     * HOST, DATA and PREAMBLE are registered as value keywords and resolved per feature; ATTRNAME,
     * INITIATION_SEQUENCE, DIRECTION, PERSISTENT and VERIFY_SSL_CERTIFICATES_BOOL are plain
     * keywords set by clause.
     */
    public final static String kKeyHost = "HOST";
    public final static String kKeyPort = "PORT";
    public final static String kKeyAttrName = "ATTRNAME";
    public final static String kKeyData = "DATA";
    public final static String kKeyInitSequence = "INITIATION_SEQUENCE";
    public final static String kKeyDirection = "DIRECTION";
    /**
     * The factory turns persistence on only for the value "yes" in any case; any other value
     * leaves it off.
     */
    public final static String kKeyPersistentReceiver = "PERSISTENT";
    public final static String kKeyConnectionPreamble = "PREAMBLE";
    public final static String kKeyVerifySSL = "VERIFY_SSL_CERTIFICATES_BOOL";

    /**
     * Enum valueOf is case-sensitive, so a clause must give exactly SEND or RECEIVE, or error
     * 927852 is raised.
     */
    public enum Direction {
        SEND, RECEIVE
    };
    
    /**
     * An enum constant's toString is its name, so these are "SEND" and "RECEIVE".
     */
    public final static String kValueDirectionSend = Direction.SEND.toString();
    public final static String kValueDirectionReceive = Direction.RECEIVE.toString();

    /**
     * ESTABLISH listens as a server on the host's port; CONNECT opens a client channel that can be
     * pooled and shared by stream id.
     */
    public enum InitSequence {
        ESTABLISH, CONNECT
    };
    public final static String kValueInitSequenceEstablish = InitSequence.ESTABLISH.toString();
    public final static String kValueInitSequenceConnect = InitSequence.CONNECT.toString();

    public final static String kOutputTag = "OUTPUT";
    public final static String kFMEDebug = "FME_DEBUG";

    /**
     * A HOST value equal to this, ignoring case, is replaced by kDefaultURI.
     */
    public final static String kUnused = "<Unused>";

    public final static String kDefaultURI = "localhost";
    public final static int kDefaultPort = 7078;
    public final static int kMaxMessageListSize = 10000; // maximum size of the
                                                         // received messages
                                                         // list
    public final static int kWaitTimeout = 15000;

    // log message keys
    public final static int k927850InvalidClauseSizeMsg = 927850;
    /**
     * Messages are logged with "WebSocketReceiver" or "WebSocketSender" as the first parameter,
     * and an error-level message also throws WebSocketFactoryException.
     */
    public final static int k927851UnexpectedClauseKeyMsg = 927851;
    public final static int k927852InvalidClauseValue2ParamMsg = 927852;
    public final static int k927853MissingRequiredClauseMsg = 927853;
    public final static int k927854HandshakeFailedMsg = 927854;
    public final static int k927855ConnectingToHostMsg = 927855;
    public final static int k927856PerformingHandshakeMsg = 927856;
    public final static int k927857ConnectionEstablishedMsg = 927857;
    public final static int k927858HandshakeSuccessfulMsg = 927858;
    public final static int k927859SuccessfulSentNumFeaturesMsg = 927859;
    public final static int k927860SuccessfulRecvNumFeaturesMsg = 927860;
    public final static int k927861WaitingForClientMsg = 927861;
    public final static int k927862FailedBindMsg = 927862;
    public final static int k927863SuccessfulClientConnectMsg = 927863;
    public final static int k927864ConnectionClosedMsg = 927864;
    public final static int k927865FailedConnectHostMsg = 927865;
    public final static int k927866NoDataMsg = 927866;
    public final static int k927867NoSecureWebSocketMsg = 927867;
    public final static int k927868FeatureCountMsg = 927868;
    public final static int k927869ExpectedPositiveNumberMsg = 927869;
    public final static int k927870ConnectionTerminatedMsg = 927870;
    public final static int k927871SharedConnectionMsg = 927871;
    public final static int k927872TransmittingPreambleMsg = 927872;
    public final static int k927873NoServerSpecifiedMsg = 927873;
    public final static int k927874NoPortSpecifiedMsg = 927874;
    public final static int k927875WaitingForMessagesMsg = 927875;
    public final static int k927876ReceiveBufferFull = 927876;
    public final static int k927877InitializingSSLForURIMsg = 927877;
    public final static int k927878SkippingSslValidation = 927878;
}
// end IWebSocketFactoryConstants
