package COM.elrolix.fmeserver.plugin.websocket;

/**
 * Shared by the WebSocket client and its handlers, which use no constants of their own yet.
 */
public interface IFMEWebSocketClientConstants {
}
