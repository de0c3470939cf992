/*
 * Declares a cancellation listener interface with a single onCancel callback.
 */
package cancellation

class CancellationToken {
    interface Listener {
        fun onCancel()
    }
}
