package guard

import android.util.Log

/** Disables a class or instance once it has thrown, so that guarded code skips it from then on. */
object CrashGuard {
    val disabled = HashSet<Any>()

    fun isDisabled(o: Any) = o in disabled

    fun report(o: Any, t: Throwable) {
        disabled.add(o)
        Log.e("CrashGuard", "Disabled $o", t)
    }
}
