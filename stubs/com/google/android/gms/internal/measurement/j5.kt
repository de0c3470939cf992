// Stand-in for the library's secret-key access token, which no registry serves under this name.
package com.google.android.gms.internal.measurement

object j5 {
    val b = Any()
}
