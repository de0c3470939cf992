/*
 * Keeps a screen name; processPrediction logs the predicted event and button text at info level.
 */
package suggestions

import android.util.Log

class ViewClickListener(val screenName: String) {
    companion object {
        fun processPrediction(event: String, buttonText: String, dense: FloatArray) {
            Log.i("ViewClickListener", "Predicted $event for \"$buttonText\"")
        }
    }
}
