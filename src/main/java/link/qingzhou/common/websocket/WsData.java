package link.qingzhou.common.websocket;

import java.util.UUID;

/**
 * A message between the device and the access-control manager: optId says what it is, uuid pairs a
 * request with its reply.
 */
public class WsData {
    public String optId;
    public String data;
    public String uuid;

    public static WsData create() {
        WsData wsData = new WsData();
        wsData.uuid = UUID.randomUUID().toString();
        return wsData;
    }
}
