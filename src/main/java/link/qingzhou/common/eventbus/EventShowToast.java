package link.qingzhou.common.eventbus;

/**
 * A message for the application to show as a toast on the main thread.
 */
public class EventShowToast {
    private String msg;

    public EventShowToast(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
