package COM.elrolix.fmeserver.plugin.websocket;

import COM.elrolix.utility.MessageLogger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.HttpRequestEncoder;
import org.jboss.netty.handler.codec.http.HttpResponseDecoder;
import org.jboss.netty.handler.ssl.SslHandler;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;

/**
 * Builds the client pipeline: TLS in client mode for wss, the HTTP response decoder and request
 * encoder the handshake needs, then the client's handler. The handshaker and logger are used by
 * that handler, not here.
 */
public class FMEWebSocketClientPipelineFactory implements ChannelPipelineFactory {

	private final boolean ssl_;

	private final SimpleChannelUpstreamHandler handler_;

	public FMEWebSocketClientPipelineFactory(boolean ssl, WebSocketClientHandshaker handshaker,
			MessageLogger messageLogger, SimpleChannelUpstreamHandler handler) {
		ssl_ = ssl;
		handler_ = handler;
	}

	public ChannelPipeline getPipeline() throws Exception {
		ChannelPipeline pipeline = Channels.pipeline();
		if (ssl_) {
			SSLEngine engine = SSLContext.getDefault().createSSLEngine();
			engine.setUseClientMode(true);
			pipeline.addLast("ssl", new SslHandler(engine));
		}
		pipeline.addLast("decoder", new HttpResponseDecoder());
		pipeline.addLast("encoder", new HttpRequestEncoder());
		pipeline.addLast("ws-handler", handler_);
		return pipeline;
	}
}
