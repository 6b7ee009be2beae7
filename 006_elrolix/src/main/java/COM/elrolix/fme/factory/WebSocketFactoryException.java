package COM.elrolix.fme.factory;

/**
 * Thrown by WebSocketFactory once it has logged an error, to stop the translation.
 */
public class WebSocketFactoryException extends Exception
{
    public WebSocketFactoryException()
    {
    }
}
