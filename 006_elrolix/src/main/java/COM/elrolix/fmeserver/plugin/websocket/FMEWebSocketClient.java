/*
 * Opens a WebSocket connection to a URI over Netty 3, runs a version-13 handshake, and then
 * exchanges JSON text frames: an "open" operation naming the stream ID, followed by "send"
 * operations that wrap caller messages. The constructor chosen sets the upstream handler. One
 * handler only logs incoming frames; the other also relays text frames to a publisher plugin. open
 * blocks on this object's monitor until the handler, which shares the same handshaker, finishes
 * the handshake and calls notify. send needs a successful open first, and close sends a close
 * frame, closes the channel and shuts down the bootstrap's thread pools.
 */
package COM.elrolix.fmeserver.plugin.websocket;

import COM.elrolix.fmeserver.plugin.FMEPublisherPluginBase;
import COM.elrolix.utility.IUtilityConstants;
import COM.elrolix.utility.MessageLogger;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketVersion;
import org.json.JSONException;
import org.json.JSONObject;

public class FMEWebSocketClient implements IUtilityConstants, IFMEWebSocketClientConstants {

	private MessageLogger msgLogger_ = null;

	private final URI uri_;

	private ClientBootstrap bootstrap_ = null;

	/**
	 * Set by open and reset to null by close; send dereferences it, so it may only be called after
	 * open has succeeded.
	 */
	private Channel ch_ = null;
	
	private String streamID_ = null;

	private WebSocketClientHandshaker handshaker_ = null;

	/**
	 * The same instance is installed in the pipeline by open, and it holds a reference to this
	 * client so it can wake the wait loop there.
	 */
	private SimpleChannelUpstreamHandler handler_ = null;

	public FMEWebSocketClient(MessageLogger messageLogger, URI uri, String streamID) {
		msgLogger_ = messageLogger;
		uri_ = uri;
		streamID_ = streamID;
		initHandshaker();
		handler_ = new FMEWebSocketClientHandler(this, handshaker_, msgLogger_);
	}

	public FMEWebSocketClient(MessageLogger messageLogger, URI uri, String streamID, FMEPublisherPluginBase plugin, 
							  String publicationName, List<String> topicsToNotify) {

		msgLogger_ = messageLogger;
		uri_ = uri;
		streamID_ = streamID;

		initHandshaker();
		handler_ = new FMEWebSocketPublisherClientHandler(this, handshaker_, msgLogger_,
														plugin, publicationName, topicsToNotify);
	}

	/**
	 * Returns the publisher handler's own list; a client built with the plain constructor gets a
	 * fresh empty list.
	 */
	public List<String> getTopicsToNotify() {
		if (handler_ instanceof FMEWebSocketPublisherClientHandler) {
			FMEWebSocketPublisherClientHandler thisHandler = (FMEWebSocketPublisherClientHandler) handler_;
			if (thisHandler != null)
				return thisHandler.getTopicsToNotify();
		}
		return new ArrayList<String>();
	}
	
	public URI getURI() {
		return uri_;
	}

	private void initHandshaker() {
		HashMap<String, String> customHeaders = new HashMap<String, String>();
		// Asks for protocol version 13 with no subprotocol, extensions disallowed and no extra
		// headers; the handler later completes this same handshaker.
		handshaker_ = new WebSocketClientHandshakerFactory().newHandshaker(uri_,
				WebSocketVersion.V13, null, false, customHeaders);
	}

	public void open() throws FMEWebSocketException {

		try {
			// The two cached pools supply the boss and worker threads, and
			// releaseExternalResources later shuts them down.
			bootstrap_ = new ClientBootstrap(new NioClientSocketChannelFactory(
					Executors.newCachedThreadPool(),
					Executors.newCachedThreadPool()));

			String protocol = uri_.getScheme();
			int port;
			boolean enableSSL = false;
			if ("ws".equals(protocol)) {
				enableSSL = false;
				port = 80;
			} else if ("wss".equals(protocol)) {
				enableSSL = true;
				port = 443;
			} else {
				String errorMsg = msgLogger_.getMessageResourceString(803012, new Object[]{protocol});
				msgLogger_.logMessage(errorMsg, kUTMsgSeverityError);
				throw new FMEWebSocketException(errorMsg);
			}

			if (uri_.getPort() != -1)
				port = uri_.getPort();

			bootstrap_.setPipelineFactory(new FMEWebSocketClientPipelineFactory(
					enableSSL, handshaker_, msgLogger_, handler_));

			msgLogger_.logMessage(803013, new Object[] {uri_.getHost(), String.valueOf(port)}, kUTMsgSeverityInform);

			ChannelFuture future = bootstrap_.connect(new InetSocketAddress(uri_
					.getHost(), port));
			// Blocks until the TCP connect finishes and rethrows its failure, so a refused
			// connection goes to the catch.
			future.syncUninterruptibly();

			ch_ = future.getChannel();
			handshaker_.handshake(ch_).syncUninterruptibly();
			synchronized (this) {
				// Wakes on the handler's notify or every 1000 ms to recheck, so the loop also ends
				// if the channel drops mid-handshake instead of waiting forever.
				while (ch_.isConnected() && !handshaker_.isHandshakeComplete()) {
					wait(1000);
				}
			}
			if (!isConnected()) {
				throw new FMEWebSocketException("Channel is not connected");
			}
			// The stream must be opened before any send; this is the first frame after the
			// handshake.
			openStream(streamID_);
		} catch (Exception e) {
			if (ch_ != null)
				ch_.close();
			if (bootstrap_ != null)
				bootstrap_.releaseExternalResources();

			throw new FMEWebSocketException(e);
		}
	}

	private void openStream(String streamID) throws JSONException {
		JSONObject jsonOpen = new JSONObject();
		jsonOpen.put("ws_op", "open");
		jsonOpen.put("ws_stream_id", streamID);

		sendMessage(jsonOpen.toString());
	}

	/**
	 * Writes a frame whose only key is ws_op with value "close".
	 */
	private void closeStream(String streamID) throws JSONException {
		JSONObject jsonOpen = new JSONObject();
		jsonOpen.put("ws_op", "close");

		sendMessage(jsonOpen.toString());
	}

	/**
	 * For example, send("hi") writes one text frame with ws_op "send" and ws_msg "hi".
	 */
	public void send(String msg) throws FMEWebSocketException {
		if (!isConnected())
			throw new FMEWebSocketException("Channel is not connected");

		try {
			JSONObject jsonMsg = new JSONObject();
			jsonMsg.put("ws_op", "send");
			jsonMsg.put("ws_msg", msg);

			sendMessage(jsonMsg.toString());
		} catch (JSONException e) {
			throw new FMEWebSocketException(e);
		}
	}

	private boolean isConnected() {
		return ch_.isConnected();
	}
	
	private void sendMessage(String msg) {
		// The write is queued on the channel and this returns without waiting for it to complete.
		ch_.write(new TextWebSocketFrame(msg));
	}

	/**
	 * Acts only when a channel exists, and it resets both fields, so a second call does nothing.
	 */
	public void close() {
		if (ch_ != null) {
			try {
				msgLogger_.logMessage(803015, kUTMsgSeverityInform);
				if (isConnected()) {
					try {
						ch_.write(new CloseWebSocketFrame());
						// Waits up to 1000 ms for the server to close in reply to our close frame.
						// Errors are ignored so the cleanup in finally still runs.
						ch_.getCloseFuture().awaitUninterruptibly(1000);
					} catch (Exception e) {
					}
				}
			} finally {
				
				if (ch_ != null) {
					// Waits with no time limit for the channel to close before the pools are shut
					// down beneath it.
					ChannelFuture future = ch_.close();
					future.awaitUninterruptibly();
					ch_ = null;
				}
				
				if (bootstrap_ != null) {
					bootstrap_.releaseExternalResources();
					bootstrap_ = null;
				}
			}
		}
	}

}
