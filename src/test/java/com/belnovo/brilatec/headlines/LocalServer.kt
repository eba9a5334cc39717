/*
 * Serves fixed pages from an in-process JDK HttpServer bound to the loopback address, for tests
 * that need real HTTP fetches.
 */
package com.belnovo.brilatec.headlines

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** An HTTP server on 127.0.0.1 that answers each path with its (content type, body). */
class LocalServer(private val pages: Map<String, Pair<String, String>>) : AutoCloseable {
    /**
     * Port 0 lets the system pick a free port; url reads the bound port back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val page = pages[exchange.requestURI.path]
            val bytes = (page?.second ?: "not found").toByteArray()
            exchange.responseHeaders.add("Content-Type", page?.first ?: "text/plain")
            // A length of 0 would switch the JDK server to chunked encoding, which cannot happen
            // here, because every body is non-empty.
            exchange.sendResponseHeaders(if (page == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /**
     * Stops the server at once, with no wait for open exchanges.
     */
    override fun close() = server.stop(0)
}
