package link.qingzhou.common.eventbus;

/**
 * A card number read by a reader; device names the reader it came from.
 */
public class EventRfidCodeReaded {
    private String code;
    private String device;

    public EventRfidCodeReaded(String code) {
        this(code, null);
    }

    public EventRfidCodeReaded(String code, String device) {
        this.code = code;
        this.device = device;
    }

    public String getCode() {
        return code;
    }
}
