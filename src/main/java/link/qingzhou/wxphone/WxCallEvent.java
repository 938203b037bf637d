/*
 * Immutable holder for a single in-call flag set at construction.
 */
package link.qingzhou.wxphone;

public class WxCallEvent {
    private boolean isInCall;

    public WxCallEvent(boolean isInCall) {
        this.isInCall = isInCall;
    }

    public boolean isInCall() {
        return isInCall;
    }
}
