/*
 * Runs a publisher's side of its conversation with the server. init first registers over a
 * short-lived connection to learn a transaction port, then opens a second connection on that port
 * and blocks in a loop reading requests. Each request is a type and an optional XML body separated
 * by a NUL character. The body is parsed into a config, relay or publication and passed to the
 * matching listener callback, and the returned status is written back as the reply. The loop ends
 * on SHUTDOWN or on an exception; either way the transaction channel is disconnected and cleared,
 * so a later init call registers again.
 */
package COM.elrolix.fmeserver.api.relay.publisher;

import COM.elrolix.fmeserver.api.FMEServerConnectionInfo;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.FMEServerResourceHelper;
import COM.elrolix.fmeserver.api.FMEServerTCPIPChannel;
import COM.elrolix.fmeserver.api.IFMEServerConnectionInfo;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMEServerRequestMessage;
import COM.elrolix.fmeserver.api.IFMEServerResponseMessage;
import COM.elrolix.fmeserver.api.relay.FMEPublication;
import COM.elrolix.fmeserver.api.relay.FMERelay;
import COM.elrolix.fmeserver.api.relay.IFMEPublication;
import COM.elrolix.fmeserver.api.relay.IFMERelay;
import COM.elrolix.utility.i18n.FMEResourceUtil;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FMEPublisherManagerSession implements IFMEPublisherManagerSession, IFMEServerMessageConstants {

	/**
	 * Transaction channel, set only while init is serving requests; init skips registration and
	 * the request loop entirely while it is non-null.
	 */
	private FMEServerTCPIPChannel						channel_					= null;
	/**
	 * The locale and resource helper are built on the first init and reused by later calls, so
	 * directives passed to later calls do not change them.
	 */
	private FMEServerResourceHelper resourceHelper_	= null;
	private Locale											locale_									= null;
	
	public FMEPublisherManagerSession() {
		
	}

	@Override
	public void init(final IFMEPublisherManagerConnectionInfo connectionInfo, final IFMEPublisherPluginInfo publisherPluginInfo, final IFMEPublisherListener listener, final Map<String, String> directives) throws FMEServerException {
		
		if ( locale_ == null ) {
			String localeString = null;
			if ( directives != null ) {
				localeString = directives.get( "CLIENT_LOCALE" );
			}
			locale_ = FMEResourceUtil.getLocale(localeString);
		}
		
		if ( resourceHelper_ == null ) {
			String resourcePaths = null;
			if ( directives != null ) {
				resourcePaths = directives.get( "RESOURCE_PATHS" );
			}
			
			resourceHelper_ = new FMEServerResourceHelper(locale_, resourcePaths);	
		}	
			
		// Checked only after the resource helper exists, because building the error message needs
		// it.
		if ( listener == null ) {
			throw new FMEServerException( resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "listener", listener } ));
		}
		
		if ( channel_ == null ) {
			FMEServerTCPIPChannel registrationChannel = new FMEServerTCPIPChannel(resourceHelper_);
			Map<String, String> serverConnectionInfoDirectives = null;
		
			IFMEServerConnectionInfo serverConnectionInfo = new FMEServerConnectionInfo(connectionInfo.getHost(), connectionInfo.getPort(), connectionInfo.getToken(), serverConnectionInfoDirectives);
			
			Map<String, String> channelDirectives = new Hashtable<String, String>();
			
			// The same directive map is reused when the transaction channel is initialised below.
			channelDirectives.put("ONLY_CONNECT", "true");

			registrationChannel.init(serverConnectionInfo, channelDirectives);
			
			// We need to do 'registration handshake' with the server to get the transaction port and then we can build the real server channel to get all the requests from the server
			FMEPublisherRegistration publisherReg = new FMEPublisherRegistration(publisherPluginInfo.getName(), publisherPluginInfo.getHost(), connectionInfo.getToken());
			
			IFMEServerRequestMessage registrationRequest = registrationChannel.createRequestMessage("REGISTRATION");
			registrationRequest.appendPublisherRegistration("registrationObject", publisherReg);
			
			IFMEServerResponseMessage registrationResponseMsg = null;
			try {
				registrationResponseMsg = registrationChannel.genericRequest(registrationRequest);
			} finally {
				// Disconnected in finally so the registration connection is closed whether or not
				// the request throws; a failure leaves init before any transaction channel is
				// opened.
				registrationChannel.disconnect();
			}
			registrationChannel = null;
			
			FMEPublisherRegistrationResponse registrationResponse = registrationResponseMsg.getPublisherRegistrationResponse();
			
			// Only the port differs between the two connections; host and token come from the
			// caller's connection info.
			int transactionPort = registrationResponse.getTransactionPort();
			
			Map<String, String> transactionConnectionInfoDirectives = null;
			IFMEServerConnectionInfo transactionConnectionInfo = new FMEServerConnectionInfo(connectionInfo.getHost(), transactionPort, connectionInfo.getToken(), transactionConnectionInfoDirectives);
			
			FMEServerTCPIPChannel transactionChannel = new FMEServerTCPIPChannel(resourceHelper_);
			
			transactionChannel.init(transactionConnectionInfo, channelDirectives);
			// Stored before the loop because sendResponse and disconnect both work through this
			// field.
			channel_ = transactionChannel;
	
			try {
				// Blocks on each message; init returns only after a SHUTDOWN request has been
				// answered, and otherwise leaves by throwing.
				while(true) {
					String message = channel_.receiveMessage();
	
					// For example, "RELAY\0<xml/>" gives the type RELAY and the body "<xml/>"; a
					// message without a NUL yields only the type, and the body becomes the empty
					// string.
					String[] requestParts = getMessageParms(message);
					
					if ( requestParts.length == 0 ) {
						throw new FMEServerException( resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "requestParts.length", requestParts.length } ));
					}
					String requestType = requestParts[0];
					String requestMsg = requestParts.length == 2 ? requestParts[1] : "" ;
	
					// Type matching ignores case; a type that matches no branch is skipped without
					// any reply, and the loop reads the next message.
					if ( requestType.equalsIgnoreCase( "STARTUP" ) ) {
						Document xmlDoc = null;
						try {
							xmlDoc = parseXml( requestMsg );
						} catch (DocumentException e) {
							// XML parse failures are wrapped so the outer catch disconnects and
							// rethrows them the same way as channel errors.
							throw new FMEServerException(e);
						}
						FMEPublisherConfig publisherConfig = FMEPublisherConfig.getPublisherConfigFromNode( xmlDoc.getRootElement() );
						sendResponse( listener.onStartup(publisherConfig) );
					}
					else if ( requestType.equalsIgnoreCase( "CONFIGURE" ) ) {
						Document xmlDoc = null;
						try {
							xmlDoc = parseXml( requestMsg );
						} catch (DocumentException e) {
							throw new FMEServerException(e);
						}
						FMEPublisherConfig publisherConfig = FMEPublisherConfig.getPublisherConfigFromNode( xmlDoc.getRootElement() );
						sendResponse( listener.onConfigure(publisherConfig) );					
					}
					else if ( requestType.equalsIgnoreCase( "RELAY" ) ) {
						Document xmlDoc = null;
						try {
							xmlDoc = parseXml( requestMsg );
						} catch (DocumentException e) {
							throw new FMEServerException(e);
						}
						IFMERelay relay = FMERelay.getRelayFromNode(xmlDoc.getRootElement());
						sendResponse(listener.onRelay(relay));
					}
					else if ( requestType.equalsIgnoreCase( "TEST" ) ) {
						Document xmlDoc = null;
						try {
							xmlDoc = parseXml( requestMsg );
						} catch (DocumentException e) {
							throw new FMEServerException(e);
						}
						IFMEPublication publication = FMEPublication.getPublicationFromNode(xmlDoc.getRootElement());
						sendResponse(listener.onTest(publication));
					}
					else if ( requestType.equalsIgnoreCase( "SHUTDOWN" ) ) {
						// The reply is sent before disconnecting, and the return leaves init
						// without passing through the catch blocks.
						sendResponse( listener.onShutdown() );
						disconnect();
						return;
					}
				}
				
			} catch (FMEServerException e) {
				// A server error disconnects first and is rethrown wrapped in a new
				// FMEServerException; runtime exceptions, such as one thrown by a listener
				// callback, are rethrown unchanged after disconnecting.
				disconnect();
				throw new FMEServerException(e);
			} catch (RuntimeException e) {
				disconnect();
				throw e;
			}
		}
	}

	// parses a request body without resolving external entities or DTDs
	private static Document parseXml(String text) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// If the parser rejects one of these features, the parse fails rather than going ahead
			// with that feature still on.
			throw new DocumentException(e);
		}
		return reader.read(new InputSource(new StringReader(text)));
	}

	private void sendResponse(FMEPublisherStatus status) throws FMEServerException {
		// Any status other than ERROR is reported as SUCCESS; for example, a SUCCESS status with
		// the message "done" is sent as "SUCCESS\0done".
		if (status.getStatus() == FMEPublisherStatus.Status.ERROR) {
			channel_.sendMessage("ERROR\0" + status.getMessage());
		}
		else {
			channel_.sendMessage("SUCCESS\0" + status.getMessage());
		}		
	}
	
	private String[] getMessageParms(String message) {
		// The limit of 2 splits only at the first NUL, so any later NUL characters stay inside the
		// body.
		String[] messageParms = message.split("\0", 2);
		return messageParms;
	}

	@Override
	public IFMEPublisherManagerConnectionInfo createPublisherManagerConnectionInfo(String host, int port, String token) {
		return new FMEPublisherConnectionInfo(host, port, token);
	}
	
	@Override
	public IFMEPublisherPluginInfo createPublisherInfo(String name, String host) {
		return new FMEPublisherPluginInfo(name, host);
	}
	
	private void disconnect() throws FMEServerException {
		// Does nothing when already disconnected; clearing the field lets the next init register
		// and connect again.
		if ( channel_ != null ) {
			channel_.disconnect();
			channel_ = null;
		}
	}
	
}
