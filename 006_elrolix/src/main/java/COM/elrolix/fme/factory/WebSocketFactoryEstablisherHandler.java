package COM.elrolix.fme.factory;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;

/**
 * Netty upstream handler for the ESTABLISH (server) side: records the client's channel, answers
 * its upgrade request with the server half of the handshake and passes the frames that follow
 * upstream. The factory instance's monitor is notified when the client connects and when the
 * handshake starts.
 */
public class WebSocketFactoryEstablisherHandler extends SimpleChannelUpstreamHandler implements IWebSocketFactoryConstants
{
    private final WebSocketFactoryConnectionStatus connectionStatus_ = new WebSocketFactoryConnectionStatus();

    private final WebSocketFactory factoryInstance_;
    private final String uri_;
    private volatile ChannelFuture handshakeChannelFuture_ = null;

    public WebSocketFactoryEstablisherHandler(WebSocketFactory factoryInstance, String uri)
    {
        factoryInstance_ = factoryInstance;
        uri_ = uri;
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
    {
        connectionStatus_.setChannel(ctx.getChannel());
        notifyFactory();
        super.channelConnected(ctx, e);
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
    {
        if (e.getMessage() instanceof HttpRequest)
        {
            WebSocketServerHandshakerFactory handshakerFactory = new WebSocketServerHandshakerFactory(uri_, null, false);
            WebSocketServerHandshaker handshaker = handshakerFactory.newHandshaker((HttpRequest) e.getMessage());
            if (handshaker == null)
            {
                handshakerFactory.sendUnsupportedWebSocketVersionResponse(ctx.getChannel());
            }
            else
            {
                handshakeChannelFuture_ = handshaker.handshake(ctx.getChannel(), (HttpRequest) e.getMessage());
                notifyFactory();
            }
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

    public WebSocketFactoryConnectionStatus getConnectionStatus()
    {
        return connectionStatus_;
    }

    /**
     * The future of the handshake response; null until a client has sent its upgrade request.
     */
    public ChannelFuture getHandshakeChannelFuture()
    {
        return handshakeChannelFuture_;
    }
}
