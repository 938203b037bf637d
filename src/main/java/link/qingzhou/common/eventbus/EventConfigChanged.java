package link.qingzhou.common.eventbus;

/**
 * Posted by DeviceConfigV2 after every config change.
 */
public class EventConfigChanged {
}
