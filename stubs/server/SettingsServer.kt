// Stand-in for the SDK's settings server, which can't be had here: an HTTP server on 127.0.0.1 that
// serves, for each path, the JSON text its starter gave it, and 404 for any other path.
package server

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class SettingsServer(bodies: Map<String, String>) : AutoCloseable {
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = bodies[exchange.requestURI.path]?.toByteArray()
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }

    /** The address to give Sdk.serverAddress. */
    val address = "http://127.0.0.1:${http.address.port}"

    override fun close() = http.stop(0)
}
