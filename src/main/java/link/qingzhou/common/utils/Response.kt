/*
 * Pairs a success value with a mutable body, printed as a tuple.
 */
package link.qingzhou.common.utils

data class Response<A, B>(val isSuccess: A, var body: B) {
    override fun toString(): String {
        return "($isSuccess, $body)"
    }
}
