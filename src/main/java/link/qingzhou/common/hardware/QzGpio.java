package link.qingzhou.common.hardware;

/**
 * One GPIO pin used as an output.
 */
public interface QzGpio {
    void init();

    void setValue(int value);
}
