/*
 * Declares an unchecked exception with no fields, message or code of its own.
 */
package link.qingzhou.wxphone.error;

public class CrossException extends RuntimeException {
}
