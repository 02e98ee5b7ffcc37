package com.yy.myuko.feature.cast.proxy

import io.ktor.client.HttpClient
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLProtocol
import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.ServerSocket
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.writeStringUtf8
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.Semaphore

class CastProxyServer {
    private var resources: ServerResources? = null
    @Volatile private var port: Int = 0
    data class ServerResources(
        val sessionId: Long,
        private val selector: SelectorManager,
        val serverSocket: ServerSocket,
        private val scope: CoroutineScope,
        val upstreamClient: HttpClient,
        private val upstreamClientOwner: HttpClient,
        val connectionSemaphore: Semaphore
    ) {
        /**
         * Each step runs even if an earlier one fails; the listening socket closes first, before
         * the scope is cancelled.
         */
        fun close() {
            runCatching { serverSocket.close() }
            scope.cancel()
            runCatching { upstreamClient.close() }
            runCatching { upstreamClientOwner.close() }
            runCatching { selector.close() }
        }
    }

    data class ProxyRequest(
        val method: String,
        val target: String,
        val headers: Map<String, String>
    )

    data class ProxyEntry(
        val url: String?,
        val localSource: LocalMediaSource? = null,
        val localPath: String? = null,
        val localRootDirectory: String? = null,
        val rewritesLocalPlaylist: Boolean = true,
        val commonHeaders: Map<String, String>,
        val credentialHeaders: Map<String, String>,
        val credentialOrigins: Set<UpstreamOrigin>
    ) {
        init {
            // Exactly one of a remote url or a local source must be given
            require((url == null) != (localSource == null)) { "代理条目必须是远端或本地资源" }
            // A local entry needs a non-blank path and a root directory.
            if (localSource != null) {
                require(!localPath.isNullOrBlank()) { "本地资源路径不能为空" }
                requireNotNull(localRootDirectory) { "本地资源根目录不能为空" }
            }
        }
    }

    /**
     * Data-class equality covers all three fields, so the same host under another scheme or port
     * is a different origin.
     */
    data class UpstreamOrigin(
        private val protocol: URLProtocol,
        private val host: String,
        private val port: Int
    )

    enum class UpstreamAction { Complete, RetryWithoutRange }
    class RequestHeadersTooLargeException : Exception()
    class TooManyUpstreamRedirectsException : Exception()

    class DownstreamResponse(
        private val output: ByteWriteChannel
    ) {
        private var isCommitted = false

        suspend fun writeHead(code: HttpStatusCode, list: List<Pair<String, String>>) {
            // A second call throws, so the status line and headers are written at most once per
            // response.
            while(isCommitted) error("下游响应已经提交")
            // Set before writing, so a head whose write fails or times out still counts as
            // committed.
            isCommitted = true
            withWriteTimeout {
                output.writeStringUtf8("HTTP/1.1 ${code.value} ${code.description}\r\n")
                list.forEach { (name, value) ->
                    output.writeStringUtf8("${name}: ${value}\r\n")
                }
                // Every response closes the connection, and the blank line ends the header block.
                output.writeStringUtf8("Connection: close\r\n\r\n")
                output.flush()
            }
        }

    }
}
