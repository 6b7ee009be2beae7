package COM.elrolix.fmeserver.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Map;

/** 
 * \brief A helper class to transfer data in to FME Server Transformation Services using a data stream.
 * This class allows data transfer into Transformation Services using binary data or strings.
 *
 */
public class FMEStreamWriter implements IFMEStreamWriter 
{
	/**
	 * FMEServerTCPIPChannel used to communicate with a transformation service.
	 */
	private FMEServerTCPIPChannel channel_ = null;
	/**
	 *  The resource helper that holds the locale-specific strings.
	 */
	private FMEServerResourceHelper resourceHelper_ = null;
	/**
	 * Local port that will be used to communicate with the transformation service.
	 */
	private int localPort_;
	/**
	 * Local host name.
	 */
	private String localHostName_ = null;
	/**
	 * Server socket channel used for listening to the transformation service.
	 */
	private ServerSocketChannel serverSocketChannel_ = null;
	/**
	 * Socket channel for the connection with the transformation service.
	 */
	private SocketChannel socketChannel_ = null;
	/**
	 * Flag to know if stream writer has been initiliazed or not.
	 */
	private boolean initialized_ = false;	
	
	/**
	 * Feature flags sent to the server during the handshake.
	 */
	private int FEATURES_OVER_TCPIP = 0;
	/**
	 * Published parameter on the server holding the host name.
	 */
	private static final String kParamSrcHost = "SourceHost";
	/**
	 * Published parameter on the server holding the port.
	 */
	private static final String kParamSrcPortService = "SourcePortService";
	/**
	 * Stream format name.
	 */
	private static final String kFMEServerStreamFormat = "FMESERVERSTREAM";
	/**
	 * Underscore character.
	 */
	private static final String kUnderscore = "_";
	/*
	 *  Published parameter name for the host.
	 */
	private String hostPublishedParameterName_ = null;
	/*
	 *  Published parameter name for the port.
	 */
	private String portPublishedParameterName_ = null;		
	
	/**
	 * Creates a FMEStreamWriter object used to transfer data
	 * in to FME Server Transformation Services. 
	 * @param resourceHelper Resource helper is required to create FMEStreamWriter.
	 * @param directives Related directives for FMEStreamWriter objects. These are optional and can contain PUBLISHED_PARAMETER_NAME_HOST and PUBLISHED_PARAMETER_NAME_PORT directives. If either one or both of them are set then they will be used for the name of the published parameter for the server and port respectively.
	 */
	public FMEStreamWriter(FMEServerResourceHelper resourceHelper, Map<String, String> directives)
	{
		resourceHelper_ = resourceHelper;
		// Port 0 lets the bind in init pick any free port; the real port is read back after
		// binding.
		localPort_ = 0;
		
		String hostPublishedParameterName = null;	
		String portPublishedParameterName = null;
		if(directives != null)
		{
			hostPublishedParameterName = directives.get("PUBLISHED_PARAMETER_NAME_HOST");
			portPublishedParameterName = directives.get("PUBLISHED_PARAMETER_NAME_PORT");
		}
		
		// Without directives the names are "SourceHost_FMESERVERSTREAM" and
		// "SourcePortService_FMESERVERSTREAM"; each directive overrides only its own name.
		hostPublishedParameterName_ = hostPublishedParameterName != null ? hostPublishedParameterName : kParamSrcHost + kUnderscore + kFMEServerStreamFormat;
		portPublishedParameterName_ = portPublishedParameterName != null ? portPublishedParameterName : kParamSrcPortService + kUnderscore + kFMEServerStreamFormat;
	}
	
	public String getHostPublishedParameterName()
	{
		return hostPublishedParameterName_;
	}
	
	public String getPortPublishedParameterName()
	{
		return portPublishedParameterName_;
	}
	
	/**
	 * The local socket port that the Transformation Service connects to.
	 * @return The port localPort_ number.
	 */
	public int getLocalPort()
	{
		return localPort_;
	}
	
	/**
	 * The local host name that the FME Server needs to connect to.
	 * @return localHostname_ The local host name.
	 */
	public String getLocalHost()
	{
		return localHostName_;
	}
	
	/**
	 * Initialized and sets up this instance.
	 * @exception FMEServerException This exception is thrown when the server returns an error. 
	 * This includes I/O errors and Socket errors.
	 */
	public void init() throws FMEServerException
	{
		try
		{
			channel_ = new FMEServerTCPIPChannel(resourceHelper_);
			channel_.init(null, null);
			
			// init must run before write or close, since both use the channel and the listening
			// socket set up here.
			serverSocketChannel_ = ServerSocketChannel.open();
			InetSocketAddress listenOn = new InetSocketAddress(localPort_);
			serverSocketChannel_.socket().bind(listenOn);
			
			// The port is read after bind, so getLocalPort reports the actual port; before init it
			// returns 0 and getLocalHost returns null.
			localPort_ = serverSocketChannel_.socket().getLocalPort();
			// This host name, together with the port, is where the server is expected to connect.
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
			// A failure to bind or to look up the host name is rethrown as a COMMUNICATION error.
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, e.getLocalizedMessage());
		}
	}
	
	/**
	 * Waits for the server to connect and then establishes initial handshaking
	 * @throws FMEServerException If there is an IO problem or protocol mismatch during the handshake.
	 */
	private void establishTCPIPConnection() throws FMEServerException
	{
		// Order matters: accept the connection, send the feature flags, then read one int. Any
		// reply other than 0 fails the handshake.
		waitForClientToConnect();
		boolean connected = false;
		try
		{
			channel_.writeInt(socketChannel_, FEATURES_OVER_TCPIP);
			int typeErr = channel_.readInt(socketChannel_);
			if (typeErr != 0)
			{
				throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSConnectionMismatch"));
			}
			connected = true;
		}
		finally
		{
			if(!connected)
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
	
	/**
	 * Waits for the client to connect before returning.
	 * @throws FMEServerException If there is a IO problem accepting the connection.
	 */
	private void waitForClientToConnect() throws FMEServerException
	{
		try
		{
			// accept blocks until the server connects, so the first write waits here.
			socketChannel_ = serverSocketChannel_.accept();
		}
		catch(IOException e)
		{
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, e.getLocalizedMessage());
		}		
	}
	
	/**
	 * Writes the content of the FMEStream to FME Server.
	 * @param data IFMEStreamData containing the data to be written to FME Server.
	 * @exception FMEServerException This exception is thrown when the server returns an error. 
	 * This includes I/O errors and protocol errors.
	 */
	public void write(IFMEStreamData data) throws FMEServerException
	{
		// The connection is made lazily on the first write. initialized_ is set only after a good
		// handshake, so a failed one is tried again on the next write.
		if(!initialized_)
		{
			establishTCPIPConnection();
			initialized_ = true;
		}
		
		// The null check comes after the handshake, so a null first write still connects.
		if(data == null)
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSTransformationDataNull"));
		}		
		// The length sent is the data length reported by getLength.
		channel_.writeMessage(socketChannel_, data.getAsBytes(), 0, data.getLength());			
	}
	
	/**
	 * De-initializes and finalizes the stream.
	 * @exception FMEServerException This exception is thrown when the server returns an error. 
	 * This includes Socket exceptions.
	 */
	public void close() throws FMEServerException
	{
		// The -1 goes out before the sockets close, since it cannot be sent afterwards.
		try
		{
			if(socketChannel_ != null)
			{
				channel_.writeInt(socketChannel_, -1);
			}
		}
		finally
		{
			try
			{
				// The fields are nulled after closing, so a repeated close skips channels that are
				// already closed.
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
}
