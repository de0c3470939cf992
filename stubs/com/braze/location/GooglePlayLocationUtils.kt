// Stand-in for the location library, which can't be had here: it logs the location failure.
package com.braze.location

import android.util.Log

object GooglePlayLocationUtils {
    fun a(e: Exception) {
        Log.w("GooglePlayLocationUtils", "Location request failed", e)
    }
}
