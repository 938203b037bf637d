package link.qingzhou.common.websocket;

/**
 * Requests to the access-control manager over the websocket.
 */
public class WsHttpWorker {
    public interface Callback {
        void onSuccess(String data);

        void onFail(String msg);
    }
}
