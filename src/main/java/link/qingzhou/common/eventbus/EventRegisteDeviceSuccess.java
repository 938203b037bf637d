package link.qingzhou.common.eventbus;

/**
 * Posted when the device record has been saved to the backend from the settings screen.
 */
public class EventRegisteDeviceSuccess {
}
