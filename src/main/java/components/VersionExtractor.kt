/*
 * A contract that derives a version string, or null, from a Context.
 */
package components

import android.content.Context

interface VersionExtractor {
    fun extract(context: Context): String?
}
