/*
 * Declares an empty class with no fields; only its type carries meaning.
 */
package link.qingzhou.common.eventbus;

public class EventVerifyUserInit {
}
