package suggestions

import org.json.JSONObject

object FeatureExtractor {
    /**
     * Null when [viewData] holds no "view"; else the view's number of child views, the length of
     * its text, and 1 when it is clickable (0 when not).
     */
    fun getDenseFeatures(appName: String, viewData: JSONObject): FloatArray? {
        val view = viewData.optJSONObject("view") ?: return null
        return floatArrayOf(
            (view.optJSONArray("childviews")?.length() ?: 0).toFloat(),
            view.optString("text").length.toFloat(),
            if (view.optBoolean("clickable")) 1f else 0f
        )
    }

    fun getTextFeature(buttonText: String, screenName: String, appName: String) =
        "$buttonText | $screenName | $appName".lowercase()
}
