/*
 * Turns a throwable into its full stack trace text.
 */
package errors

object ErrorText {
    fun stackTraceOf(t: Throwable) = t.stackTraceToString()
}
