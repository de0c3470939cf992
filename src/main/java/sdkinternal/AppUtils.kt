/*
 * Reads the app's display label from its ApplicationInfo; null without a Context.
 */
package sdkinternal

import android.content.Context

object AppUtils {
    fun getAppName(context: Context?): String? =
        context?.run { applicationInfo.loadLabel(packageManager).toString() }
}
