package COM.elrolix.fme.factory;

import COM.elrolix.fme.factory.ssl.SSLContextFactory;
import COM.elrolix.fme.pluginbuilder.IFMEFactory;
import COM.elrolix.fme.pluginbuilder.IFMEFactoryBridge;
import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fmeobjects.IFMECoordSysManager;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;
import COM.elrolix.fmeobjects.IFMEStringArray;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelException;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.socket.oio.OioClientSocketChannelFactory;
import org.jboss.netty.channel.socket.oio.OioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.http.HttpChunkAggregator;
import org.jboss.netty.handler.codec.http.HttpRequestDecoder;
import org.jboss.netty.handler.codec.http.HttpRequestEncoder;
import org.jboss.netty.handler.codec.http.HttpResponseDecoder;
import org.jboss.netty.handler.codec.http.HttpResponseEncoder;
import org.jboss.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import org.jboss.netty.handler.ssl.SslHandler;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebSocketFactory: FMEFactory subclass for sending/receiving Web Socket
 * features. FactoryClauses can be specified in various combinations based on
 * whether the Factory is operating as a Sender or Receiver, as well as whether
 * the Factory acts as the Server (using the ESTABLISH mode) or acts as a Client
 * (using the CONNECT mode).
 */
public class WebSocketFactory implements IFMEFactory, IWebSocketFactoryConstants {
    private IFMEFactoryBridge bridge_ = null;

    /* Clause Values */
    private IFMELogFile logFile_ = null;
    private IFMESession session_ = null;
    private Direction direction_ = null;
    private URI host_ = null;
    private int listeningPort_ = kDefaultPort;
    /**
     * Required only for RECEIVE. Each received message is stored in this attribute.
     */
    private String receivedDataAttrName_ = null;
    private InitSequence initSequence_ = null;
    private boolean persistentReceiver_ = false;

    private ServerBootstrap establisherBootstrap_ = null;
    private ClientBootstrap connectorBootstrap_ = null;

    private Channel channel_ = null;

    /**
     * Makes required-clause validation run once, on the first feature.
     */
    private boolean firstProcess_ = true;
    private ArrayList<String> keywords = null;

    private boolean debug_ = false;
    /**
     * Reset after each RECEIVE pass, so the next feature sets the connection up again.
     */
    private boolean initializedConnection_ = false;
    private int successFeatureCount_ = 0;
    private int ignoredFeatureCount_ = 0;

    // Keep the receiver across multiple invocations only when the connection is
    // shared.
    private static WebSocketFactoryConnectionPool connectionPool_ = new WebSocketFactoryConnectionPool();
    /**
     * Only set in CONNECT mode, because ESTABLISH connections are never pooled.
     */
    private String channelPoolKey_ = null;
    /**
     * Set while this factory holds one share of the pooled channel, so the share is returned once.
     */
    private boolean holdsPooledChannel_ = false;

    // Used with ESTABLISH mode because no connectionPool_ is necessary in this
    // case.
    private Channel establisherChannel_ = null;
    private WebSocketFactoryReceiverHandler receiverHandler_ = null;
    private WebSocketFactoryEstablisherHandler establisherHandler_ = null;
    private WebSocketFactoryConnectorHandler connectorHandler_ = null;

    /**
     * Once the clause is given, only "false" or "no" in any case turns verification off. It matters
     * only for wss URIs.
     */
    private boolean verifySSL_ = true;

    /**
     * Constructor for the WebSocketFactory.
     * 
     * @param bridge
     *            bridge for the factory to communicate with FME
     */
    public WebSocketFactory(IFMEFactoryBridge bridge) throws Exception {
        bridge_ = bridge;
    }

    /**
     * Uses FMEFactoryBridge object, which is set by FME, to set up values in
     * the factory, such as keywords and the list of object output tags.
     * 
     * @param mappingFile
     *            mappingfile for the factory to communicate with FME
     * @param logFile
     *            logFile for factory to log errors/warnings/info
     * @param coordSysManager
     *            used to set geometry coordinate system
     * @param session
     *            session for the factory to create objects while runtime
     */
    public void initialize(IFMEMappingFile mappingFile, IFMELogFile logFile, IFMECoordSysManager coordSysManager,
            IFMESession session) throws Exception {
        logFile_ = logFile;
        session_ = session;

        // set the factory as being in debug mode if $FME_DEBUG is set.
        Map<String, String> env = System.getenv();
        // The variable name is matched ignoring case. An empty value does not turn debug on.
        for (String envName : env.keySet()) {
            if (envName.equalsIgnoreCase(kFMEDebug) && env.get(envName).length() > 0) {
                debug_ = true;
            }
        }

        // Tell the bridge the factory keywords, output tags and value-based
        // keywords.
        keywords = new ArrayList<String>();
        keywords.add(kKeyAttrName);
        keywords.add(kKeyInitSequence);
        keywords.add(kKeyDirection);
        keywords.add(kKeyPersistentReceiver);
        keywords.add(kKeyVerifySSL);
        bridge_.setKeywords(keywords);

        ArrayList<String> outputTags = new ArrayList<String>();
        outputTags.add(kOutputTag); // the output tag
        bridge_.setOutputTags(outputTags);

        // Value keywords are resolved per feature through bridge_.getKeywordValue.
        ArrayList<String> valueKeywords = new ArrayList<String>();
        valueKeywords.add(kKeyHost);
        valueKeywords.add(kKeyData);
        valueKeywords.add(kKeyConnectionPreamble);
        bridge_.setValueKeywords(valueKeywords);
    }

    /**
     * Factory method: FME calls processClause with the values defined in the
     * mapping file, and the factory stores the values for later use.
     */
    public void processClause(ArrayList factoryClause) throws Exception {
        // The key is read before the size check so the error message can name it.
        String key = (String) factoryClause.get(0);

        if (factoryClause.size() != 2) {
            String numClauses = String.valueOf(factoryClause.size());
            // error() always throws, so this clause is rejected and processing stops.
            error(k927850InvalidClauseSizeMsg, key, String.valueOf(2), numClauses);
            return;
        }
        String value = (String) factoryClause.get(1);

        // Store the clause values
        if (key.equalsIgnoreCase(kKeyDirection)) {
            try {
                // Try to set the enum based on the value. If a value not in
                // the list is given, an exception will be thrown
                direction_ = Direction.valueOf(value);
            } catch (IllegalArgumentException e) {
                error(k927852InvalidClauseValue2ParamMsg, kKeyDirection, kValueDirectionSend, kValueDirectionReceive,
                        value);
            }
        } else if (key.equalsIgnoreCase(kKeyAttrName)) {
            receivedDataAttrName_ = value;
        } else if (key.equalsIgnoreCase(kKeyInitSequence)) {
            try {
                // Try to set the enum based on the value. If a value not in
                // the list is given, an exception will be thrown
                initSequence_ = InitSequence.valueOf(value);
            } catch (IllegalArgumentException e) {
                error(k927852InvalidClauseValue2ParamMsg, kKeyInitSequence, kValueInitSequenceEstablish,
                        kValueInitSequenceConnect, value);
            }
        } else if (key.equalsIgnoreCase(kKeyPersistentReceiver)) {
            // Any value other than "yes", in any case, gives a non-persistent receiver.
            persistentReceiver_ = value.equalsIgnoreCase("yes");
        } else if (key.equalsIgnoreCase(kKeyVerifySSL)) {
            // Only "false" or "no", in any case, turns verification off. Any other value keeps it on.
            verifySSL_ = !(value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no"));
        } else {
            // Unknown keys are fatal.
            error(k927851UnexpectedClauseKeyMsg, key);
        }
    }// end processClause()

    /**
     * Ensures that all the necessary clauses have been set.
     * 
     * @return true there are no errors in the clause.
     */
    public boolean validateRequiredClauses() throws Exception {
        // inputValues and inputKeys are parallel lists: entry i of each belongs to the same
        // clause.
        ArrayList<Object> inputValues = new ArrayList<Object>();
        // keyword names matching each entry of inputValues
        ArrayList<String> inputKeys = new ArrayList<String>();

        inputValues.add(initSequence_);
        inputKeys.add(kKeyInitSequence);
        inputValues.add(direction_);
        inputKeys.add(kKeyDirection);
        // PERSISTENT is checked only for RECEIVE with ESTABLISH. It is boxed from a boolean, so it
        // is never null or empty.
        if (direction_ == Direction.RECEIVE) {
            if (initSequence_ == InitSequence.ESTABLISH) {
                inputValues.add(persistentReceiver_);
                inputKeys.add(kKeyPersistentReceiver);
            }
            inputValues.add(receivedDataAttrName_);
            inputKeys.add(kKeyAttrName);
        }

        // Check that if any of the values are null or empty, and if so,
        // report an error to FME
        boolean isValid = true;
        for (int i = 0; i < inputValues.size(); i++) {
            Object value = inputValues.get(i);
            // An empty string counts as missing. Because error() throws, the first missing clause
            // ends validation.
            if (value == null || value.toString().isEmpty()) {
                error(k927853MissingRequiredClauseMsg, inputKeys.get(i));
            }
        }

        return isValid;
    }

    /**
     * Starts the established handshake negotiation.
     * 
     * @param port
     *            the port to listen to the incoming connections on
     * @param direction
     *            sender/receiver: only necessary to determine direction for the
     *            receiver handler.
     */
    public void initEstablisher(int port, Direction direction) throws Exception {
        // Server Bootstrap is used for the ESTABLISH mode since this is the
        // server.
        establisherBootstrap_ = new ServerBootstrap(new OioServerSocketChannelFactory(Executors.newCachedThreadPool(),
                Executors.newCachedThreadPool()));

        // Set up the event pipeline factory.
        receiverHandler_ = new WebSocketFactoryReceiverHandler(this);
        // host_ must already be set by process(). The handler receives its string form.
        establisherHandler_ = new WebSocketFactoryEstablisherHandler(this, host_.toString());

        // Each accepted channel gets its own HTTP codec and aggregator, while all clients share
        // these two handlers.
        ChannelPipelineFactory pipelineFactory = new ChannelPipelineFactory() {
            public ChannelPipeline getPipeline() throws Exception {
                // Utilities to help move data across the stream, buffer data if
                // necessary, compositions of handlers, etc.
                ChannelPipeline pipeline = Channels.pipeline();

                // HTTP codec and aggregator used for the handshake request
                pipeline.addLast("decoder", new HttpRequestDecoder());
                // Merges a chunked handshake request of up to 65536 bytes into one message.
                pipeline.addLast("aggregator", new HttpChunkAggregator(65536));
                pipeline.addLast("encoder", new HttpResponseEncoder());
                // The establisher comes before the receiver so the upgrade handshake is handled before any
                // data frames.
                pipeline.addLast("establisher-handler", establisherHandler_);
                pipeline.addLast("receiver-handler", receiverHandler_);
                return pipeline;
            }
        };
        establisherBootstrap_.setPipelineFactory(pipelineFactory);

        try {
            // InetSocketAddress(port) binds the wildcard address, so the host part of HOST plays
            // no part in binding.
            establisherChannel_ = establisherBootstrap_.bind(new InetSocketAddress(port));
        } catch (Exception e) {
            // catch expected exceptions that could occur from a failed bind
            // and replace
            // them with error 927862.
            if (e instanceof ChannelException || e instanceof ClassCastException
                    || e instanceof IllegalStateException) {
                // error() throws, so establisherChannel_ stays null when the bind fails.
                error(k927862FailedBindMsg, String.valueOf(port));
            } else {
                throw e;
            }
        }
    }// end initEstablish

    /**
     * Starts the connect handshake negotiation.
     * 
     * @param host
     *            the host to connect to
     * @param direction
     *            sender/receiver: only necessary to determine direction for the
     *            receiver handler.
     * @param fmeServerStreamId
     *            the ws_stream_id issued by the FMEServer, used to differentiate
     *            between different streams
     */
    public void initConnector(URI host, Direction direction, boolean bVerifySSL, String fmeServerStreamId) throws Exception {
        // Check the connection pool to see if another factory has already
        // started the connection.
        channelPoolKey_ = WebSocketFactoryConnectionPool.buildPoolKey(initSequence_, host.toString(), fmeServerStreamId);
        // Returns null when no pooled channel exists for this key. The stream id is null when the
        // preamble has no ws_stream_id.
        channel_ = connectionPool_.borrowChannel(channelPoolKey_);

        // A channel was found after looking in the connection pool with the
        // specified stream_id.
        // This log message indicates to the user that in this case we are
        // sharing a connection
        // across two streams.
        if (channel_ != null) {
            inform(k927871SharedConnectionMsg, host.toString());
            receiverHandler_ = connectionPool_.getReceiverHandler(channelPoolKey_);
            connectorHandler_ = connectionPool_.getConnectorHandler(channelPoolKey_);
            // Handlers come from the pool owner, so the borrowed channel is set on both status
            // objects.
            connectorHandler_.getConnectionStatus().setChannel(channel_);
            receiverHandler_.getConnectionStatus().setChannel(channel_);

            if (direction == Direction.RECEIVE) {
                // Only a receiver takes over delivery of incoming messages. A sender leaves the
                // current owner in place.
                receiverHandler_.setFactoryInstance(this);
            }

            // A borrowed channel is already handshaken, so it is neither connected again nor
            // inserted into the pool again.
            return;
        }

        connectorBootstrap_ = new ClientBootstrap(new OioClientSocketChannelFactory(Executors.newCachedThreadPool()));

        String protocol = host.getScheme();

        // Configure the event pipeline factory.
        receiverHandler_ = new WebSocketFactoryReceiverHandler(this);
        // process() passes host_ as host, so both refer to the same URI.
        connectorHandler_ = new WebSocketFactoryConnectorHandler(this, host_);
        // checks to see if we need to set up SSL support for secure upgrade.
        ChannelPipeline pipeline = Channels.pipeline();
        // SSL goes first in the pipeline so all HTTP and WebSocket traffic below it is encrypted.
        // It is added only for the wss scheme.
        if ("wss".equalsIgnoreCase(protocol)) {
            inform(k927877InitializingSSLForURIMsg, host.toString());
            SSLContext sslctx = SSLContextFactory.getContext(bVerifySSL);
            if (bVerifySSL == false) {
                warn(k927878SkippingSslValidation);
            }
            SSLEngine engine = sslctx.createSSLEngine();
            engine.setUseClientMode(true);
            pipeline.addLast("ssl", new SslHandler(engine));
        }

        pipeline.addLast("decoder", new HttpResponseDecoder());
        pipeline.addLast("encoder", new HttpRequestEncoder());
        pipeline.addLast("connector-handler", connectorHandler_);
        pipeline.addLast("receiver-handler", receiverHandler_);

        ChannelPipelineFactory pipelineFactory = Channels.pipelineFactory(pipeline);
        connectorBootstrap_.setPipelineFactory(pipelineFactory);

        inform(k927855ConnectingToHostMsg, host.getHost(), String.valueOf(host.getPort()));

        try {
            // Blocks until the connect attempt finishes. A failed attempt surfaces as an
            // exception.
            channel_ = connectorBootstrap_.connect(new InetSocketAddress(host.getHost(), host.getPort()))
                    .syncUninterruptibly().getChannel();
        } catch (Exception e) {
            // catch exceptions that are expected to happen if we fail to
            // connect and convert them
            // to an error 927865.
            if (e instanceof ChannelException || e instanceof ClassCastException) {
                // error() throws, so the handshake below runs only on a connected channel.
                error(k927865FailedConnectHostMsg, host.getHost(), String.valueOf(host.getPort()));
            } else {
                throw e;
            }
        }

        inform(k927857ConnectionEstablishedMsg, host.getHost(), String.valueOf(host.getPort()));
        try {
            inform(k927856PerformingHandshakeMsg);
            connectorHandler_.getHandshaker().handshake(channel_).syncUninterruptibly();
        } catch (Exception e) {
            error(k927854HandshakeFailedMsg);
        }

        synchronized (this) {
            // Each wait lasts at most kWaitTimeout, 15000 ms, before re-checking. The loop ends
            // when the handshake completes or the channel disconnects.
            while (channel_.isConnected() && !connectorHandler_.getHandshaker().isHandshakeComplete()) {
                this.wait(kWaitTimeout);
            }
        }

        // Only a handshaken channel is put into the pool for later sharing, even when the peer has
        // already sent its messages and closed.
        if (!connectorHandler_.getHandshaker().isHandshakeComplete()) {
            error(k927854HandshakeFailedMsg);
        } else {
            inform(k927858HandshakeSuccessfulMsg);
            connectionPool_.insertChannel(channelPoolKey_, channel_, receiverHandler_, connectorHandler_);
        }
    }// end initConnector

    /**
     * Does nothing.
     */
    public void abort() throws Exception {
    }

    /**
     * Close channels, listening socket, etc. All necessary clean up.
     */
    public void close() throws Exception {
        if (this.channel_ != null && this.channel_.isConnected()) {
            // Do not close the channel if connectionPool_.returnChannel > 0 and
            // not established mode.
            // If the channel would be closed, it would close the connection
            // for all other paired streams.
            if (this.initSequence_ == InitSequence.ESTABLISH
                    || returnPooledChannel().intValue() == 0) {
                this.channel_.write(new CloseWebSocketFrame());
                // Waits up to 1000 ms for the channel to close after the close frame; cleanup()
                // closes it in any case.
                this.channel_.getCloseFuture().awaitUninterruptibly(1000);
            }
        }

        // The summary is logged only when some features were skipped for empty DATA.
        if (this.ignoredFeatureCount_ > 0) {
            this.warn(k927868FeatureCountMsg, String.valueOf(this.successFeatureCount_),
                      String.valueOf(this.ignoredFeatureCount_));
        }

        if (this.initSequence_ == InitSequence.CONNECT) {
            // Forego a closing of the channel in the returnChannel function if
            // there are more users
            // in the connectionPool's nodePool like if you have a shared
            // connection!
            returnPooledChannel();
        } else {
            // Detach this factory from the receiver handler.
            if (receiverHandler_ != null && receiverHandler_.getFactoryInstance() == this) {
                receiverHandler_.setFactoryInstance(null);
            }
        }
        cleanup();
    }// end close()

    /**
     * Waits until another client is connected.
     */
    private void waitForConnector() throws InterruptedException {
        // Wait for a client to connect.
        inform(k927861WaitingForClientMsg, String.valueOf(listeningPort_));
        synchronized (this) {
            // There is no overall limit. This waits in 15000 ms rounds until a client channel is
            // registered.
            while (establisherHandler_.getConnectionStatus().getChannel() == null) {
                this.wait(kWaitTimeout);
            }
        }

        // Keep a reference to the client channel.
        channel_ = establisherHandler_.getConnectionStatus().getChannel();
        inform(k927863SuccessfulClientConnectMsg, String.valueOf(this.listeningPort_));

        // Wait for the handshake to be completed.
        inform(k927856PerformingHandshakeMsg);
        synchronized (this) {
            // A non-null handshake future is taken as a completed handshake.
            while (establisherHandler_.getHandshakeChannelFuture() == null) {
                this.wait(kWaitTimeout);
            }
        }

        inform(k927858HandshakeSuccessfulMsg);
    }// end waitForConnector

    /**
     * Whenever a message is received, gets the message, creates a new feature
     * for each, sets the specified attribute to the message, and outputs the
     * received features.
     */
    private void outputAvailableFeaturesToBridge() throws Exception {
        Queue<String> messageList = receiverHandler_.getMessageList();
        // The queue's monitor is held for the whole drain, so other code that locks the same queue
        // cannot interleave with it.
        synchronized (messageList) {
            while (messageList.size() > 0) {
                IFMEFeature feature = session_.createFeature();
                // Type 0 together with fme_type "fme_no_geom" marks the output feature as having
                // no geometry.
                feature.setGeometryType(IFMEFeature.FME_GEOM_UNDEFINED); // no geometry
                feature.setStringAttribute("fme_type", "fme_no_geom");
                feature.setStringAttribute(this.receivedDataAttrName_, messageList.remove());

                bridge_.outputFeature(kOutputTag, feature);
                updateAndLogFeatureStats();
            }
        }
    }// end outputAvailableFeaturesToBridge()

    /**
     * FME calls this function with incoming features, and the factory handles
     * creating/sending appropriate messages.
     */
    public void process(IFMEFeature feature, String inputTag) throws Exception {
        if (firstProcess_) {
            // make sure the factory clause is properly formatted
            validateRequiredClauses();
            firstProcess_ = false;
        }

        // wait for a client to establish a connection if we set the
        // factory to ESTABLISH.
        if (!this.initializedConnection_) {
            // resolve the host for values that get set
            String resolvedHostValue = bridge_.getKeywordValue(kKeyHost, feature);
            // An empty HOST is fatal, because error() throws.
            if (resolvedHostValue.length() == 0) {
                error(k927873NoServerSpecifiedMsg);
            }

            if (resolvedHostValue.equalsIgnoreCase(kUnused)) {
                resolvedHostValue = kDefaultURI;
            }

            host_ = new URI(resolvedHostValue);
            if (host_.getHost() == null || host_.getScheme() == null) {
                host_ = new URI("ws://" + resolvedHostValue);
            }

            if (host_.getPort() == -1) {
                host_ = new URI(host_.getScheme(), host_.getUserInfo(), host_.getHost(), kDefaultPort, host_.getPath(),
                        host_.getQuery(), host_.getFragment());
                warn(k927874NoPortSpecifiedMsg, String.valueOf(kDefaultPort));
            }

            if (initSequence_ == InitSequence.CONNECT) {
                String connectionPreamble = bridge_.getKeywordValue(kKeyConnectionPreamble, feature);
                // The id is null if the preamble is not JSON or has no ws_stream_id. Channels are
                // then pooled under a key built with null.
                String fmeServerStreamId = extractStreamIdFromPreamble(connectionPreamble);

                initConnector(host_, this.direction_, this.verifySSL_, fmeServerStreamId);
                holdsPooledChannel_ = true;

                // The preamble goes out as the first text frame, even on a channel borrowed from
                // the pool. It is skipped when empty.
                if (connectionPreamble != null && connectionPreamble.length() > 0) {
                    channel_.write(new TextWebSocketFrame(connectionPreamble));
                    inform(k927872TransmittingPreambleMsg);
                }
            } else if (initSequence_ == InitSequence.ESTABLISH) {
                // In ESTABLISH mode the port in HOST is the local port to listen on.
                listeningPort_ = host_.getPort();
                if (resolvedHostValue.length() == 0) {
                    error(k927873NoServerSpecifiedMsg);
                }
                this.initEstablisher(listeningPort_, direction_);
                waitForConnector();
            }

            this.initializedConnection_ = true;
        }

        if (direction_ == Direction.SEND) {
            // Sending on a missing or disconnected channel is fatal.
            if (channel_ != null && channel_.isConnected()) {
                String data = bridge_.getKeywordValue(kKeyData, feature);
                // Channel exists and is connected
                // only deal with non-empty data fields
                if (data != null && data.length() != 0) {
                    // sending data
                    channel_.write(new TextWebSocketFrame(data));
                    updateAndLogFeatureStats();
                } else {
                    // Counted here and reported once in close().
                    ignoredFeatureCount_++;
                    warn(k927866NoDataMsg);
                }
            } else {
                error(k927870ConnectionTerminatedMsg);
            }

            // Every input feature goes to OUTPUT, including ones whose DATA was empty.
            bridge_.outputFeature(kOutputTag, feature);
        } else {
            // RECEIVE
            feature.dispose();
            inform(k927875WaitingForMessagesMsg);
            synchronized (this) {
                // Keep outputting received messages while the receiver is
                // persistent or the channel is still open.
                while (persistentReceiver_ || (receiverHandler_.getConnectionStatus().getChannel() != null)) {
                    outputAvailableFeaturesToBridge();
                    this.wait(kWaitTimeout);
                }
            }
            // Drains any messages that arrived after the final loop check.
            outputAvailableFeaturesToBridge();

            // Reset initializedConnection so receiver will continue to receive
            // data
            initializedConnection_ = false;
            if (this.initSequence_ == InitSequence.CONNECT) {
                // If the connection is being shared, then only close the
                // channel if there
                // are no Receivers using it.
                returnPooledChannel();
            }

            // Release the channel and thread pools.
            cleanup();
        }
        // Handler errors are raised on the FME thread here, after every feature, because error()
        // throws.
        processHandlerExceptionEvents();
    }// end process()

    /**
     * Helper function that grabs the stream id from the preamble.
     * 
     * @param preamble
     *            JSON message that is to be transmitted to the server after the
     *            connection is established.
     * @return the ws_stream_id of the preamble, if it exists. If it does not
     *         exist, or the preamble is an invalid JSON, then it will return
     *         null.
     */
    private String extractStreamIdFromPreamble(String preamble) {
        final String kStreamIdKey = "ws_stream_id";

        if (preamble == null) {
            return null;
        }

        try {
            JSONObject preambleJSON = new JSONObject(preamble);
            if (!preambleJSON.has(kStreamIdKey)) {
                return null; // no ws_stream_id in the preamble
            }
            return preambleJSON.getString(kStreamIdKey);
        } catch (JSONException e) {
            // not formatted in valid JSON, so just return null
            return null;
        }
    }

    /** Updates feature stats and logs them. */
    private void updateAndLogFeatureStats() throws Exception {
        // Post-increment compares the old count but takes the modulo on the new one. Going from
        // 999 to 1000 logs "1000", and likewise at every multiple of 1000.
        if (this.successFeatureCount_++ > 0 && this.successFeatureCount_ % 1000 == 0) {
            if (direction_ == Direction.SEND) {
                inform(k927859SuccessfulSentNumFeaturesMsg, String.valueOf(this.successFeatureCount_));
            } else if (direction_ == Direction.RECEIVE) {
                inform(k927860SuccessfulRecvNumFeaturesMsg, String.valueOf(this.successFeatureCount_));
            }
        }
    }

    /**
     * Processes callbacks from the handlers (exceptions/errors). Must be
     * checked for every process() call that happens.
     */
    private void processHandlerExceptionEvents() throws WebSocketFactoryException {
        ExceptionEvent event = null;

        WebSocketFactoryConnectionStatus receiverStatus = null;
        WebSocketFactoryConnectionStatus establisherStatus = null;
        WebSocketFactoryConnectionStatus connectorStatus = null;

        // These are null depending based on the receiver and sender
        // estab/connect
        // combos...
        if (receiverHandler_ != null) {
            receiverStatus = receiverHandler_.getConnectionStatus();
        }
        if (establisherHandler_ != null) {
            establisherStatus = establisherHandler_.getConnectionStatus();
        }
        if (connectorHandler_ != null) {
            connectorStatus = connectorHandler_.getConnectionStatus();
        }

        // Only one event is reported per call: receiver first, then establisher, then connector.
        if (receiverStatus != null && receiverStatus.getExceptionEvent() != null) {
            event = receiverStatus.getExceptionEvent();
        } else if (establisherStatus != null && establisherStatus.getExceptionEvent() != null) {
            event = establisherStatus.getExceptionEvent();
        } else if (connectorStatus != null && connectorStatus.getExceptionEvent() != null) {
            event = connectorStatus.getExceptionEvent();
        }

        if (event != null) {
            // The pooled channel is returned before error() throws, so its user count drops first.
            if (this.initSequence_ == InitSequence.CONNECT) {
                returnPooledChannel();
            }

            Channel channel = event.getChannel();
            // The remote address is logged when the channel still has one.
            if (channel != null && channel.getRemoteAddress() != null) {
                // we therefore have a host address that we can log
                error(k927864ConnectionClosedMsg, channel.getRemoteAddress().toString());
            } else {
                // cannot get host address
                error(k927870ConnectionTerminatedMsg);
            }
        }
    }// end ProcessHandlerExceptionEvents()

    /**
     * Returns this factory's share of the pooled channel if it still holds one; gives the users
     * left.
     */
    private Integer returnPooledChannel() {
        if (holdsPooledChannel_) {
            holdsPooledChannel_ = false;
            return connectionPool_.returnChannel(channelPoolKey_);
        }
        return connectionPool_.getChannelUserCount(channelPoolKey_);
    }

    /**
     * Cleans up the sockets and outstanding thread pools.
     */
    private void cleanup() {

        // Only release resources in ESTABLISH mode or when no other user of
        // the connection pool still holds the channel.
        if ((this.initSequence_ == InitSequence.ESTABLISH)
                || connectionPool_.getChannelUserCount(channelPoolKey_).intValue() == 0) {
            // In CONNECT mode, resources are released only once no other factory still uses the
            // pooled channel.
            if (channel_ != null)
                channel_.close();

            if (establisherChannel_ != null)
                establisherChannel_.close();

            if (connectorBootstrap_ != null)
                connectorBootstrap_.releaseExternalResources();

            if (establisherBootstrap_ != null)
                establisherBootstrap_.releaseExternalResources();
        }
    }// endCleanup

    /**
     * Automatically converts the given parameters into a list of parameters and
     * performs logging with the given message and log level.
     * 
     * @param params
     *            parameters to fit into the format string
     */
    private void log(int msgKey, int severity, String... params) {
        IFMEStringArray paramArray = session_.createStringArray();

        // The first parameter names the sender or receiver.
        if (direction_ == Direction.RECEIVE) {
            // This name becomes the first format parameter of every message.
            paramArray.append("WebSocketReceiver");
        } else {
            paramArray.append("WebSocketSender");
        }

        for (String param : params) {
            paramArray.append(param);
        }
        logFile_.logMessage(msgKey, paramArray, severity);
        // The array is disposed only after logMessage has used it.
        paramArray.dispose();
    }// end log()

    /**
     * Logs a message with an INFORM category.
     * 
     * @param msgKey
     *            the message key to report to the logFile. Must be in the range
     *            of 9278XX for this factory
     * @param params
     *            parameters to fit into the format string
     */
    private void inform(int msgKey, String... params) {
        // Severity 0 is inform, 1 is warning and 2 is error.
        log(msgKey, IFMELogFile.FME_INFORM, params);
    }// end inform()

    /**
     * Logs a message with a debug category. Used for information that does not
     * need to be generally available.
     * 
     * @param msgString
     *            a string to report to the logger
     */
    private void debug(String msgString) {
        if (debug_) {
            // Logged only when FME_DEBUG is set.
            logFile_.logMessageString(msgString, 1); // report as a warning
        }
    }// end debug()

    /**
     * Logs a message with a warning category.
     * 
     * @param msgKey
     *            the message key to report to the logFile. Must be in the range
     *            of 9278XX for this factory
     * @param params
     *            parameters to fit into the format string
     */
    public void warn(int msgKey, String... params) {
        log(msgKey, IFMELogFile.FME_WARN, params);
    }// end warn()

    /**
     * Logs a message as an error and throws an exception.
     * 
     * @param msgKey
     *            the message key to report to the logFile. Must be in the range
     *            of 9278XX for this factory
     * @param params
     *            parameters to fit into the format string
     */
    private void error(int msgKey, String... params) throws WebSocketFactoryException {
        log(msgKey, IFMELogFile.FME_ERROR, params);
        // This always throws after logging. Callers rely on it to stop processing.
        throw new WebSocketFactoryException();
    }// end error()

}// end WebSocketFactory
