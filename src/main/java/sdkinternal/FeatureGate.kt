/*
 * Declares a callback receiving whether a feature gate is enabled.
 */
package sdkinternal

class FeatureGate {
    interface Callback {
        fun onCompleted(enabled: Boolean)
    }
}
