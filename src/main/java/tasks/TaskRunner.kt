/*
 * Declares an error callback that may receive a null exception.
 */
package tasks

class TaskRunner {
    interface ErrorListener {
        fun onError(exception: Exception?)
    }
}
