package COM.elrolix.fme.factory;

import java.net.URI;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketVersion;

/**
 * Netty upstream handler for the CONNECT (client) side: holds the client handshaker, finishes the
 * handshake on the server's first HTTP response and passes the frames that follow upstream. The
 * factory instance's monitor is notified when the handshake completes or fails.
 */
public class WebSocketFactoryConnectorHandler extends SimpleChannelUpstreamHandler implements IWebSocketFactoryConstants
{
    private final WebSocketFactoryConnectionStatus connectionStatus_ = new WebSocketFactoryConnectionStatus();

    private final WebSocketFactory factoryInstance_;
    private final WebSocketClientHandshaker handshaker_;

    public WebSocketFactoryConnectorHandler(WebSocketFactory factoryInstance, URI uri)
    {
        factoryInstance_ = factoryInstance;
        handshaker_ = new WebSocketClientHandshakerFactory().newHandshaker(uri, WebSocketVersion.V13, null, false, null);
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
    {
        connectionStatus_.setChannel(ctx.getChannel());
        super.channelConnected(ctx, e);
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
    {
        if (!handshaker_.isHandshakeComplete() && e.getMessage() instanceof HttpResponse)
        {
            // Throws when the server refused the upgrade; exceptionCaught then records it.
            handshaker_.finishHandshake(ctx.getChannel(), (HttpResponse) e.getMessage());
            notifyFactory();
            return;
        }
        // WebSocket frames go on to the receiver handler.
        super.messageReceived(ctx, e);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception
    {
        connectionStatus_.setExceptionEvent(e);
        notifyFactory();
        super.exceptionCaught(ctx, e);
    }

    private void notifyFactory()
    {
        synchronized (factoryInstance_)
        {
            factoryInstance_.notify();
        }
    }

    public WebSocketClientHandshaker getHandshaker()
    {
        return handshaker_;
    }

    public WebSocketFactoryConnectionStatus getConnectionStatus()
    {
        return connectionStatus_;
    }
}
