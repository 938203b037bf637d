package link.qingzhou.common.eventbus;

/**
 * The IoT connection went online or offline.
 */
public class EventIotOnlineState {
    public boolean online;

    public EventIotOnlineState(boolean online) {
        this.online = online;
    }
}
