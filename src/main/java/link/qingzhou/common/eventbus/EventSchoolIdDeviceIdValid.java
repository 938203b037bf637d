package link.qingzhou.common.eventbus;

/**
 * Posted once the device's school has been fetched and cached.
 */
public class EventSchoolIdDeviceIdValid {
}
