/*
 * Carries FME Server requests and replies over one TCP socket channel, framing each text message
 * as a 4-byte big-endian length followed by its UTF-8 bytes. init must run first: it reads the
 * directives, allocates the read buffers and codec through setupComms, connects (moving to
 * failover hosts on communication errors) and, unless ONLY_CONNECT is set, sends
 * SERVER_SESSION_INIT to obtain the identity stamped on later requests. genericRequest picks a
 * helper by request type, and sendRequest writes the framed request, runs any file or stream
 * handshake and byte transfer, then reads the reply. The reply is split at its first NUL into
 * status and body. The socket, buffers and decoder are instance state that all of these calls
 * share.
 */
package COM.elrolix.fmeserver.api;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;

import org.apache.commons.io.IOUtils;

////////////////////////////////////////////////////////////////////////////
//
// Description:
//  Implementation of the IFMEServerChannel interface over a TCP/IP socket.
//
public class FMEServerTCPIPChannel implements IFMEServerChannel, IFMEServerMessageConstants
{
	//////////////////////////////////////////////////////////////
	// Data Members
	//////////////////////////////////////////////////////////////
	private FMEServerResourceHelper resourceHelper_ = null;
	/**
	 * Taken from the SERVER_SESSION_INIT reply and passed into every request that
	 * createRequestMessage builds; it stays null until a login succeeds, and also when
	 * ONLY_CONNECT skips the login.
	 */
	private IFMEIdentity identity_ = null;
	/**
	 * Set from the CLIENT_ID directive and stamped into each request message; the empty string is
	 * used when no directive supplies a value.
	 */
	private String clientID_ = "";

	/**
	 * Read by the failover helpers and by connect, so init stores it before doing anything else.
	 */
	private IFMEServerConnectionInfo connectionInfo_ = null;

	/**
	 * Created only when a FAILOVER_SERVER_NAMES directive is present; while it is null, a
	 * communication error ends a connect or request attempt instead of moving on to another host.
	 */
	private FMEFailoverHostPool failoverHostPool_ = null;

	/**
	 * Reused by receiveMessage to collect the 4-byte length prefix of each incoming message.
	 */
	private ByteBuffer msgLengthBuffer_ = null;
	/**
	 * Allocated once with channelReadBufferSize_ bytes; receiveMessage reads raw reply bytes into
	 * it and compacts it so that partial UTF-8 sequences carry over to the next read.
	 */
	private ByteBuffer byteBuf_ = null;
	/**
	 * Receives decoded characters from one chunk of byteBuf_ before they are appended to the
	 * reply; it has the same capacity, and one UTF-8 byte never yields more than one char.
	 */
	private CharBuffer charBuf_ = null;
	private final static String kCharsetName_ = "UTF-8";
	/**
	 * The charset, decoder and encoder are created lazily by setupComms and shared by every send
	 * and receive on this instance.
	 */
	private Charset charset_ = null;
	private CharsetDecoder decoder_ = null;
	private CharsetEncoder encoder_ = null;
	
	/**
	 * Null until connect opens it; disconnect and setupNextFailoverServerHost set it back to null
	 * so that the next connect builds a new socket.
	 */
	private SocketChannel socketChannel_ = null;
	/**
	 * 8192 bytes unless CHANNEL_READ_BUFFER_SIZE overrides it; it sizes byteBuf_ and charBuf_, and
	 * it is the chunk size used by the two-argument readMessage.
	 */
	private int channelReadBufferSize_ = 8*1024;	// 8K default
	
	/**
	 * Body of the most recent ERROR reply seen by handleErrorResponse, with any error prefix still
	 * attached; a later successful request does not clear it.
	 */
	private String lastError_ = "";
	
	//////////////////////////////////////////////////////////////
	// Public Interface Methods
	//////////////////////////////////////////////////////////////
	public FMEServerTCPIPChannel(FMEServerResourceHelper resourceHelper) throws FMEServerException
	{
		// Only stores the helper used to look up localized messages; no network I/O happens until
		// init.
		resourceHelper_ = resourceHelper;
	}
	
	// connect & login
	public void init(IFMEServerConnectionInfo connectionInfo, Map<String, String> directives) throws FMEServerException
	{
		// Stored first because getConnectionToServer and the failover helpers read the host and
		// port from this field rather than from the parameter.
		connectionInfo_ = connectionInfo;
		
		boolean onlyConnect = false;
		
		if (directives != null)
		{
			// Any value that fails to parse or is not positive, such as "abc", "0" or "-5", is
			// rejected with the same QSInvalidParameter message.
			if (directives.containsKey("CHANNEL_READ_BUFFER_SIZE"))
			{
				String directiveValueString = directives.get("CHANNEL_READ_BUFFER_SIZE");
				try
				{
					int directiveValue = Integer.parseInt(directiveValueString);
					
					if (directiveValue <= 0)
					{
						throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"CHANNEL_READ_BUFFER_SIZE", directiveValueString}));
					}
					
					// Only takes effect if the buffers have not yet been allocated, because
					// setupComms allocates byteBuf_ and charBuf_ only while they are null.
					channelReadBufferSize_ = directiveValue;
				}
				catch (NumberFormatException ex)
				{
					throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"CHANNEL_READ_BUFFER_SIZE", directiveValueString}));
				}
			}
			
			if (directives.containsKey("CLIENT_ID"))
			{
				String clientIDDirectiveValue = directives.get("CLIENT_ID");
				// A key that maps to null leaves the previous client id in place.
				if (clientIDDirectiveValue != null)
				{
					clientID_ = clientIDDirectiveValue;
				}
			}
			
			if (directives.containsKey("FAILOVER_SERVER_NAMES"))
			{
				// The pool list starts with the primary host, followed by the space-separated
				// names. For example, primary "a" with the value "b c" gives [a, b, c], while "b
				// c" with two spaces yields an empty entry between b and c.
				ArrayList<String> failoverServerHostsList = new ArrayList<String>();
				
				failoverServerHostsList.add(connectionInfo_.getHost());
				
				String[] failoverHosts = directives.get("FAILOVER_SERVER_NAMES").split(" ");
				
				for (String failoverHost : failoverHosts) {
					failoverServerHostsList.add(failoverHost);
				}
				
				failoverHostPool_ = new FMEFailoverHostPool();
				// After the pool is built, the connection info host is replaced with whatever the
				// pool reports as its current host, so the first connect attempt goes there.
				failoverHostPool_.init(failoverServerHostsList);
				((FMEServerConnectionInfo) connectionInfo_).setHost(failoverHostPool_.getCurrentHost());
			}
			
			if (directives.containsKey("ONLY_CONNECT"))
			{
				String val = directives.get("ONLY_CONNECT");
				// Only the text "true", in any letter case, turns on connect-only mode; any other
				// value leaves login enabled.
				if (val.equalsIgnoreCase("true"))
				{
					onlyConnect = true;
				}
			}
		}
		
		// Must run before any connect or receive, because receiveMessage depends on
		// msgLengthBuffer_, byteBuf_, charBuf_ and decoder_.
		setupComms();	// Initialize data members needed for network I/O.
		
		// With null connection info only the buffers are prepared; no socket is opened and no
		// login takes place.
		if (connectionInfo != null)
		{
			// make connection
			getConnectionToServer();
		
			// In connect-only mode no session is started, so identity_ stays as it was and later
			// requests carry it unchanged.
			if (!onlyConnect)
			{
				// send server session_init
				IFMEServerRequestMessage request = createRequestMessage("SERVER_SESSION_INIT");

				// The credential type decides which fields go into the session request: a token
				// plus client address, SSO data, or a user ID with password for any other type.
				IFMEServerConnectionInfo.CredentialType credentialType = connectionInfo.getCredentialType();
				if (credentialType == IFMEServerConnectionInfo.CredentialType.TOKEN)
				{
					request.appendString("userToken", connectionInfo.getToken());
					// When the CLIENT_ADDRESS directive is absent, an empty clientAddress field is
					// still sent.
					String clientAddress = "";
					if (connectionInfo.getDirectives() != null)
					{
						String clientAddressDirectiveValue = connectionInfo.getDirectives().get("CLIENT_ADDRESS");
						if (clientAddressDirectiveValue != null)
						{
							clientAddress = clientAddressDirectiveValue;
						}
					}
					request.appendString("clientAddress", clientAddress);
				}
				else if (credentialType == IFMEServerConnectionInfo.CredentialType.SINGLE_SIGN_ON)
				{
					String ssoAuthData = connectionInfo.getDirectives().get("SSO_AUTH_DATA");
					// If SSO_AUTH_DATA is missing, the session request carries no credential
					// fields at all.
					if (ssoAuthData != null)
					{
						request.appendString("ssoAuthData" , ssoAuthData);
					}
				}
				else
				{
					request.appendString("userID", connectionInfo.getUserID());
					request.appendString("userPassword", connectionInfo.getPassword());
				}

				// This genericRequest call can itself fail over. On a communication error it
				// re-enters init with null directives, so the login is retried against the next
				// host.
				Hashtable<String, Object> initProperties = new Hashtable<String, Object>();
				genericRequest(request).getSessionInitInfo(initProperties);

				// store identity
				identity_ = (IFMEIdentity) initProperties.get("IDENTITY");
				
				// A missing IDENTITY entry is not treated as a failure; only an identity that
				// reports itself as unauthenticated raises an AUTHENTICATION exception.
				if (identity_ != null)
				{
					if (!identity_.getIsAuthenticated())
					{
						throw new FMEServerException(FMEServerException.FMEServerExceptionType.AUTHENTICATION, "Authentication failed.");
					}
				}
			}
		}
	}
	
	//////////////////////////////////////////////////////////////
	// Failover Helper Methods
	//////////////////////////////////////////////////////////////
	private void initWithNextFailoverServerHost() throws FMEServerException
	{
		// Re-runs init with null directives, so the buffer size, client id and failover pool from
		// the first init are kept. Connecting and logging in are repeated against the newly
		// selected host. When no host is left, the caller gets QSNoMoreFailoverServerHosts.
		if (setupNextFailoverServerHost())
		{
			init(connectionInfo_, null);
		}
		else
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSNoMoreFailoverServerHosts"));
		}
	}
	
	/**
	 * Retries connect until it succeeds. Each COMMUNICATION failure advances to the next failover
	 * host, and any other exception type propagates at once. Without a pool,
	 * setupNextFailoverServerHost returns false on the first failure, so exactly one attempt is
	 * made.
	 */
	private void getConnectionToServer() throws FMEServerException
	{
		boolean isConnectionEstablished = false;
		while(!isConnectionEstablished) 
		{
			try {
				connect(connectionInfo_.getHost(), connectionInfo_.getPort());
				isConnectionEstablished =  true;
			}
			catch (FMEServerException e)
			{
				if (e.getExceptionType() == FMEServerException.FMEServerExceptionType.COMMUNICATION)
				{
					if (!setupNextFailoverServerHost())
					{
						// The note about running out of failover hosts is appended only when a
						// pool exists; otherwise the original connect message is rethrown as it
						// was.
						String exceptionMessage = (failoverHostPool_ == null) ? e.getMessage() : e.getMessage() + ". " + resourceHelper_.getMessageResourceString("QSNoMoreFailoverServerHosts");
						throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, exceptionMessage);
					}
				}
				else
				{
					throw e;
				}
			}
		}
	}
	
	/**
	 * Closes the current socket, asks the pool for the host after its current one and writes that
	 * host into the connection info. It returns false when there is no pool or when the pool
	 * returns null.
	 */
	private boolean setupNextFailoverServerHost()
	{	
		// Suppress any exception disconnect() may throw,
		// as it is expected when FME Server does not exist.
		try {
			// A failure to close is ignored so that failover can move on even when the old socket
			// is already broken.
			disconnect();
		} catch (FMEServerException e) {
			
		}

		
		String nextFailoverServerHost = getNextFailoverServerHost(connectionInfo_.getHost());
		
		if (nextFailoverServerHost != null)
		{
			((FMEServerConnectionInfo)connectionInfo_).setHost(nextFailoverServerHost);
			// disconnect only clears the field when the channel was open or connected; clearing it
			// here as well makes sure connect always opens a new SocketChannel for the new host.
			socketChannel_ = null;	// Force re-creation of SocketChannel.
			return true;
		}	
		else
		{
			return false;
		}
	}
	
	private String getNextFailoverServerHost(String currentHost) 
	{
		// Without a pool there is never a next host, so callers treat the failure as final.
		if (failoverHostPool_ == null)
		{
			return null;
		}
		
		if (currentHost == null)
		{
			return failoverHostPool_.getNextHost(failoverHostPool_.getCurrentHost());
		}
		else
		{
			return failoverHostPool_.getNextHost(failoverHostPool_.getCurrentHost());
		}
	}

	// logout & disconnect
	public void disconnect() throws FMEServerException
	{
		// Only closes the socket. The field is cleared in finally, even when close fails, so a
		// later connect always starts over with a new channel.
		if (socketChannel_ != null)
		{
			if (socketChannel_.isConnected() || socketChannel_.isOpen())
			{
				try
				{
					socketChannel_.close();
				}
				catch (IOException ex)
				{
					throw new FMEServerException(resourceHelper_.getMessageResourceString("QSCloseConnectionFailed"), ex);
				}
				finally
				{
					socketChannel_ = null;
				}
			}
		}
	}
	
    protected void finalize() throws Throwable 
    {
    	// Closes the socket when the channel object is finalized, so a channel that is dropped
    	// without disconnect does not keep its socket open.
    	disconnect();
        super.finalize();
    }
    
    // send request & wait for response using the default request type
	public IFMEServerResponseMessage genericRequest(IFMEServerRequestMessage requestMessage) throws FMEServerException
	{
		// Plain request and reply, with no file callback listener and no added job directives.
		return genericRequest(requestMessage, IFMEServerRequestMessage.RequestType.DEFAULT);
	}
	
	// send request & wait for response using the given request type
	public IFMEServerResponseMessage genericRequest(IFMEServerRequestMessage requestMessage, IFMEServerRequestMessage.RequestType requestType) throws FMEServerException
	{
		// Loops until a reply is returned or a non-recoverable exception escapes. With a pool,
		// each COMMUNICATION error re-inits against the next host and then retries the same
		// request message. When the hosts run out, initWithNextFailoverServerHost throws and ends
		// the loop.
		while (true)
		{
			try
			{
				if (requestType == IFMEServerRequestMessage.RequestType.DEFAULT)
				{
					return genericRequestHelper(requestMessage);
				}
				else if (requestType == IFMEServerRequestMessage.RequestType.TRANSACTJOB)
				{
					return transactJobRequestHelper(requestMessage);
				}
				else if (requestType == IFMEServerRequestMessage.RequestType.SUBMITJOB)
				{
					return submitJobRequestHelper(requestMessage);
				}
				else
				{
					throw new FMEServerException("Unknown request type");
				}
			}
			catch (FMEServerException e)
			{
				if (e.getExceptionType() == FMEServerException.FMEServerExceptionType.COMMUNICATION && failoverHostPool_ != null)
				{
					initWithNextFailoverServerHost();
				}
				else
				{
					throw e;
				}
			}
		}
	}
		
	// request message factory
	public IFMEServerRequestMessage createRequestMessage(String requestType)
	{
		// The identity and client id are read at creation time, so a message created before login
		// carries a null identity.
		return new FMEServerTCPIPRequestMessage(requestType, identity_, clientID_, 1);
	}
	
	public IFMEServerRequestMessage createRequestMessage(String requestType, Map<String,Object> tmDirectives, Map<String, String> nmDirectives)
	{
		return new FMEServerTCPIPRequestMessage(requestType, tmDirectives, nmDirectives, identity_, clientID_, 1);
	}
	
	// response message factory
	public IFMEServerResponseMessage createResponseMessage(String response)
	{
		// Wraps the reply body, with the status and NUL already removed, in a TCP/IP response
		// message tied to this channel.
		return new FMEServerTCPIPResponseMessage(this, resourceHelper_ ,response);
	}
	
	//////////////////////////////////////////////////////////////
	// Private Helper Methods
	//////////////////////////////////////////////////////////////
	private IFMEServerResponseMessage genericRequestHelper(IFMEServerRequestMessage requestMessage) throws FMEServerException
	{
		// The reply is split at its first NUL only. For example, "SUCCESS\0a\0b" gives the status
		// "SUCCESS" and the body "a\0b". A reply with no NUL at all raises QSIncompleteResponse.
		String response = sendRequest(requestMessage);
		
		String[] responseParts = response.split("\0", 2);
		
		if (responseParts.length != 2)
		{
			//unknown response
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSIncompleteResponse", new Object[]{response})); 
		}
		else
		{
			String status = responseParts[0];
			String message = responseParts[1];
			// Status words are compared ignoring case. handleErrorResponse always throws, so the
			// final QSInvalidResponse is reached only for a status other than SUCCESS or ERROR.
			if (status.equalsIgnoreCase("SUCCESS"))
			{
				return createResponseMessage(message);
			}
			else if (status.equalsIgnoreCase("ERROR"))
			{
				handleErrorResponse(message);
			}
		}
		
		//unknown response
		throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidResponse", new Object[]{response})); 
	}
	
	/**
	 * Returns the raw body of the last ERROR reply, with its prefix still attached, so callers can
	 * see what the server actually sent.
	 */
	public String getLastRawError()
	{
		return lastError_;
	}
	
	/**
	 * Always throws. The prefix chooses the exception type and is stripped from the text. For
	 * example, "Authorization Error: no access" becomes an AUTHORIZATION exception whose message
	 * contains "no access". Any other text becomes an exception made from the message alone.
	 */
	private void handleErrorResponse(String message) throws FMEServerException
	{
		lastError_ = message;
		if (message.startsWith("Authentication Error: "))
		{
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.AUTHENTICATION, resourceHelper_.getMessageResourceString("QSInvalidRequest", new Object[] {
					message.substring("Authentication Error: ".length())})
					);
		}
		else if (message.startsWith("Authorization Error: "))
		{
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.AUTHORIZATION, resourceHelper_.getMessageResourceString("QSInvalidRequest", new Object[] {
					message.substring("Authorization Error: ".length())})
					);
		}
		else if (message.startsWith("Communication Error: "))
		{
			// A COMMUNICATION type reported by the server takes part in failover the same way a
			// local socket error does, because genericRequest checks only the exception type.
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSInvalidRequest", new Object[] {
					message.substring("Communication Error: ".length())})
					);
		}

		throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidRequest", new Object[] {message}));
	}
	
	//
	// transactJob request helper
	//
	private IFMEServerResponseMessage transactJobRequestHelper(IFMEServerRequestMessage requestMessage) throws FMEServerException
		{
		// Missing directive maps are replaced with empty ones, so the loops below always have
		// something to iterate.
		Map<String,Object> tmDirectives = requestMessage.getTMDirectives();
		Map<String,String> nmDirectives = requestMessage.getNMDirectives();
		if (tmDirectives == null)
		{
			tmDirectives = new Hashtable<String, Object>();
		}
		if (nmDirectives == null)
		{
			nmDirectives = new Hashtable<String, String>();
		}

		// A local listener is opened before the request is sent so that its port can be advertised
		// in the directives. After the server acknowledges the job, accept blocks until the server
		// connects back, and the single length-prefixed result message is read from that
		// connection, not from the main socket.
		ServerSocketChannel resultChannel = null;
		SocketChannel results = null;
		try
		{
			// create a ServerSocketChannel for results
			resultChannel = ServerSocketChannel.open();

			// bind the result socket to the requested or an available port
			Object resultPortObject = tmDirectives.get("requesterResultPort");
			if (resultPortObject != null)
			{
				// requesterResultPort must be an Integer object; a String such as "7000" is
				// rejected rather than parsed.
				if (!(resultPortObject instanceof Integer))
				{
					throw new FMEServerException(resourceHelper_.getMessageResourceString("QSWrongParameterType", new Object[] {"requesterResultPort", "Integer"}
					));
				}
			}
			Integer resultPort = (Integer)resultPortObject;
			// Without a requested port the listener binds port 0, which lets the operating system
			// pick a free port.
			InetSocketAddress listenOn =
				resultPort == null ?
					// choose an available port
					new InetSocketAddress(0) :
					new InetSocketAddress(resultPort.intValue());
			resultChannel.socket().bind(listenOn);

			// store port number in tmDirectives
			resultPort = resultChannel.socket().getLocalPort();
			// The port actually bound is read back and written over the directive, so a port-0
			// bind is advertised as the real port number.
			tmDirectives.put("requesterResultPort", resultPort);

			// store requester host in tmDirectives
			tmDirectives.put("requesterHost", InetAddress.getLocalHost().getHostName());

			// append each transactMonitoring directive
			for (Map.Entry<String, Object> tmDirectiveElement : tmDirectives.entrySet())
			{
				// Every transaction directive, including the added requesterResultPort and
				// requesterHost, is appended as a string field. Hashtable iteration fixes no
				// particular order.
				requestMessage.appendString(tmDirectiveElement.getKey(), String.valueOf(tmDirectiveElement.getValue()));
			}

			// append each notification directive (get server to format differently)
			for (Map.Entry<String, String> nmDirectiveElement : nmDirectives.entrySet())
			{
				// Every notification directive is sent under the same field name,
				// "notificationMsg", with the value "key:value". For example, {topic: done}
				// becomes notificationMsg "topic:done".
				requestMessage.appendString("notificationMsg", nmDirectiveElement.getKey() + ":" + nmDirectiveElement.getValue());
			}

			// send request to FME Server
			genericRequest(requestMessage).getJobID();

			// wait for connection from FME server on resultChannel
			results = resultChannel.accept();

			// receive the transactJob result
			String resultMessage = receiveMessage(results);

			// clean up the socket
			results.close();
			// The result channel is closed here and again in finally; closing an already closed
			// channel has no effect.
			resultChannel.close();
			
			return createResponseMessage(resultMessage);
		}
		catch (IOException ioex)
		{
			// IOExceptions from binding, the host lookup, accept or the result read are raised as
			// COMMUNICATION, so the enclosing genericRequest may fail over and retry.
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, ioex.getMessage());
		}
		finally
		{
			if (results != null)
			{
				try { results.close(); } catch (IOException e) { }
			}
			if (resultChannel != null)
			{
				try { resultChannel.close(); } catch (IOException e) { }
			}
		}
	}
	
	//
	// submitJob request helper
	//
	private IFMEServerResponseMessage submitJobRequestHelper(IFMEServerRequestMessage requestMessage) throws FMEServerException
	{
		// Sends the same directive fields as transactJob, but opens no callback listener, so the
		// reply to the request is the whole result.
		Map<String,Object> tmDirectives = requestMessage.getTMDirectives();
		Map<String,String> nmDirectives = requestMessage.getNMDirectives();
		if (tmDirectives == null)
		{
			tmDirectives = new Hashtable<String, Object>();
		}
		if (nmDirectives == null)
		{
			nmDirectives = new Hashtable<String, String>();
		}
		
		String requesterHost = null;
		try 
		{
			requesterHost = InetAddress.getLocalHost().getHostName();
		} 
		catch (UnknownHostException e) 
		{
			// If the local host name cannot be resolved, "Unknown" is sent instead of failing the
			// submission.
			requesterHost = "Unknown";
		}
		tmDirectives.put("requesterHost", requesterHost);
		
		// append each transactMonitoring directive
		for (Map.Entry<String, Object> tmDirectiveElement : tmDirectives.entrySet())
		{
			requestMessage.appendString(tmDirectiveElement.getKey(), String.valueOf(tmDirectiveElement.getValue()));
		}
		
		// append each notification directive (get server to format differently)
		for (Map.Entry<String, String> nmDirectiveElement : nmDirectives.entrySet())
		{
			requestMessage.appendString("notificationMsg", nmDirectiveElement.getKey() + ":" + nmDirectiveElement.getValue());
		}
		
		// Sent with the default request type, so the reply is parsed by genericRequestHelper.
		return genericRequest(requestMessage);
	}

	//
	// this exists because the fme server may return "false" on success
	// it may also return "ERROR\0" in the case of errors such as
	// "Authentication Error: Unknown repository"
	//
	private String falseResponseString()
	{
		// A synthetic reply that genericRequestHelper reads as status SUCCESS with the body
		// "false"; sendRequest returns it when the incoming file information cannot be used.
		return "SUCCESS\0false";
	}

	//
	// generic interpretation of request
	//
	private String sendRequest(IFMEServerRequestMessage requestMessage) throws FMEServerException
	{
		// The request goes out as one framed message: "APIVERSION=1", a NUL, then the serialized
		// request.
		StringBuilder request = new StringBuilder();
		request.append("APIVERSION=1\0");
		request.append(requestMessage.getSerializedRequest());
		
		// send the request
		sendMessage(socketChannel_, request.toString());

		// Without a file direction, the request is followed directly by reading the reply.
		IFMEServerRequestMessage.FileDirection fileDirection = requestMessage.getFileDirection();

		if (fileDirection != null)
		{
			if ((fileDirection == IFMEServerRequestMessage.FileDirection.SEND) && (requestMessage.getFile() != null))
			{
				// get the response containing "ready_to_transfer"
				receiveHandshake(socketChannel_);
				
				// For an upload, the server's ready handshake has already been consumed.
				// sendFileContents then sends the file info, waits for a second handshake and
				// streams the raw bytes.
				try
				{
					sendFileContents(socketChannel_, requestMessage.getFile(), FILE_TRANSFER_CHUNK_SIZE, requestMessage.getCRChecking());
				}
				catch (FMEServerException e)
				{
					// An integrity error on upload is raised only after the declared number of
					// bytes has gone out, so the exchange is still in step and the final reply is
					// read normally.
					if (e.getExceptionType() == FMEServerException.FMEServerExceptionType.FILE_INTEGRITY)
					{
						// A FILE_INTEGRITY exception is thrown after the expected number of bytes
						// has already been sent, so the upload is treated as complete.
					}
					else
					{
						throw e;
					}
				}
			}
			else if ((fileDirection == IFMEServerRequestMessage.FileDirection.RECEIVE) && (requestMessage.getFile() != null))
			{
				try
				{
					// A download returns false when the file info is malformed. In that case the
					// synthetic "false" reply is returned and no final server reply is read.
					if (!receiveFileContents(socketChannel_, requestMessage.getFile(), FILE_TRANSFER_CHUNK_SIZE, requestMessage.getCRChecking(), requestMessage.getHandleFileExceptions()))
					{
						return falseResponseString();
					}
				}
				catch (FMEServerException e)
				{
					// On a CRC mismatch the client still acknowledges and reads the server's next
					// message. If that message starts with ERROR, it is returned so that
					// genericRequestHelper raises the server's error; otherwise the integrity
					// exception propagates.
					if (e.getExceptionType() == FMEServerException.FMEServerExceptionType.FILE_INTEGRITY)
					{
						sendHandshake(socketChannel_);
						String msg = receiveMessage(socketChannel_);
						if (msg.startsWith("ERROR"))
						{
							return msg;
						}
					}
					throw e;
				}
				
				// After a successful download the client acknowledges, and only then does the
				// server's final reply arrive.
				sendHandshake(socketChannel_);
			}
			else if ((fileDirection == IFMEServerRequestMessage.FileDirection.SEND_STREAM) && (requestMessage.getInputStream() != null))
			{
				// get the response containing "ready_to_transfer"
				receiveHandshake(socketChannel_);
				
				// Streamed uploads send length-prefixed chunks ending with a -1 marker, unlike
				// file uploads, which send one declared length.
				sendFileStream(socketChannel_, requestMessage.getInputStream(), FILE_TRANSFER_CHUNK_SIZE);
			}
			else if ((fileDirection == IFMEServerRequestMessage.FileDirection.RECEIVE_STREAM) && (requestMessage.getOutputStream() != null))
			{
				// receiveFileStream returns true or throws, so a completed stream always goes on
				// to read the final reply.
				if (!receiveFileStream(socketChannel_, requestMessage.getOutputStream(), FILE_TRANSFER_CHUNK_SIZE))
					{
					return falseResponseString();
				}
			}
			else
			{
				// Raised when a direction is set but its file or stream is null; by this point the
				// request has already been written to the socket.
				throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidRequest", new Object[] {request.toString()}));
			}
		}
		
		// get the response
		return receiveMessage(socketChannel_);
	}

	//////////////////////////////////////////////////////////////
	// TCP/IP methods
	//////////////////////////////////////////////////////////////
	private void setupComms() throws FMEServerException
	{
		// Each member is created only while it is null, so repeated init calls during failover
		// keep the buffers and codec from the first call.
		try
		{
			if (msgLengthBuffer_ == null)
			{
				msgLengthBuffer_ = ByteBuffer.allocate(4);
			}
			
			if (byteBuf_ == null)
			{
				byteBuf_ = ByteBuffer.allocate(channelReadBufferSize_);
			}
			
			if (charBuf_ == null)
			{
				charBuf_ = CharBuffer.allocate(channelReadBufferSize_);
			}
			
			if (charset_ == null)
			{
				charset_ = Charset.forName(kCharsetName_);
			}
			
			if (decoder_ == null)
			{
				decoder_ = charset_.newDecoder();
			}
			
			if (encoder_ == null)
			{
				encoder_ = charset_.newEncoder();
			}
		}
		catch (Exception ex)
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSSetupCommsException"),ex);
		}
	}
	
	// connect using socket
	private void connect(String host, int port) throws FMEServerException
	{
		// Create socket if needed.
		if (socketChannel_ == null)
		{
			// A new socket is created only when the field is null. It gets a 3000 ms SO_TIMEOUT
			// and 131072-byte (128 KiB) send and receive buffers.
			try
			{
				socketChannel_ = SocketChannel.open();
				
				//normally this should be disabled, however if the fme server is down connect might never return.
				Socket clientSocket = socketChannel_.socket();
				clientSocket.setSoTimeout(3000);
				
				clientSocket.setSendBufferSize(131072);
				clientSocket.setReceiveBufferSize(131072);
			}
			catch (IOException ex)
			{
				throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSConnectionLost") + ex.getMessage());
			}
		}

		// Connect if needed.
		if (!socketChannel_.isConnected())
		{
			// Connecting is skipped when the channel is already connected, so calling connect
			// again on a live socket does nothing.
			try
			{
				InetSocketAddress fmeServer = new InetSocketAddress(host, port);
				// A channel from SocketChannel.open is in blocking mode, so connect normally
				// completes before returning true; a false result is followed by polling
				// finishConnect until it succeeds.
				if (!socketChannel_.connect(fmeServer))
				{
					while (!socketChannel_.finishConnect())
					{
						// Ideally, this should check connectionStatus every iteration
					}
				}
			}
			catch (Exception ex)
			{
				// Any failure, such as an unresolved name or a refused connection, is raised as
				// COMMUNICATION so that getConnectionToServer can move to the next host.
				throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSConnectionLost") + ex.getMessage());
			}
		}
	}
	
	public boolean receiveFileContents(SocketChannel socketChannel, File destFile, int chunkSize, boolean enableCRCChecking) throws FMEServerException
	{
		// Error replies in the file info are not intercepted here; an ERROR message is simply
		// reported as unusable file info.
		return receiveFileContents(socketChannel, destFile, chunkSize, enableCRCChecking, false);
	}
	
    /**
     * Protocol: read "fileLength=N\0fileCRC=C", acknowledge it, then copy N raw bytes from the
     * socket into destFile, checking CRC32 if requested. The method returns false only for
     * unusable file info, and with handleError an ERROR info message throws instead.
     */
    public boolean receiveFileContents(SocketChannel socketChannel, File destFile, int chunkSize, boolean enableCRCChecking, boolean handleError) throws FMEServerException
    {
		FMEFileInfoParms fileInfoParms = new FMEFileInfoParms();
		
		if (!receiveFileInfo(socketChannel, fileInfoParms, handleError))
		{
			return false;	// bad response in channel
		}
		
		sendHandshake(socketChannel);

		//////////////////////////////////////////////////////////////
		// Create compute CRC filter
		//////////////////////////////////////////////////////////////
		CheckedOutputStream destCRCStream = null;
		// With CRC checking on, the buffer sits above the checksum stream, so the CRC covers only
		// bytes that have been flushed through it; that is why the flush comes before the checksum
		// is read.
		BufferedOutputStream destFileStream;
		try
		{
			if (enableCRCChecking)
			{
				destCRCStream = new CheckedOutputStream(new FileOutputStream(destFile), new CRC32());
				destFileStream = new BufferedOutputStream(destCRCStream);
			}
			else
			{
				destFileStream = new BufferedOutputStream(new FileOutputStream(destFile));
			}
		}
		catch(java.io.FileNotFoundException e)
		{
			// A destination that cannot be opened becomes a plain exception, not COMMUNICATION, so
			// it does not trigger failover.
			throw new FMEServerException(e.getLocalizedMessage());
		}
		
		//////////////////////////////////////////////////////////////
		// Init properties for copying
		//////////////////////////////////////////////////////////////
		ByteBuffer byteBuffer = ByteBuffer.allocate(chunkSize);
		// The byte array mirrors one chunk of the buffer so it can be written to the file stream.
		byte[] byteArray = new byte[chunkSize];
		long totalBytesToBeWritten = fileInfoParms.getFileLength();
		long totalBytesWrittenSoFar = 0;

		//////////////////////////////////////////////////////////////
		// Read/Write bytes and update checksum
		//////////////////////////////////////////////////////////////
		try
		{
			// Copies until the declared length has been written. If the end of the stream arrives
			// first, the loop stops and the file is left shorter than declared.
			while (totalBytesWrittenSoFar < totalBytesToBeWritten)
			{
				byteBuffer.clear();

				// Retry until the channel yields data or reaches end of stream.
				int numBytesReadInCurrentChunk;
				// A read of zero bytes is retried; only a positive count or -1 for end of stream
				// leaves this loop.
				do
				{
					numBytesReadInCurrentChunk = socketChannel.read(byteBuffer);
				}
				while (numBytesReadInCurrentChunk == 0);

				if (numBytesReadInCurrentChunk == -1) {
					break;
				}

				byteBuffer.flip();
				byteBuffer.get(byteArray, 0, numBytesReadInCurrentChunk);

				destFileStream.write(byteArray, 0, numBytesReadInCurrentChunk);

				totalBytesWrittenSoFar += numBytesReadInCurrentChunk;
			}
			
			destFileStream.flush();
			
			if (enableCRCChecking)
			{
				// The CRC32 of the written bytes must equal the CRC announced by the sender. A
				// mismatch raises FILE_INTEGRITY, which sendRequest handles by asking the server
				// for its reply.
				long destFileCRC32 = destCRCStream.getChecksum().getValue();
				long sourceFileCRC32 = fileInfoParms.getFileCRC();
				if (destFileCRC32 != sourceFileCRC32)
				{
					throw new FMEServerException(FMEServerException.FMEServerExceptionType.FILE_INTEGRITY, "File creation failed during a publish or download operation."
						+ "The copied file " + destFile.getName() + " does not match the original (CRC check failed).");
				}
			}
			return true;
		}
		catch (IOException e)
		{
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSMessageReadFailed") + e.getMessage());
		}
		finally
		{
			// The destination stream is closed on every path, including after a CRC failure.
			IOUtils.closeQuietly(destFileStream);
		}
	}	
				
	public void sendFileContents(SocketChannel socketChannel, File sourceFile, int chunkSize, boolean enableCRCCompute) throws FMEServerException
	{
		////////////////////////////////////////////////////////////////////
		// Local variables
		////////////////////////////////////////////////////////////////////
		FileInputStream fileInputStream = null;
		
		
		try
		{
			//////////////////////////////////////////////////////////////
			// Open the file and compute its checksum
			//////////////////////////////////////////////////////////////
			fileInputStream = new FileInputStream(sourceFile);
			// The length and the CRC32, or 0 when checking is off, are taken from the file before
			// streaming; the stream overload then has to send exactly that many bytes.
			long fileLength = sourceFile.length();
			long fileCRC = enableCRCCompute ? FMERepository.computeCRC32(sourceFile, chunkSize) : 0;
		
			sendFileContents(socketChannel, fileInputStream, new FMEFileInfoParms(fileLength, fileCRC), chunkSize, enableCRCCompute);
		}
		catch (FileNotFoundException e)
		{
			throw new FMEServerException(e.getLocalizedMessage());
		}
		finally
		{
			//////////////////////////////////////////////////////////////
			// Close source file
			//////////////////////////////////////////////////////////////
			if (fileInputStream != null)
			{
				IOUtils.closeQuietly(fileInputStream);
			}
		}
	}

	/**
	 * Protocol: send the file info, wait for the ready handshake, then write exactly fileLength
	 * raw bytes with no framing. If the source turns out shorter or longer than declared, the
	 * output is still forced to that length.
	 */
	public void sendFileContents(SocketChannel socketChannel, InputStream inputStream, FMEFileInfoParms fileInfoParms, int chunkSize, boolean enableCRCCompute) throws FMEServerException
	{
		//////////////////////////////////////////////////////////////
		// Send file info and get response
		//////////////////////////////////////////////////////////////
		BufferedInputStream sourceFileStream = new BufferedInputStream(inputStream);
		long fileLength = fileInfoParms.getFileLength();
		long fileCRC = fileInfoParms.getFileCRC();
		sendFileInfo(socketChannel, String.valueOf(fileLength), String.valueOf(fileCRC));
		receiveHandshake(socketChannel);	
		
		byte[] byteArray = new byte[chunkSize];
		ByteBuffer byteBuffer = ByteBuffer.allocate(chunkSize);
		
		int numChunkBytesReadFromFile = 0;
		long remainingByteToWrite = fileLength;
		try
		{
			//////////////////////////////////////////////////////////////
			// Read/write bytes and handle file truncation/extension
			//////////////////////////////////////////////////////////////
			while (remainingByteToWrite > 0)
			{
				// Each read is capped at the bytes still owed. For example, with 10 bytes left and
				// a chunk size of 4096, at most 10 are read.
				numChunkBytesReadFromFile = sourceFileStream.read(byteArray, 0, Math.min(truncateLong(remainingByteToWrite), chunkSize));
				if (numChunkBytesReadFromFile != -1)
				{
					byteBuffer.clear();
					byteBuffer.put(byteArray, 0, numChunkBytesReadFromFile);
					byteBuffer.flip();
					
					int numChunkBytesWrittenSoFar = 0;
					// One channel write may not send the whole buffer, so writing repeats until
					// the chunk is fully sent.
					do
					{
						int numChunkBytesWritten = socketChannel.write(byteBuffer);							
						numChunkBytesWrittenSoFar += numChunkBytesWritten;
					} 
					while (numChunkBytesWrittenSoFar < numChunkBytesReadFromFile);
					
					remainingByteToWrite -= numChunkBytesReadFromFile;
				}
				else
				{
					// The source ended early. The rest of the declared length is sent as zero
					// bytes so the receiver still gets N bytes; for example, a 10000-byte
					// declaration with a 6000-byte file is followed by 4000 zeros.
					byteBuffer.clear();
					// A new array is all zeros; the old one still holds file data, which must not
					// be sent as padding.
					byteArray = new byte[chunkSize];
					while (remainingByteToWrite > 0)
					{
						int size = Math.min( truncateLong( remainingByteToWrite), chunkSize);
						byteBuffer.clear();
						byteBuffer.put(byteArray, 0, Math.min( truncateLong( remainingByteToWrite), size));
						byteBuffer.flip();
						
						while (byteBuffer.hasRemaining())
						{
							socketChannel.write(byteBuffer);
						}
						
						remainingByteToWrite -= size;
					}
					
					if (enableCRCCompute)
					{
						// Reported only when CRC checking is on; otherwise the padded upload
						// passes without comment.
						throw new FMEServerException(FMEServerException.FMEServerExceptionType.FILE_INTEGRITY, "The requested file was modified during transfer. The file was smaller than expected and was padded to complete transfer.");
					}
				}
			}
			
			// After N bytes, a one-byte read detects a file that grew. Any extra bytes are never
			// sent, and only CRC mode reports this.
			if (sourceFileStream.read() != -1)  // Check if there is any more contents in the source file.
			{
				if (enableCRCCompute)
				{
					throw new FMEServerException(FMEServerException.FMEServerExceptionType.FILE_INTEGRITY, "The requested file was modified during transfer. The file was bigger than expected and was truncated to complete transfer.");
				}
			}
		}
		catch (IOException e)
		{
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSMessageWriteFailed") + e.getMessage());
		}
		finally
		{
			// Closing the buffered wrapper also closes the InputStream it was given, including one
			// passed in by a caller.
			IOUtils.closeQuietly(sourceFileStream);
		}
	}	
	
	//////////////////////////////////////////////////////////////////////////////
	//
	//  Description:
	//   Converts a long down to an integer.
	//	 If the long is larger than the maximum int value, then it will be truncated.
	//
	//////////////////////////////////////////////////////////////////////////////
	private int truncateLong(long number)
	{
		// Caps a long at Integer.MAX_VALUE; for example, 5000000000 becomes 2147483647, which is
		// enough for comparing against an int chunk size.
		return number > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) number;
	}

	/**
	 * Reads frames made of a length int and a payload, writing each payload to outputStream. A
	 * length of -1 ends the stream, and a length of 0 is skipped. For example, 4096, then 4096
	 * bytes, then -1 copies one chunk and returns true.
	 */
	public boolean receiveFileStream(SocketChannel socketChannel, OutputStream outputStream, int chunkSize) throws FMEServerException 
	{
		try
		{
			while (true) 
			{
				int msgSize = readInt(socketChannel);
				if (msgSize == -1) 
				{
					outputStream.flush();
					return true;
				} 
				else if (msgSize > 0) 
				{
					// readMessage leaves the buffer positioned after the data, so it is flipped
					// before the bytes are copied out.
					ByteBuffer bb = readMessage(socketChannel,msgSize,chunkSize);
					bb.flip();
					int bbSize = bb.limit();
					byte data[] = new byte[bbSize];
					bb.get(data);
					outputStream.write(data);
				}
			}
		}
		catch (Exception e) 
		{
			// Every failure here, including one from the output stream, is reported as
			// COMMUNICATION, and outputStream is always closed.
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSMessageReadFailed") + e.getMessage());
		}
		finally
		{
			IOUtils.closeQuietly(outputStream);
		}
	}	
	
	/**
	 * Each chunk read from the input is sent as its own length-prefixed frame, and the -1 end
	 * marker that receiveFileStream waits for is written last.
	 */
	public void sendFileStream(SocketChannel socketChannel, InputStream inputStream, int chunkSize) throws FMEServerException 
	{
		byte[] byteArray = new byte[chunkSize];
		try 
		{
			while (true) 
			{
				int numChunkBytesReadFromFile = inputStream.read(byteArray, 0, byteArray.length);
				if (numChunkBytesReadFromFile == -1) {
					break; // no more data
				} 
				
				writeMessage(socketChannel, byteArray, 0, numChunkBytesReadFromFile);
			}
			writeInt(socketChannel, -1); // write out eof message
		} 
		catch (IOException e) 
		{
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSMessageWriteFailed") + e.getMessage());
		}
		finally
		{
			IOUtils.closeQuietly(inputStream);
		}
	}
	
	/**
	 * Writes a 4-byte big-endian int, which is the default ByteBuffer order, looping until all
	 * four bytes are sent.
	 */
	public void writeInt(SocketChannel channel, int msgNum) throws FMEServerException
	{
		try
		{
			ByteBuffer writeBuffer = ByteBuffer.allocate(4);
			writeBuffer.putInt(msgNum);
			writeBuffer.flip();
			int numChunkBytesWrittenSoFar = 0;
			int numBytesToWrite = 4;
			do 
			{
				int numChunkBytesWritten = channel.write(writeBuffer);
				numChunkBytesWrittenSoFar += numChunkBytesWritten;
			} while (numChunkBytesWrittenSoFar < numBytesToWrite);
		}
		catch (IOException ex) 
		{
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSMessageWriteFailed") + ex.getMessage());
		}
	}
	
	/**
	 * Loops until four bytes arrive. If the stream ends first, an IOException is raised as
	 * COMMUNICATION instead of returning a partial value.
	 */
	public int readInt(SocketChannel channel) throws FMEServerException
	{
		try
		{
			ByteBuffer msgLengthBuffer = ByteBuffer.allocate(4);
			long totalBytesRead = 0;
			int bytesRead;
			do
			{
				bytesRead = channel.read(msgLengthBuffer);
				totalBytesRead += bytesRead;
			}
			while (bytesRead >= 0 && totalBytesRead < 4);
			
			if (bytesRead < 0)
			{
				throw new IOException();
			}
			
			msgLengthBuffer.flip();
			
			return msgLengthBuffer.getInt();
		}
		catch (IOException ex)
		{
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSMessageWriteFailed") + ex.getMessage());
		}
	}
	
	/**
	 * Uses the configured channel read buffer size as the chunk size.
	 */
	public ByteBuffer readMessage(SocketChannel channel, int msgSize) throws FMEServerException
	{
		return readMessage(channel, msgSize, channelReadBufferSize_);
	}

	/**
	 * Reads exactly msgSize bytes in pieces of at most chunkSize. For example, msgSize 10000 with
	 * chunk 4096 reads 4096, 4096, then a buffer shrunk to 1808. It returns a msgSize buffer
	 * positioned at its end, so callers must flip it.
	 */
	public ByteBuffer readMessage(SocketChannel channel, int msgSize, int chunkSize) throws FMEServerException
	{
		try
		{
			// The buffer is never larger than the message, so for a message of 0 bytes the loop is
			// skipped and an empty buffer is returned.
			ByteBuffer byteBuf = (msgSize > chunkSize) ? ByteBuffer.allocate(chunkSize) : ByteBuffer.allocate(msgSize);
			byteBuf.clear();
			// accumulate only what actually arrives on the channel
			ByteArrayOutputStream msgBytes = new ByteArrayOutputStream(byteBuf.capacity());

			int totalBytesRead = 0;
			while (totalBytesRead < msgSize)
			{
				int bytesRead;
				int chunkBytesRead = 0;
				// Fills the current buffer up to its limit, or stops at end of stream.
				do
				{
					bytesRead = channel.read(byteBuf);
					chunkBytesRead += bytesRead;
				}
				while (bytesRead >= 0 && chunkBytesRead < byteBuf.limit());
				
				// If the stream ends early, the loop is abandoned and the length check below
				// reports it.
				if (bytesRead == -1)
				{
					break;
				}
				
				byteBuf.flip();
				
				msgBytes.write(byteBuf.array(), 0, chunkBytesRead);
				totalBytesRead += chunkBytesRead;
				byteBuf.clear();
				int bytesLeft = msgSize - totalBytesRead;
				// The last piece gets a buffer sized to the bytes left, so the read does not
				// consume bytes that belong to the next frame.
				if (bytesLeft > 0 && bytesLeft < byteBuf.limit())
				{
					byteBuf = ByteBuffer.allocate(bytesLeft);
				}
			}
			// A short read caused by end of stream ends up here as QSInvalidMessageLength.
			if (totalBytesRead != msgSize)
			{
				throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidMessageLength"));
			}
			// The returned buffer is still in write mode, with its position at msgSize.
			ByteBuffer msgBuf = ByteBuffer.allocate(msgSize);
			msgBuf.put(msgBytes.toByteArray());
			return msgBuf;
		}
		catch (CharacterCodingException ex)
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSMessageDecodeFailed"), ex);
		}
		catch (IOException ex)
		{
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSMessageReadFailed") + ex.getMessage());
		}
		catch (Exception ex)
		{
			throw new FMEServerException(ex);
		}
	}
	
	/**
	 * Builds the whole frame, a 4-byte length then msgSize bytes from msg starting at msgOffset,
	 * in one buffer and writes it until all msgSize + 4 bytes have gone out.
	 */
	public void writeMessage(SocketChannel channel, byte msg [], int msgOffset, int msgSize) throws FMEServerException
	{
		try
		{
			ByteBuffer writeBuffer = ByteBuffer.allocate(msgSize + 4);
			writeBuffer.putInt(msgSize);
			writeBuffer.put(msg, msgOffset, msgSize);
			writeBuffer.flip();
			int numChunkBytesWrittenSoFar = 0;
			int numBytesToWrite = msgSize + 4;

			do 
			{
				int numChunkBytesWritten = channel.write(writeBuffer);
				numChunkBytesWrittenSoFar += numChunkBytesWritten;
			} while (numChunkBytesWrittenSoFar < numBytesToWrite);
		}
		catch (IOException ex) 
		{
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSMessageWriteFailed") + ex.getMessage());
		}
	}
	
	public void sendMessage(String message) throws FMEServerException
	{
		// Uses the connected socket; connect must have succeeded first.
		sendMessage(socketChannel_, message);
	}
	
	public void sendMessage(SocketChannel channel, String message) throws FMEServerException
	{
		try
		{
			// The length prefix counts UTF-8 bytes, not characters; for example, a message "é" is
			// sent with the length 2. The encoder from setupComms must already exist.
			ByteBuffer reqBuffer = encoder_.encode(CharBuffer.wrap(message));
			int msgSize = reqBuffer.limit();
			ByteBuffer writeBuffer = ByteBuffer.allocate(msgSize + 4);
			writeBuffer.putInt(msgSize);
			writeBuffer.put(reqBuffer);
			writeBuffer.flip();
			channel.write(writeBuffer);
		}
		catch (IOException ex) 
		{
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSMessageWriteFailed") + ex.getMessage());
		}
	}
	
	public String receiveMessage() throws FMEServerException
	{
		// Reads from the connected socket, so connect must have succeeded first.
		return receiveMessage(socketChannel_);
	}
	
	/**
	 * Reads one framed message: a 4-byte length, then that many bytes, decoded to text chunk by
	 * chunk through byteBuf_ and charBuf_ so that the character buffer never overflows. The total
	 * bytes read are checked against the declared length.
	 */
	public String receiveMessage(SocketChannel channel) throws FMEServerException
	{
		StringBuilder response = new StringBuilder();

		try
		{
			msgLengthBuffer_.clear();
			long totalBytesRead = 0;
			int bytesRead;

			//
			// get response length
			//
			do
			{
				bytesRead = channel.read(msgLengthBuffer_);
				totalBytesRead += bytesRead;
			}
			while ((bytesRead >= 0) && (totalBytesRead < 4));
			
			if (bytesRead < 0)
			{
				throw new IOException();
			}
			
			msgLengthBuffer_.flip();
			int responseLength = msgLengthBuffer_.getInt();

			//
			// drop malformed or unmappable input instead of failing
			//
			decoder_.onMalformedInput(CodingErrorAction.IGNORE);
			// With IGNORE, malformed or unmappable bytes are dropped silently instead of raising
			// CharacterCodingException.
			decoder_.onUnmappableCharacter(CodingErrorAction.IGNORE);
			// The decoder is shared between messages, so it is reset to clear any state left by
			// the previous decode.
			decoder_.reset();
			
			byteBuf_.clear();
			charBuf_.clear();

			//
			// decode the response chunk by chunk
			// (otherwise, charBuf could run out of space)
			//
			for (totalBytesRead = 0; totalBytesRead < responseLength; totalBytesRead += bytesRead)
			{
				// A zero-byte read is retried; an end of stream leaves the loop, and the length
				// check then fails.
				do
				{
					bytesRead = channel.read(byteBuf_);
				}
				while (bytesRead == 0);
				
				if (bytesRead == -1)
				{
					break;	// error, shouldn't happen
				}
				
				byteBuf_.flip();

				// endOfInput is false, so a multi-byte character split across reads stays in
				// byteBuf_. compact then moves those bytes to the front for the next read; for
				// example, two bytes of a three-byte character wait for the third.
				decoder_.decode(byteBuf_, charBuf_, false);

				charBuf_.flip();
				response.append(charBuf_);

				charBuf_.clear();
				byteBuf_.compact();
			}

			// Leftover bytes are decoded with endOfInput true and the decoder is flushed; under
			// IGNORE, an incomplete sequence is dropped.
			if (byteBuf_.position() > 0)
			{
				byteBuf_.flip();
				decoder_.decode(byteBuf_, charBuf_, true);
				decoder_.flush(charBuf_);
				charBuf_.flip();

				response.append(charBuf_);
			}
			
			// A stream that ended mid-message leaves the counts unequal and raises
			// QSInvalidMessageLength.
			if (totalBytesRead != responseLength)
			{
				throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidMessageLength"));
			}
		}
		catch (CharacterCodingException ex)
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSMessageDecodeFailed"), ex);
		} 
		catch (IOException ex)
		{
			throw new FMEServerException(FMEServerException.FMEServerExceptionType.COMMUNICATION, resourceHelper_.getMessageResourceString("QSMessageReadFailed") + ex.getMessage());
		}
		
		return response.toString();
	}
	
	public void receiveHandshake(SocketChannel channel) throws FMEServerException
	{
		// Accepts only "SUCCESS\0ready_to_transfer", compared case-sensitively. Any other two-part
		// reply is passed to handleErrorResponse, which always throws, even when the status is
		// SUCCESS; a reply without a NUL raises QSInvalidMessageLength.
		String response = receiveMessage(channel);
		
		String[] responseParts = response.split("\0", 2);

		if (responseParts.length == 2)
		{
			//Handshake message consists of 2 tokens
			String status = responseParts[0];
			String message = responseParts[1];
			if (!status.equals("SUCCESS") || !message.equals("ready_to_transfer"))
			{
				handleErrorResponse(message);
			}
		}
		else
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidMessageLength"));
		}
	}
	
	public void sendHandshake(SocketChannel channel) throws FMEServerException
	{
		// The same text that receiveHandshake expects from the server, so both sides use one
		// token.
		sendMessage(channel, "SUCCESS" + "\0" + "ready_to_transfer");
	}
	
	public boolean receiveFileInfo(SocketChannel channel, FMEFileInfoParms fileInfoParms, boolean handleError) throws FMEServerException
	{
		// Expects "fileLength=N\0fileCRC=C", for example "fileLength=1024\0fileCRC=305419896",
		// which gives 1024 and 305419896. The prefixes are skipped by length and not checked by
		// text. A missing NUL, a part that is too short or a non-numeric value returns false.
		String fileInfo = receiveMessage(channel);
		
		String[] fileInfoParts = fileInfo.split("\0", 2);

		if (fileInfoParts.length == 2)
		{
			//File info message consists of two parts "fileLength" and "fileCRC"
			
			if (handleError && "ERROR".equalsIgnoreCase(fileInfoParts[0]))
			{
				handleErrorResponse(fileInfoParts[1]);
			}
			
			String fileLengthStr = fileInfoParts[0];
			if (fileLengthStr.length() < "fileLength=".length())
			{
				return false;
			}
			
			String fileCRCStr = fileInfoParts[1];
			if (fileCRCStr.length() < "fileCRC=".length())
			{
				return false;
			}
			
			fileLengthStr = fileLengthStr.substring("fileLength=".length(), fileLengthStr.length());
			fileCRCStr = fileCRCStr.substring("fileCRC=".length(), fileCRCStr.length());
			
			try
			{
				fileInfoParms.setFileLength(Long.parseLong(fileLengthStr));
				fileInfoParms.setFileCRC(Long.parseLong(fileCRCStr));
				
				return true;
			}
			catch (NumberFormatException ex)
			{
				return false;
			}
		}
		
		return false;
	}
	
	public void sendFileInfo(SocketChannel channel, String fileLength, String fileCRC) throws FMEServerException
	{
		// Builds the file info message that receiveFileInfo parses, with the length and CRC fields
		// separated by a NUL.
		String fileInfo = new StringBuilder().append("fileLength=").append(fileLength).append("\0")
											 .append("fileCRC=").append(fileCRC).toString();
		
		sendMessage(channel, fileInfo);
	}
	
	//////////////////////////////////////////////////////////////
	// IFMEServerChannel interface methods
	//////////////////////////////////////////////////////////////
	public IFMEIdentity getIdentity()
	{
		// Null before a successful SERVER_SESSION_INIT and in connect-only mode.
		return identity_;	// can be null
	}

	public IFMEServerConnectionInfo getServerConnectionInfo()
	{
		// Holds whichever host failover last selected, because failover rewrites the host in this
		// object.
		return connectionInfo_;	// can be null
	}
}
