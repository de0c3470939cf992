/*
 * Declares a result interface that receives an error code, message and details.
 */
package channel

class MethodBridge {
    interface Result {
        fun error(code: String?, message: String?, details: Any?)
    }
}
