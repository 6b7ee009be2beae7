package COM.elrolix.fme.factory;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ExceptionEvent;

/**
 * What a handler saw of its connection: the channel it tracks (null when none or closed) and the
 * last exception event. Set on Netty's threads and read on the factory's.
 */
public class WebSocketFactoryConnectionStatus
{
    private volatile Channel channel_ = null;
    private volatile ExceptionEvent exceptionEvent_ = null;

    public Channel getChannel()
    {
        return channel_;
    }

    public void setChannel(Channel channel)
    {
        channel_ = channel;
    }

    public ExceptionEvent getExceptionEvent()
    {
        return exceptionEvent_;
    }

    public void setExceptionEvent(ExceptionEvent exceptionEvent)
    {
        exceptionEvent_ = exceptionEvent;
    }
}
