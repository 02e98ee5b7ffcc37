package com.yy.myuko.business.videodownload

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** A tiny HTTP server on 127.0.0.1 serving fixed bodies by path (Range requests get 206). */
class LocalHttpServer(private val routes: Map<String, ByteArray>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val hits = ConcurrentHashMap<String, AtomicInteger>()

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // The count goes up before the route lookup, so requests that end in 404 are counted
            // too.
            hits.getOrPut(path) { AtomicInteger() }.incrementAndGet()
            val body = routes[path]
            if (body == null) {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
                return@createContext
            }
            val range = exchange.requestHeaders.getFirst("Range")
            if (range != null && range.startsWith("bytes=")) {
                val start = range.removePrefix("bytes=").substringBefore('-').toInt()
                // An open or too large end is clamped to the last index. For a 2000-byte body,
                // bytes=1200- yields 1200-1999, an 800-byte part.
                val end = range.substringAfter('-').toIntOrNull()?.coerceAtMost(body.size - 1) ?: (body.size - 1)
                val part = body.copyOfRange(start, end + 1)
                exchange.responseHeaders.add("Content-Range", "bytes $start-$end/${body.size}")
                exchange.sendResponseHeaders(206, part.size.toLong())
                exchange.responseBody.use { it.write(part) }
            } else {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }
        server.start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    fun hitCount(path: String) = hits[path]?.get() ?: 0

    override fun close() = server.stop(0)
}
