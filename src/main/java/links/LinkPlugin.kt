package links

object LinkPlugin {
    val initialUri: String? = null
}
