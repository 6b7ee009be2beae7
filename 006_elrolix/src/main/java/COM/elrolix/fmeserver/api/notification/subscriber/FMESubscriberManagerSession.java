/*
 * Runs one subscriber session against the notification server. init registers the plugin over a
 * short connection, takes a transaction port from the reply, then opens a second connection on
 * that port and blocks reading requests. Each request is a type, then a NUL character, then an XML
 * body. The body is parsed into a config, notification or subscription, passed to the listener,
 * and the listener's status is sent back as SUCCESS or ERROR with its message. The transaction
 * channel is the state shared by the loop, sendResponse and disconnect. A SHUTDOWN request or any
 * failure in the loop closes the channel and clears the field.
 */
package COM.elrolix.fmeserver.api.notification.subscriber;

import COM.elrolix.fmeserver.api.FMEServerConnectionInfo;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.FMEServerResourceHelper;
import COM.elrolix.fmeserver.api.FMEServerTCPIPChannel;
import COM.elrolix.fmeserver.api.IFMEServerConnectionInfo;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMEServerRequestMessage;
import COM.elrolix.fmeserver.api.IFMEServerResponseMessage;
import COM.elrolix.fmeserver.api.notification.FMENotification;
import COM.elrolix.fmeserver.api.notification.FMESubscription;
import COM.elrolix.fmeserver.api.notification.IFMENotification;
import COM.elrolix.fmeserver.api.notification.IFMESubscription;
import COM.elrolix.utility.i18n.FMEResourceUtil;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class FMESubscriberManagerSession implements IFMESubscriberManagerSession, IFMEServerMessageConstants
{
    /**
     * Transaction connection of the running session. It is set only once the transaction channel
     * has been opened, and cleared by disconnect when the loop ends; init skips all work while it
     * is set.
     */
    private FMEServerTCPIPChannel       channel_        = null;
    /**
     * The resource helper and locale are built on the first init call and kept, so CLIENT_LOCALE
     * and RESOURCE_PATHS in the directives of later calls are ignored.
     */
    private FMEServerResourceHelper     resourceHelper_ = null;
    private Locale                      locale_         = null;

    public FMESubscriberManagerSession()
    {
    }

    /**
     * Blocks the calling thread for the whole session. It returns only after a SHUTDOWN request
     * has been answered, or throws after closing the channel when a request fails.
     */
    @Override
    public void init(
                     IFMESubscriberManagerConnectionInfo connectionInfo,
                     IFMESubscriberPluginInfo subscriberPluginInfo,
                     IFMESubscriberListener listener,
                     Map<String, String> directives) throws FMEServerException
    {
        // Initialize locale and resource helper (if not already done).
        if (locale_ == null)
        {
            String localeString = null;

            if (directives != null) localeString = directives.get("CLIENT_LOCALE");

            locale_ = FMEResourceUtil.getLocale(localeString);
        }

        if (resourceHelper_ == null)
        {
            String resourcePaths = null;

            if (directives != null) resourcePaths = directives.get("RESOURCE_PATHS");

            resourceHelper_ = new FMEServerResourceHelper(locale_, resourcePaths);
        }

        // This check comes after the resource helper is built because the error text is looked up
        // through it.
        if (listener == null)
        {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object []{"listener", listener}));
        }

        // Do we already have a channel?
        if (channel_ == null)
        {
            // When a channel is already held, init skips everything from here on and returns at
            // once, so a second call on an object with a running session does not register again.
            FMEServerTCPIPChannel registrationChannel = new FMEServerTCPIPChannel(resourceHelper_);

            Map<String, String> serverConnectionInfoDirectives = null;
            IFMEServerConnectionInfo serverConnectionInfo = new FMEServerConnectionInfo(
                                                                                        connectionInfo.getHost(),
                                                                                        connectionInfo.getPort(),
                                                                                        connectionInfo.getToken(),
                                                                                        serverConnectionInfoDirectives);

            // The same directive map is passed to both the registration channel and the
            // transaction channel.
            Map<String, String> channelDirectives = new Hashtable<String, String>();

            channelDirectives.put("ONLY_CONNECT", "true");

            // Assigned inside the try. If any step there throws, the exception leaves init after
            // the finally block, so the code after it runs only with a reply in hand.
            IFMEServerResponseMessage registrationResponseMsg;
            try
            {
            registrationChannel.init(serverConnectionInfo, channelDirectives);

            FMESubscriberRegistration subscriberReg = new FMESubscriberRegistration(
                                                                                    subscriberPluginInfo.getName(),
                                                                                    subscriberPluginInfo.getHost(),
                                                                                    connectionInfo.getToken());

            IFMEServerRequestMessage registrationRequest = registrationChannel.createRequestMessage("REGISTRATION");

            registrationRequest.appendSubscriberRegistration("registrationObject", subscriberReg);

            registrationResponseMsg = registrationChannel.genericRequest(registrationRequest);
            }
            finally
            {
            // The registration connection is closed once the reply is in hand, or on failure.
            // Only the transaction port is taken from it.
            registrationChannel.disconnect();
            }

            registrationChannel = null;

            // Only the transaction port is taken from the reply; host and token are reused from
            // the caller's connection info.
            FMESubscriberRegistrationResponse registrationResponse = registrationResponseMsg.getSubscriberRegistrationResponse();

            int transactionPort = registrationResponse.getTransactionPort();

            Map<String, String> transactionConnectionInfoDirectives = null;
            IFMEServerConnectionInfo transactionConnectionInfo = new FMEServerConnectionInfo(
                                                                                             connectionInfo.getHost(),
                                                                                             transactionPort,
                                                                                             connectionInfo.getToken(),
                                                                                             transactionConnectionInfoDirectives);

            FMEServerTCPIPChannel transactionChannel = new FMEServerTCPIPChannel(resourceHelper_);

            // If this throws, channel_ has not been set yet, so the loop's clean-up does not run
            // and a later init starts again from registration.
            transactionChannel.init(transactionConnectionInfo, channelDirectives);
            channel_ = transactionChannel;

            try
            {
                // Listen for incoming request messages from the server.
                while (true)
                {
                    String message = channel_.receiveMessage();

                    String[] requestParts = getMessageParms(message);

                    if (requestParts.length == 0) throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]
                                                                               {"requestParts.length", requestParts.length}));

                    // A type that matches none of the branches below gets no reply, and the loop
                    // goes on to read the next message.
                    String requestType = requestParts[0];
                    // A body exists only when the split gave two parts; for a bare type such as
                    // SHUTDOWN it becomes the empty string.
                    String requestMsg = (requestParts.length == 2) ? requestParts[1] : "";

                    // Notify listener which request was received.
                    if (requestType.equalsIgnoreCase("STARTUP"))
                    {
                        // Type names match regardless of case. STARTUP and CONFIGURE both carry a
                        // subscriber config as the root element. A missing or malformed body makes
                        // parseXml throw, and the catch below then ends the session.
                        Document xmlDoc = null;
                        try
                        {
                            xmlDoc = parseXml(requestMsg);
                        }
                        catch (DocumentException e)
                        {
                            throw new FMEServerException(e);
                        }
                        FMESubscriberConfig subscriberConfig = FMESubscriberConfig.getSubscriberConfigFromNode(xmlDoc.getRootElement());
                        sendResponse(listener.onStartup(subscriberConfig));
                    }
                    else if (requestType.equalsIgnoreCase("NOTIFICATION"))
                    {
                        Document xmlDoc = null;
                        try
                        {
                            xmlDoc = parseXml(requestMsg);
                        }
                        catch (DocumentException e)
                        {
                            throw new FMEServerException(e);
                        }
                        // A NOTIFICATION body is read as a notification from the root element.
                        IFMENotification notification = FMENotification.getNotificationFromNode(xmlDoc.getRootElement());
                        sendResponse(listener.onNotification(notification));
                    }
                    else if (requestType.equalsIgnoreCase("CONFIGURE"))
                    {
                        Document xmlDoc = null;
                        try
                        {
                            xmlDoc = parseXml(requestMsg);
                        }
                        catch (DocumentException e)
                        {
                            throw new FMEServerException(e);
                        }
                        FMESubscriberConfig subscriberConfig = FMESubscriberConfig.getSubscriberConfigFromNode(xmlDoc.getRootElement());
                        sendResponse(listener.onConfigure(subscriberConfig));
                    }
                    else if (requestType.equalsIgnoreCase("TEST"))
                    {
                        Document xmlDoc = null;
                        try
                        {
                            xmlDoc = parseXml(requestMsg);
                        }
                        catch (DocumentException e)
                        {
                            throw new FMEServerException(e);
                        }
                        // A TEST body holds a subscription instead of a config.
                        IFMESubscription subscription = FMESubscription.getSubscriptionFromNode(xmlDoc.getRootElement());
                        sendResponse(listener.onTest(subscription));
                    }
                    else if (requestType.equalsIgnoreCase("SHUTDOWN"))
                    {
                        // SHUTDOWN needs no body. The reply must be sent before disconnect,
                        // because sendResponse writes through channel_ and disconnect sets it to
                        // null.
                        sendResponse(listener.onShutdown());

                        // End the session.
                        disconnect();

                        // Return control to the caller.
                        return;
                    }
                }
            }
            catch (FMEServerException e)
            {
                // End the session.
                disconnect();

                // The channel is closed before the error leaves init, and disconnect clears
                // channel_, so a later init can register again. The caught exception is wrapped in
                // a new FMEServerException.
                throw new FMEServerException(e);
            }
            catch (RuntimeException e)
            {
                // End the session.
                disconnect();

                // Runtime failures, including those thrown from listener callbacks, close the
                // session the same way but are rethrown unchanged.
                throw e;
            }
        }
    }

    // Parses a request body without resolving external entities.
    private Document parseXml(String text) throws DocumentException
    {
        // A fresh reader is built on each call. The resolver hands back empty input for every
        // public or system id, so a document that declares an external DTD or entity still parses,
        // with that content read as empty.
        SAXReader reader = new SAXReader();

        reader.setEntityResolver(new EntityResolver()
        {
            public InputSource resolveEntity(String publicId, String systemId)
            {
                return new InputSource(new StringReader(""));
            }
        });

        return reader.read(new StringReader(text));
    }

    /**
     * Any status other than ERROR is reported as SUCCESS. The reply is the word, a NUL character,
     * then the message. For example, ERROR with message "bad" goes out as ERROR, NUL, bad. A null
     * message is sent as the text null, by string concatenation.
     */
    private void sendResponse(FMESubscriberStatus status) throws FMEServerException
    {
        if (status.getStatus() == FMESubscriberStatus.Status.ERROR)
        {
            channel_.sendMessage("ERROR\0" + status.getMessage());
        }
        else
        {
            channel_.sendMessage("SUCCESS\0" + status.getMessage());
        }
    }

    private String[] getMessageParms(String message)
    {
        // The limit of 2 splits only at the first NUL, so any further NUL characters stay inside
        // the body.
        String[] messageParms = message.split("\0", 2);

        return messageParms;
    }

    @Override
    public IFMESubscriberManagerConnectionInfo createSubscriberManagerConnectionInfo(String host, int port, String token)
    {
        return new FMESubscriberManagerConnectionInfo(host, port, token);
    }

    @Override
    public IFMESubscriberPluginInfo createSubscriberInfo(String name, String host)
    {
        return new FMESubscriberPluginInfo(name, host);
    }

    /**
     * Does nothing when no channel is held. Clearing the field afterwards is what lets the next
     * init open a new session.
     */
    private void disconnect() throws FMEServerException
    {
        if (channel_ != null)
        {
            channel_.disconnect();

            channel_ = null;
        }
    }

}
