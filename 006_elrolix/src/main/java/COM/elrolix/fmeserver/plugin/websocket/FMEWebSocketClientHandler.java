/*
 * Netty upstream handler for a client that only reports what the server sends. The first inbound
 * message is taken as the HTTP upgrade response: it completes the shared handshaker and wakes the
 * client blocked in open. After that, text, pong, close and ping frames are logged; a ping is
 * answered with a pong carrying the same payload, and a close frame closes the channel. An HTTP
 * response arriving after the handshake is raised as an error, and every exception reaching this
 * handler is logged and closes the channel.
 */
package COM.elrolix.fmeserver.plugin.websocket;

import COM.elrolix.utility.IUtilityConstants;
import COM.elrolix.utility.MessageLogger;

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

public class FMEWebSocketClientHandler extends SimpleChannelUpstreamHandler
		implements IFMEWebSocketClientConstants, IUtilityConstants {

	private final FMEWebSocketClient client_;

	private final WebSocketClientHandshaker handshaker_;
	
	private MessageLogger msgLogger_;

	public FMEWebSocketClientHandler(FMEWebSocketClient client,
			WebSocketClientHandshaker handshaker, MessageLogger messageLogger) {
		client_ = client;
		handshaker_ = handshaker;
		msgLogger_ = messageLogger;
	}
	
	@Override
	public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e)
			throws Exception {
		msgLogger_.logMessage(803005, 
				new Object[] { String.valueOf(e.getChannel().getId()) }, kUTMsgSeverityInform);
	}
	
	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e)
			throws Exception {

		Channel ch = ctx.getChannel();
		// Until the handshake completes, the message must be the server's HTTP upgrade response;
		// finishHandshake checks it and marks the handshaker complete, which ends the loop in
		// open.
		if (!handshaker_.isHandshakeComplete()) {			
			handshaker_.finishHandshake(ch, (HttpResponse) e.getMessage());
			// notify must run while holding the client's monitor, the same one open waits on, or
			// Java throws IllegalMonitorStateException.
			synchronized (client_) {
				client_.notify();
			}
			msgLogger_.logMessage(803006, 
					new Object[] { String.valueOf(e.getChannel().getId()) }, kUTMsgSeverityInform);
			return;
		}

		// A plain HTTP response after the upgrade is logged with its status and body, then thrown
		// so Netty passes it to exceptionCaught, which closes the channel.
		if (e.getMessage() instanceof HttpResponse) {
			HttpResponse response = (HttpResponse) e.getMessage();
			String errorMsg = msgLogger_.getMessageResourceString(803007,
					new Object[] { response.getStatus(), response.getContent().toString(CharsetUtil.UTF_8)});
			msgLogger_.logMessage(errorMsg, kUTMsgSeverityWarn);
			throw new Exception(errorMsg);
		}
		if (e.getMessage() instanceof TextWebSocketFrame) {
			TextWebSocketFrame textFrame = (TextWebSocketFrame) e.getMessage();
			msgLogger_.logMessage(803008, new Object[] {textFrame.getText()}, kUTMsgSeverityInform);
		} else if (e.getMessage() instanceof PongWebSocketFrame) {
			msgLogger_.logMessage(803009, kUTMsgSeverityInform);
		} else if (e.getMessage() instanceof CloseWebSocketFrame) {
			msgLogger_.logMessage(803010, kUTMsgSeverityInform);
			// Closing here fires channelClosed and makes the client's connected check false.
			ch.close();
		} else if (e.getMessage() instanceof PingWebSocketFrame) {
			msgLogger_.logMessage(803011, kUTMsgSeverityInform);
			// The pong echoes the ping's payload bytes unchanged.
			ch.write(new PongWebSocketFrame(((WebSocketFrame) e.getMessage()).getBinaryData()));
		}
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e)
			throws Exception {
		Throwable t = e.getCause();
		msgLogger_.logStackTrace(t);
		// Closing on every error keeps a broken channel from staying open; the client then sees it
		// as not connected.
		e.getChannel().close();
	}
}
