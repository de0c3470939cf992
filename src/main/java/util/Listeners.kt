/*
 * Event and consumer callbacks, each taking one nullable value.
 */
package util

object Listeners {
    interface Event {
        fun invoke(input: Any?)
    }
}

interface Consumer {
    fun accept(item: Any?)
}
