/*
 * Opens one WebSocket stream per publication and closes them on reconfigure or shutdown.
 * onConfigure closes the previous clients, reconfigures, and opens one FMEWebSocketClient per
 * publication, keeping only those whose open succeeded. onShutdown closes them. Both methods are
 * synchronized, so clients_ is never rebuilt and cleared at once. Relaying happens inside each
 * client, not in onRelay, which does nothing.
 */
package COM.elrolix.fmeserver.plugin.websocket;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.relay.IFMEPublication;
import COM.elrolix.fmeserver.api.relay.IFMERelay;
import COM.elrolix.fmeserver.api.relay.publisher.FMEPublisherStatus;
import COM.elrolix.fmeserver.api.relay.publisher.IFMEPublisherConfig;
import COM.elrolix.fmeserver.api.relay.publisher.IFMEPublisherListener;
import COM.elrolix.fmeserver.plugin.FMEPublisherPluginBase;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The WebSocket publisher plug-in: one FMEWebSocketClient per publication opens the publication's
 * stream (properties ws_url and ws_stream_id) and its FMEWebSocketPublisherClientHandler relays each
 * text message to the publication's assigned topics; a stream that cannot be opened is reported as
 * the publication's failure. Started by the server with the path of its properties file.
 */
public class WebSocketPublisherPlugin extends FMEPublisherPluginBase implements IFMEPublisherListener
{
    /**
     * Only clients whose open() succeeded are added, so closeClients closes exactly those.
     */
    private List<FMEWebSocketClient> clients_ = new ArrayList<FMEWebSocketClient>();

    public static void main(String[] args) throws FMEServerException
    {
        WebSocketPublisherPlugin plugin = new WebSocketPublisherPlugin();
        plugin.init(args, plugin);
    }

    @Override
    public FMEPublisherStatus onStartup(IFMEPublisherConfig config)
    {
        return onConfigure(config);
    }

    @Override
    public synchronized FMEPublisherStatus onConfigure(IFMEPublisherConfig config)
    {
        // The old clients are closed before configure(config), so each reconfigure starts from an
        // empty list.
        closeClients();
        configure(config);
        for (IFMEPublication publication : publicationDict_.values())
        {
            Map<String,String> properties = getProperties(publication.getPropertyAccessor());
            // URI.create throws IllegalArgumentException for a ws_url that is not a valid URI, and
            // NullPointerException when the property is missing. Neither is caught here. The
            // assigned topics are handed over when the client is created.
            FMEWebSocketClient client = new FMEWebSocketClient(messageLogger_, URI.create(properties.get("ws_url")),
                    properties.get("ws_stream_id"), this, publication.getName(), publication.getAssignedTopics());
            try
            {
                client.open();
                clients_.add(client);
            }
            catch (FMEWebSocketException e)
            {
                // A failed open is logged and reported for that publication. The loop goes on to
                // the next publication, and the method still returns SUCCESS.
                messageLogger_.error(e.getLocalizedMessage());
                submitFailureNotification(publication.getName(), e.getLocalizedMessage());
            }
        }
        return new FMEPublisherStatus(FMEPublisherStatus.Status.SUCCESS, "");
    }

    @Override
    public FMEPublisherStatus onRelay(IFMERelay relay)
    {
        return new FMEPublisherStatus(FMEPublisherStatus.Status.SUCCESS, "");
    }

    @Override
    public FMEPublisherStatus onTest(IFMEPublication publication)
    {
        return new FMEPublisherStatus(FMEPublisherStatus.Status.SUCCESS, "");
    }

    @Override
    public synchronized FMEPublisherStatus onShutdown()
    {
        closeClients();
        return new FMEPublisherStatus(FMEPublisherStatus.Status.SUCCESS, "");
    }

    private void closeClients()
    {
        for (FMEWebSocketClient client : clients_)
        {
            client.close();
        }
        // The list is emptied after the closes, so a later call does not close the same clients
        // again.
        clients_.clear();
    }
}
