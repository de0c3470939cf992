package suggestions

object PredictionHistory {
    /** The latest predicted event of each view path. */
    val predictions = HashMap<String, String>()

    fun addPrediction(pathID: String, event: String) {
        predictions[pathID] = event
    }
}
