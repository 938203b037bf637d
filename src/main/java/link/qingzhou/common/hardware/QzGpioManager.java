package link.qingzhou.common.hardware;

/**
 * Opens GPIO pins of a board.
 */
public interface QzGpioManager {
    /** Null when the pin can't be opened. */
    QzGpio open(int pin);
}
