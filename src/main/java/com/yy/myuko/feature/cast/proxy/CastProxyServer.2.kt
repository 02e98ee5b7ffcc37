package com.yy.myuko.feature.cast.proxy

import io.ktor.client.HttpClient
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

class CastProxyServer {

    private lateinit var connectionLimits: ConnectionLimits

    private var upstreamSocketTimeoutMillis = 0L

    private var downstreamWriteTimeoutMillis = 0L

    private val entries = mutableMapOf<String, ProxyEntry>()

    private val registryMutex = Mutex()

    class RequestHeadersTooLargeException : Exception()

    @OptIn(ExperimentalUuidApi::class)
    private fun generateUniqueToken(map: Map<String, ProxyEntry>): String {
        // Random UUIDs without dashes (32 hex characters), drawn again until the token is not
        // already a key in the map.
        return generateSequence { Uuid.random().toString().replace("-", "") }
            .first { it !in map }
    }

    private suspend fun handleConnection(client: HttpClient, socket: Socket, connectionId: Long) {
        val input = socket.openReadChannel()
        val output = socket.openWriteChannel(autoFlush = false)
        val request = try {
            // Reading the request head is time-limited, so a client that stalls before finishing
            // its headers gets 408 instead of holding the connection.
            withTimeout(connectionLimits.requestHeaderTimeoutMillis) {
                input.readProxyRequest()
            }
        } catch (_: TimeoutCancellationException) {
            output.respondText(HttpStatusCode.RequestTimeout)
            return
        } catch (_: RequestHeadersTooLargeException) {
            output.respondText(requestHeaderFieldsTooLargeStatus)
            return
        } ?: return
        if (request.method != "GET" && request.method != "HEAD") {
            output.respondText(HttpStatusCode.MethodNotAllowed)
            return
        }

        // Only targets of the form /cast/{token} are served
        val (_, token) = request.target.substringBefore('?').trim('/').split('/')
            .takeIf { it.size == 2 && it[0] == "cast" }
            ?: run {
                output.respondText(HttpStatusCode.NotFound)
                return
            }
        // The entry is read and touchDerivedToken is called inside the same registryMutex lock,
        // and only when the token exists.
        val entry = registryMutex.withLock {
            entries[token]
                ?.also { touchDerivedToken(token) }
        }
            ?: run {
                output.respondText(HttpStatusCode.NotFound)
                return
            }

        val isHead = request.method == "HEAD"
        val requestRange = request.headers["range"]
        val hostHeader = request.headers["host"]
        val downstream = DownstreamResponse(output, downstreamWriteTimeoutMillis)
        // Entries with a localSource are served locally; all others are fetched upstream through
        // client.
        if (entry.localSource != null) {
            serveLocalRequest(entry, isHead, requestRange, hostHeader, connectionId, downstream)
        } else {
            proxyRequest(client, entry, isHead, requestRange, hostHeader, connectionId, downstream)
        }
    }

    private fun isDeclaredPlaylistUrl(url: String): Boolean {
        val path = Url(url).encodedPath
        return path.endsWith(".m3u8") || path.endsWith(".m3u")
    }

    /**
     * Query and fragment are cut off first, so "/live/index.m3u8?sig=1" counts as a playlist.
     */
    private fun isM3u8ContentFromPath(path: String, contentType: String): Boolean {
        return contentType.contains("mpegurl") ||
                path.substringBefore('?')
                    .substringBefore('#')
                    .endsWith(".m3u8") ||
                path.substringBefore('?')
                .substringBefore('#')
                .endsWith(".m3u")
    }

}
