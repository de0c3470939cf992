package sdk

import android.content.Context

enum class HttpMethod { GET }

enum class LoggingBehavior { APP_EVENTS }

object Sdk {
    private var applicationId: String? = null
    private var applicationContext: Context? = null

    /** Base address of the SDK's server; set by the program, or by the system property sdk.server. */
    var serverAddress: String? = System.getProperty("sdk.server")
    val loggingBehaviors = HashSet<LoggingBehavior>()

    fun initialize(context: Context?, applicationId: String?) {
        applicationContext = context
        this.applicationId = applicationId
    }

    fun getApplicationId() = applicationId

    fun getApplicationContext() = applicationContext

    fun isLoggingBehaviorEnabled(behavior: LoggingBehavior) = behavior in loggingBehaviors
}
