/*
 * Netty upstream handler for a publishing client, which processes inbound frames as the plain
 * handler does but also forwards each text frame to the publisher plugin. The first inbound
 * message completes the shared handshaker and wakes the client blocked in open. Each later text
 * frame becomes a notification map and is submitted to the plugin for the configured topics. A
 * submission failure, or any exception after the handshake, is reported as a failure notification
 * for the publication name. Pings get a pong with the same payload, and close frames or errors
 * close the channel.
 */
package COM.elrolix.fmeserver.plugin.websocket;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.plugin.FMEPublisherPluginBase;
import COM.elrolix.utility.IUtilityConstants;
import COM.elrolix.utility.MessageLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import org.jboss.netty.util.CharsetUtil;

public class FMEWebSocketPublisherClientHandler extends SimpleChannelUpstreamHandler
		implements IFMEWebSocketClientConstants, IUtilityConstants {

	private final FMEWebSocketClient client_;

	private final WebSocketClientHandshaker handshaker_;
	
	private FMEPublisherPluginBase plugin_;
	private String publicationName_;
	
	/**
	 * Kept by reference and passed to every submitNotification call; the client's
	 * getTopicsToNotify returns this same list.
	 */
	private List<String> topicsToNotify_;
	
	private MessageLogger msgLogger_;

	public FMEWebSocketPublisherClientHandler(FMEWebSocketClient client,
			WebSocketClientHandshaker handshaker, MessageLogger messageLogger, 
			FMEPublisherPluginBase plugin, String publicationName,
			List<String> topicsToNotify) {
		client_ = client;
		handshaker_ = handshaker;
		msgLogger_ = messageLogger;
		plugin_ = plugin;
		publicationName_ = publicationName;
		topicsToNotify_ = topicsToNotify;
	}
	
	public List<String> getTopicsToNotify() {
		return topicsToNotify_;
	}
	
	@Override
	public void channelClosed(final ChannelHandlerContext ctx, final ChannelStateEvent e)
			throws Exception {
		msgLogger_.logMessage(803005, 
				new Object[] { String.valueOf(e.getChannel().getId()) }, kUTMsgSeverityInform);		
	}
	
	@Override
	public void messageReceived(final ChannelHandlerContext ctx, final MessageEvent e)
			throws Exception {

		Channel ch = ctx.getChannel();
		// The first message must be the server's upgrade response; completing it and notifying
		// under the client's monitor releases the wait loop in open.
		if (!handshaker_.isHandshakeComplete()) {			
			handshaker_.finishHandshake(ch, (HttpResponse) e.getMessage());
			synchronized (client_) {
				client_.notify();
			}
			msgLogger_.logMessage(803006, 
					new Object[] { String.valueOf(e.getChannel().getId()) }, kUTMsgSeverityInform);
			return;
		}

		// Thrown so it reaches exceptionCaught; because the handshake is complete by then, that
		// also submits a failure notification.
		if (e.getMessage() instanceof HttpResponse) {
			HttpResponse response = (HttpResponse) e.getMessage();
			String errorMsg = msgLogger_.getMessageResourceString(803007,
					new Object[] { response.getStatus(), response.getContent().toString(CharsetUtil.UTF_8)});
			msgLogger_.logMessage(errorMsg, kUTMsgSeverityWarn);
			throw new Exception(errorMsg);
		}
		if (e.getMessage() instanceof TextWebSocketFrame) {
			TextWebSocketFrame textFrame = (TextWebSocketFrame) e.getMessage();
			String wsMsg = textFrame.getText();
			// The relay runs before the log line, and it catches its own FMEServerException, so
			// the message is still logged when submission fails.
			relayMsgToNotificationServer(wsMsg);
			msgLogger_.logMessage(803008, new Object[] {wsMsg}, kUTMsgSeverityInform);
		} else if (e.getMessage() instanceof PongWebSocketFrame) {
			msgLogger_.logMessage(803009, kUTMsgSeverityInform);
		} else if (e.getMessage() instanceof CloseWebSocketFrame) {
			msgLogger_.logMessage(803010, kUTMsgSeverityInform);
			ch.close();
		} else if (e.getMessage() instanceof PingWebSocketFrame) {
			msgLogger_.logMessage(803011, kUTMsgSeverityInform);
			// The pong echoes the ping's payload bytes unchanged.
			ch.write(new PongWebSocketFrame(((WebSocketFrame) e.getMessage()).getBinaryData()));
		}
	}

	@Override
	public void exceptionCaught(final ChannelHandlerContext ctx, final ExceptionEvent e)
			throws Exception {
		Throwable t = e.getCause();
		msgLogger_.logStackTrace(t);
		e.getChannel().close();
		
		// Report the failure for this publication; before the handshake completes, open fails and
		// its caller reports it.
		if (handshaker_.isHandshakeComplete())
			plugin_.submitFailureNotification(publicationName_, t.getLocalizedMessage());
	}

	/**
	 * For a frame with text "x", submits the map fns_type "ws_publisher", ws_publisher_content "x"
	 * to every topic in topicsToNotify_; exceptions other than FMEServerException propagate to
	 * exceptionCaught.
	 */
	private void relayMsgToNotificationServer(String wsMsg) {
		try {
			Map<String, String> message = new HashMap<String, String>();
	    	message.put("fns_type", "ws_publisher");
	    	message.put("ws_publisher_content", wsMsg);
	    	plugin_.submitNotification(topicsToNotify_, message);
		}
		catch (FMEServerException e) {
			// Report the failure for this publication
			plugin_.submitFailureNotification(publicationName_, e.getLocalizedMessage());
		}
	}
}
