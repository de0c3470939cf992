package sdk

import android.os.Bundle
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** A request to the SDK's server; [flags] is a bit set the caller passes through unchanged. */
class ApiRequest(
    val accessToken: String?,
    val graphPath: String,
    val parameters: Bundle?,
    val httpMethod: HttpMethod,
    val callback: Callback?,
    val flags: Int,
) {
    fun interface Callback {
        fun onCompleted(response: JSONObject)
    }

    /** Blocks until the server answers; a failed connection throws, a body that isn't JSON throws JSONException. */
    fun execute() {
        val connection = URL(Sdk.serverAddress + graphPath).openConnection() as HttpURLConnection
        connection.requestMethod = httpMethod.name
        val body = connection.inputStream.bufferedReader().use { it.readText() }
        callback?.onCompleted(JSONObject(body))
    }
}
