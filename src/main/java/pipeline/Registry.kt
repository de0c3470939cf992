package pipeline

object Registry {
    object Limits {
        val count = 0
    }

    class Entry(val code: Int)
}
