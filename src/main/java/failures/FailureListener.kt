/*
 * A callback contract receiving the exception of a failed operation.
 */
package failures

interface FailureListener {
    fun onFailure(e: Exception)
}
