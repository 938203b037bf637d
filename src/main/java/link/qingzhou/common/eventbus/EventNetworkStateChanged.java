package link.qingzhou.common.eventbus;

/**
 * Network state from NetworkStateMonitor: 0 when disconnected, 99 and above when connected.
 */
public class EventNetworkStateChanged {
    private int state;

    public EventNetworkStateChanged(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
