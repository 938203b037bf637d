/*
 * Declares an empty class; an instance holds nothing but its type.
 */
package link.qingzhou.common.eventbus;

public class EventOnInputting {
}
