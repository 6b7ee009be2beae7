package COM.elrolix.fme.factory;

import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.handler.codec.http.websocketx.CloseWebSocketFrame;

/**
 * Handshaken CONNECT channels shared by the factories of one process, with their handlers and the
 * number of factories using each. Every borrow or insert is matched by one return; the last
 * return closes the channel.
 */
public class WebSocketFactoryConnectionPool implements IWebSocketFactoryConstants
{
    private static final class PooledChannel
    {
        private Channel channel_;
        private WebSocketFactoryReceiverHandler receiverHandler_;
        private WebSocketFactoryConnectorHandler connectorHandler_;
        private int users_ = 1;
    }

    private final Map<String, PooledChannel> pool_ = new HashMap<String, PooledChannel>();

    public WebSocketFactoryConnectionPool()
    {
    }

    /**
     * Example: CONNECT, ws://host:7078/ and stream 12 give "CONNECT|ws://host:7078/|12". A missing
     * stream id gives "null" in its place.
     */
    public static String buildPoolKey(InitSequence initSequence, String host, String streamId)
    {
        return initSequence + "|" + host + "|" + streamId;
    }

    /** Counts one more user of the key's channel; null when the pool has none. */
    public synchronized Channel borrowChannel(String key)
    {
        PooledChannel pooled = pool_.get(key);
        if (pooled == null)
        {
            return null;
        }
        pooled.users_++;
        return pooled.channel_;
    }

    public synchronized WebSocketFactoryReceiverHandler getReceiverHandler(String key)
    {
        PooledChannel pooled = pool_.get(key);
        return (pooled == null) ? null : pooled.receiverHandler_;
    }

    public synchronized WebSocketFactoryConnectorHandler getConnectorHandler(String key)
    {
        PooledChannel pooled = pool_.get(key);
        return (pooled == null) ? null : pooled.connectorHandler_;
    }

    /** Pools the channel with one user, the caller. */
    public synchronized void insertChannel(String key, Channel channel, WebSocketFactoryReceiverHandler receiverHandler,
            WebSocketFactoryConnectorHandler connectorHandler)
    {
        PooledChannel pooled = new PooledChannel();
        pooled.channel_ = channel;
        pooled.receiverHandler_ = receiverHandler;
        pooled.connectorHandler_ = connectorHandler;
        pool_.put(key, pooled);
    }

    /**
     * Counts one user less and returns the users left. At none the channel leaves the pool and is
     * closed after a close frame. An unknown key gives 0.
     */
    public synchronized Integer returnChannel(String key)
    {
        PooledChannel pooled = pool_.get(key);
        if (pooled == null)
        {
            return Integer.valueOf(0);
        }
        if (--pooled.users_ == 0)
        {
            pool_.remove(key);
            if (pooled.channel_.isConnected())
            {
                pooled.channel_.write(new CloseWebSocketFrame()).addListener(ChannelFutureListener.CLOSE);
            }
            else
            {
                pooled.channel_.close();
            }
        }
        return Integer.valueOf(pooled.users_);
    }

    /** 0 for an unknown key. */
    public synchronized Integer getChannelUserCount(String key)
    {
        PooledChannel pooled = pool_.get(key);
        return Integer.valueOf((pooled == null) ? 0 : pooled.users_);
    }
}
