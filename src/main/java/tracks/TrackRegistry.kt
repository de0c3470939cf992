package tracks

object TrackRegistry {
    val defaults: List<Any> = emptyList()
}
