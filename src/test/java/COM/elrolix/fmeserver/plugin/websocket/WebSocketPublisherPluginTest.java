/*
 * A Netty 3 WebSocket peer on a free loopback port records each text frame the plug-in sends and
 * answers each one with hello. The publisher plug-in, given the peer's URL and a stream id, must
 * relay that hello as a notification on IN. Its first frame must be JSON with ws_op open and the
 * stream id. A reconfigure to a URL that cannot open must be reported as a failure. The finally
 * block closes the bound channel and releases Netty's thread pools even when an assertion fails.
 */
package COM.elrolix.fmeserver.plugin.websocket;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.*;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.http.*;
import org.jboss.netty.handler.codec.http.websocketx.*;
import org.junit.jupiter.api.Test;

import COM.elrolix.fmeserver.plugin.PluginTestBase;

class WebSocketPublisherPluginTest extends PluginTestBase
{
	/** A Netty 3 WebSocket peer on loopback: after the client's first frame (the stream's "open") it sends "hello". */
	static ServerBootstrap peer(List<String> frames)
	{
		// Netty 3 takes two executors, one for accepting connections and one for channel I/O.
		ServerBootstrap b = new ServerBootstrap(new NioServerSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
		// The aggregator joins chunks up to 65536 bytes, so the handshake request reaches the
		// handler as one HttpRequest.
		b.setPipelineFactory(() -> Channels.pipeline(new HttpRequestDecoder(), new HttpChunkAggregator(65536), new HttpResponseEncoder(),
				new SimpleChannelUpstreamHandler()
				{
					// Kept per handler because the pipeline factory builds a new handler for each
					// channel, and close frames need the handshaker that opened it.
					WebSocketServerHandshaker handshaker;

					public void messageReceived(ChannelHandlerContext ctx, MessageEvent e)
					{
						if (e.getMessage() instanceof HttpRequest)
						{
							// No subprotocols are offered and extensions are off.
							handshaker = new WebSocketServerHandshakerFactory("ws://127.0.0.1/", null, false).newHandshaker((HttpRequest) e.getMessage());
							handshaker.handshake(ctx.getChannel(), (HttpRequest) e.getMessage());
						}
						else if (e.getMessage() instanceof CloseWebSocketFrame)
							handshaker.close(ctx.getChannel(), (CloseWebSocketFrame) e.getMessage());
						else if (e.getMessage() instanceof TextWebSocketFrame)
						{
							frames.add(((TextWebSocketFrame) e.getMessage()).getText());
							ctx.getChannel().write(new TextWebSocketFrame("hello"));
						}
					}
				}));
		return b;
	}

	@Test
	void relaysEachMessageOfTheStreamAndReportsAStreamThatCannotOpen() throws Exception
	{
		// Netty's worker threads add frames while the test thread reads them, hence a thread-safe
		// list.
		List<String> frames = new CopyOnWriteArrayList<String>();
		ServerBootstrap peer = peer(frames);
		Channel channel = peer.bind(new InetSocketAddress("127.0.0.1", 0));
		try
		{
			start(WebSocketPublisherPlugin::main, "");
			String url = "ws://127.0.0.1:" + ((InetSocketAddress) channel.getLocalAddress()).getPort() + "/stream";
			assertEquals("SUCCESS\0", server.push("STARTUP", publisherConfig(Map.of("ws_url", url, "ws_stream_id", "s1"))));
			assertEquals(Map.of("fns_type", "ws_publisher", "ws_publisher_content", "hello"), published("IN"));
			assertEquals("open s1", new org.json.JSONObject(frames.get(0)).getString("ws_op") + " " + new org.json.JSONObject(frames.get(0)).getString("ws_stream_id"));

			// An http URL on port 1 gives no WebSocket stream to open, so the failure goes to
			// FAIL.
			server.push("CONFIGURE", publisherConfig(Map.of("ws_url", "http://127.0.0.1:1/", "ws_stream_id", "s2")));
			assertEquals("failure", published("FAIL").get("status"));
			shutDown();
		}
		finally
		{
			channel.close().awaitUninterruptibly();
			peer.releaseExternalResources();
		}
	}
}
