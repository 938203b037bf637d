/*
 * Declares an empty class, so an instance carries no data beyond its type.
 */
package link.qingzhou.common.eventbus;

public class EventToHome {
}
