/*
 * Declares an empty class with no fields or methods to carry data.
 */
package link.qingzhou.common.eventbus;

public class EventShowDialog {
}
