/*
 * Buffers the text of incoming WebSocket text frames in a bounded queue for a WebSocketFactory,
 * and wakes a thread waiting on that factory's monitor when text arrives or the tracked connection
 * ends. One channel is tracked in the connection status object: the first connected channel is
 * kept, and a disconnect, a close frame or an exception clears it. Code that reads from
 * getMessageList should lock the returned queue, because this handler adds to it under that lock.
 */
package COM.elrolix.fme.factory;

import java.util.LinkedList;
import java.util.Queue;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.TextWebSocketFrame;

public class WebSocketFactoryReceiverHandler extends SimpleChannelUpstreamHandler implements IWebSocketFactoryConstants
{
    
    private final WebSocketFactoryConnectionStatus connectionStatus_ = new WebSocketFactoryConnectionStatus();
    
    private final Queue<String> messageList_ = new LinkedList<String>();
    
    private WebSocketFactory factoryInstance_ = null;
    /**
     * Set after the first overflow warning and never reset here, so each handler logs a full
     * buffer at most once.
     */
    boolean warnedBufferFull_ = false;
    
    public WebSocketFactoryReceiverHandler(WebSocketFactory factoryInstance)
    {
        factoryInstance_ = factoryInstance;
    }
    
    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
    {
        // A second connect while a channel is held is ignored and not passed upstream.
        if(connectionStatus_.getChannel() != null)
        {
            return;
        }
        connectionStatus_.setChannel(ctx.getChannel());
        super.channelConnected(ctx, e);
    }
    
    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
    {
        // Only the tracked channel's disconnect clears the status and wakes the factory; other
        // channels just forward the event.
        if(ctx.getChannel() == connectionStatus_.getChannel())
        {
            connectionStatus_.setChannel(null);
            if(factoryInstance_ != null)
            {
                // notify needs the factory's monitor and wakes only one thread waiting on that
                // same object.
                synchronized (factoryInstance_)
                {
                    factoryInstance_.notify();
                }
            }
        }
        super.channelDisconnected(ctx, e);
    }
    
    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
    {
        if(e.getMessage() instanceof TextWebSocketFrame)
        {
            synchronized (messageList_)
            {
                final TextWebSocketFrame frame = (TextWebSocketFrame) e.getMessage();
                // Messages beyond this many buffered entries are dropped
                if (messageList_.size() < kMaxMessageListSize)
                {
                    messageList_.add(frame.getText());
                }
                else
                {                    
                    if((factoryInstance_ != null) && (warnedBufferFull_ == false))
                    {
                        factoryInstance_.warn(k927876ReceiveBufferFull);  // Log only once
                        warnedBufferFull_ = true;
                    }                    
                }                
            }
            // The factory is woken even when the frame was dropped because the queue was full.
            if(factoryInstance_ != null)
            {
                synchronized (factoryInstance_)
                {
                    factoryInstance_.notify();
                }
            }
        }
        else if (e.getMessage() instanceof CloseWebSocketFrame)
        {
            // A close frame closes and forgets the channel without forwarding the event upstream.
            ctx.getChannel().close();
            connectionStatus_.setChannel(null);
            if(factoryInstance_ != null)
            {
                synchronized (factoryInstance_)
                {
                    factoryInstance_.notify();
                }
            }
        }
    }
    
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception
    {
        // The exception event is stored before the channel is closed, so it stays readable through
        // getConnectionStatus.
        connectionStatus_.setExceptionEvent(e);
        ctx.getChannel().close();
        connectionStatus_.setChannel(null);
    }
    
    public Queue<String> getMessageList()
    {
        return messageList_;
    }
    
    public WebSocketFactoryConnectionStatus getConnectionStatus()
    {
        return connectionStatus_;
    }
    
    public WebSocketFactory getFactoryInstance()
    {
        return factoryInstance_;
    }
    
    /**
     * Swapping the factory changes which object gets warnings and notifications; null turns both
     * off.
     */
    public void setFactoryInstance(WebSocketFactory factoryInstance)
    {
        factoryInstance_ = factoryInstance;
    }
    
}
