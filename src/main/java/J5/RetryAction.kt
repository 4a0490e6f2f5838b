/*
 * A fun interface, so Kotlin callers can pass a lambda for retry.
 */
package J5

fun interface RetryAction {
    fun retry()
}
