package COM.elrolix.fmeserver.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Map;

/** 
 * \brief A helper class to transfer data out of the server's transformation Services using a data stream.
 * The receiving twin of FMEStreamWriter: the transformation service connects to the local port
 * and sends the data as length-prefixed messages, ending with the length -1.
 */
public class FMEStreamReader implements IFMEStreamReader 
{
	private FMEServerTCPIPChannel channel_ = null;
	private FMEServerResourceHelper resourceHelper_ = null;
	private int localPort_;
	private String localHostName_ = null;
	private ServerSocketChannel serverSocketChannel_ = null;
	private SocketChannel socketChannel_ = null;
	private boolean initialized_ = false;	
	
	/**
	 * Feature flags sent to the server during the handshake.
	 */
	private int FEATURES_OVER_TCPIP = 0;
	private static final String kParamDestHost = "DestHost";
	private static final String kParamDestPortService = "DestPortService";
	private static final String kFMEServerStreamFormat = "FMESERVERSTREAM";
	private static final String kUnderscore = "_";
	private String hostPublishedParameterName_ = null;
	private String portPublishedParameterName_ = null;		
	
	/**
	 * Creates a FMEStreamReader object used to transfer data out of the server's transformation
	 * Services.
	 * @param resourceHelper Resource helper is required to create FMEStreamReader.
	 * @param directives Optional PUBLISHED_PARAMETER_NAME_HOST and PUBLISHED_PARAMETER_NAME_PORT directives naming the published parameters for the host and port.
	 */
	public FMEStreamReader(FMEServerResourceHelper resourceHelper, Map<String, String> directives)
	{
		resourceHelper_ = resourceHelper;
		localPort_ = 0;
		
		String hostPublishedParameterName = null;	
		String portPublishedParameterName = null;
		if(directives != null)
		{
			hostPublishedParameterName = directives.get("PUBLISHED_PARAMETER_NAME_HOST");
			portPublishedParameterName = directives.get("PUBLISHED_PARAMETER_NAME_PORT");
		}
		
		hostPublishedParameterName_ = hostPublishedParameterName != null ? hostPublishedParameterName : kParamDestHost + kUnderscore + kFMEServerStreamFormat;
		portPublishedParameterName_ = portPublishedParameterName != null ? portPublishedParameterName : kParamDestPortService + kUnderscore + kFMEServerStreamFormat;
	}
	
	public String getHostPublishedParameterName()
	{
		return hostPublishedParameterName_;
	}
	
	public String getPortPublishedParameterName()
	{
		return portPublishedParameterName_;
	}
	
	public int getLocalPort()
	{
		return localPort_;
	}
	
	public String getLocalHost()
	{
		return localHostName_;
	}
	
	/**
	 * Binds the local port the transformation service connects to.
	 * @exception FMEServerException on socket errors.
	 */
	public void init() throws FMEServerException
	{
		try
		{
			channel_ = new FMEServerTCPIPChannel(resourceHelper_);
			channel_.init(null, null);
			
			serverSocketChannel_ = ServerSocketChannel.open();
			serverSocketChannel_.socket().bind(new InetSocketAddress(localPort_));
			
			localPort_ = serverSocketChannel_.socket().getLocalPort();
			localHostName_ = InetAddress.getLocalHost().getHostName();
		}
		catch(IOException e)
		{
			if(serverSocketChannel_ != null)
			{
				try
				{
					serverSocketChannel_.close();
				}
				catch(IOException closeError)
				{
				}
				serverSocketChannel_ = null;
			}
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, e.getLocalizedMessage());
		}
	}
	
	/**
	 * Reads the next block of data sent by the transformation service. The first read waits for
	 * the service to connect and does the same handshake as FMEStreamWriter.
	 * @return the data, or null when the service has ended the stream.
	 * @exception FMEServerException on I/O and protocol errors.
	 */
	public IFMEStreamData read() throws FMEServerException
	{
		if(!initialized_)
		{
			try
			{
				socketChannel_ = serverSocketChannel_.accept();
			}
			catch(IOException e)
			{
				throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, e.getLocalizedMessage());
			}
			try
			{
				channel_.writeInt(socketChannel_, FEATURES_OVER_TCPIP);
				if (channel_.readInt(socketChannel_) != 0)
				{
					throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSConnectionMismatch"));
				}
				initialized_ = true;
			}
			finally
			{
				if(!initialized_)
				{
					try
					{
						socketChannel_.close();
					}
					catch(IOException e)
					{
					}
					socketChannel_ = null;
				}
			}
		}
		
		int msgSize = channel_.readInt(socketChannel_);
		if (msgSize == -1)
		{
			return null;
		}
		FMEStreamData data = new FMEStreamData();
		data.setBuffer(channel_.readMessage(socketChannel_, msgSize));
		return data;
	}
	
	/**
	 * Closes the connection and the listening socket.
	 * @exception FMEServerException on socket errors.
	 */
	public void close() throws FMEServerException
	{
		try
		{
			if(socketChannel_ != null)
			{
				socketChannel_.close();
				socketChannel_ = null;
			}
			if(serverSocketChannel_ != null)
			{
				serverSocketChannel_.close();
				serverSocketChannel_ = null;
			}
		}
		catch(IOException e)
		{
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, e.getLocalizedMessage());
		}			
	}
}
