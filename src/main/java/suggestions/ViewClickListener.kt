package suggestions

import android.util.Log

class ViewClickListener(val screenName: String) {
    companion object {
        /** Path ids of the views being watched. */
        val observed = HashSet<String>()

        fun processPrediction(event: String, buttonText: String, dense: FloatArray) {
            Log.i("ViewClickListener", "Predicted $event for \"$buttonText\"")
        }
    }
}
