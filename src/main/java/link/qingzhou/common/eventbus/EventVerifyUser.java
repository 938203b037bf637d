package link.qingzhou.common.eventbus;

/**
 * Asks the main screen to start a face verification.
 */
public class EventVerifyUser {
}
