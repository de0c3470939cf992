/*
 * Caches app settings per application id, fetching them with a blocking request when they are
 * absent or a requery is forced.
 */
package sdkinternal

import sdk.ApiRequest
import sdk.HttpMethod

object AppSettingsManager {
    class AppSettings(val restrictions: String?)

    private val held = HashMap<String?, AppSettings>()

    /** Held settings unless [forceRequery]; else they are fetched from "/<applicationId>" and held. */
    fun queryAppSettings(applicationId: String?, forceRequery: Boolean): AppSettings? {
        if (!forceRequery) held[applicationId]?.let { return it }
        var settings: AppSettings? = null
        /**
         * execute runs this callback before returning; a null or missing "restrictions" gives
         * null, and a throwing request caches nothing.
         */
        ApiRequest(null, "/$applicationId", null, HttpMethod.GET, {
            settings = AppSettings(if (it.isNull("restrictions")) null else it.getString("restrictions"))
        }, 0).execute()
        return settings?.also { held[applicationId] = it }
    }

    fun clear() = held.clear()
}
