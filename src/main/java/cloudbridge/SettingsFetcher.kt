package cloudbridge

import org.json.JSONObject
import sdk.ApiRequest

object SettingsFetcher {
    /** The cloud-bridge settings last fetched, for the program to read. */
    var settings: JSONObject? = null
}

class SettingsCallback : ApiRequest.Callback {
    override fun onCompleted(response: JSONObject) {
        SettingsFetcher.settings = response
    }
}
