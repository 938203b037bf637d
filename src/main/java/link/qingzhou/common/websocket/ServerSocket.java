/*
 * Binds a websocket server to the given port on all interfaces. It forwards each text message and
 * each closed connection to the shared ServerManager. Open and start events do nothing, and errors
 * are only printed.
 */
package link.qingzhou.common.websocket;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;

/**
 * The websocket server the access-control manager connects to; ServerManager handles what comes.
 */
public class ServerSocket extends WebSocketServer {
    private final ServerManager serverManager;

    public ServerSocket(ServerManager serverManager, int port) {
        super(new InetSocketAddress(port));
        this.serverManager = serverManager;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        // Tells ServerManager to drop the connection, whether the client or the server closed it.
        serverManager.UserLeave(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        serverManager.onMessage(conn, message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }
}
