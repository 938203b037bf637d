package link.qingzhou.common.eventbus;

/**
 * Posted when the system clock has been set.
 */
public class EventSystemTimeChanged {
}
