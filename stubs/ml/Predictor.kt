// Stand-in for the on-device model runner, whose models come from a server that can't be had:
// each row's event is picked from its text with a small keyword table.
package ml

object Predictor {
    enum class Task { MTML_APP_EVENT_PREDICTION }

    private val keywords = listOf(
        "buy" to "purchase",
        "checkout" to "purchase",
        "cart" to "add_to_cart",
        "sign up" to "complete_registration",
        "search" to "search",
    )

    /** One event per row, "other" where no keyword matches; null when given no rows. */
    fun predict(task: Task, dense: Array<FloatArray>, texts: Array<String>): Array<String>? {
        if (texts.isEmpty()) return null
        return Array(texts.size) { row -> keywords.firstOrNull { it.first in texts[row] }?.second ?: "other" }
    }
}
