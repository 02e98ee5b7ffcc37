package com.yy.myuko.feature.cast.proxy

import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.plugins.timeout
import io.ktor.client.request.prepareRequest
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.request
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.network.sockets.ServerSocket
import io.ktor.utils.io.cancel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.CancellationException

// Maximum number of upstream redirects followed for a single request.
private const val MAX_UPSTREAM_REDIRECTS = 10

class CastProxyServer(
    private val upstreamUrlProblem: (String?) -> String? = { null },
    private val createUpstreamClient: () -> HttpClient = {
        HttpClient {
            // Redirects are followed by hand so that each hop is checked by validateUpstreamUrl
            // and credential headers are gated per origin.
            followRedirects = false
            install(HttpTimeout) {
                connectTimeoutMillis = 10_000L
                socketTimeoutMillis = 15_000L
            }
            install(HttpCookies) {
                storage = AcceptAllCookiesStorage()
            }
        }
    },
) {
    private var activeSessionId = 0L
    private var resources: ServerResources? = null
    private val proxyLogger = Logger.withTag("CastProxy")
    private val registryMutex = Mutex()
    private val lifecycleMutex = Mutex()
    private val entries = mutableMapOf<String, ProxyEntry>()
    private val entryTokens = mutableMapOf<ProxyEntry, String>()
    private val rootTokens = mutableSetOf<String>()
    private val derivedAccessOrder = LinkedHashSet<String>()
    private var maxDerivedEntries = 128
    private var upstreamSocketTimeoutMillis = 90_000L
    private var connectionLimits = ConnectionLimits()
    private var downstreamWriteTimeoutMillis = 15_000L
    private var nextSessionId = 0L

    @Volatile
    private var port = 0

    // When connectionLimits is null, transientSocketTimeoutMillis becomes the request header
    // timeout and downstreamWriteTimeoutMillis the response write timeout. A given
    // connectionLimits ignores both, though both are still checked.
    internal constructor(
        upstreamClientFactory: () -> HttpClient,
        upstreamUrlProblem: (String?) -> String?,
        maxDerivedEntries: Int = 128,
        upstreamSocketTimeoutMillis: Long = 90_000L,
        transientSocketTimeoutMillis: Long = 30_000L,
        connectionLimits: ConnectionLimits? = null,
        downstreamWriteTimeoutMillis: Long = 15_000L,
    ) : this(upstreamUrlProblem, upstreamClientFactory) {
        require(maxDerivedEntries > 0) { "maxDerivedEntries 必须大于 0" }
        require(upstreamSocketTimeoutMillis > 0) { "upstreamSocketTimeoutMillis 必须大于 0" }
        require(transientSocketTimeoutMillis > 0) { "transientSocketTimeoutMillis 必须大于 0" }
        require(downstreamWriteTimeoutMillis > 0) { "downstreamWriteTimeoutMillis 必须大于 0" }
        this.maxDerivedEntries = maxDerivedEntries
        this.upstreamSocketTimeoutMillis = upstreamSocketTimeoutMillis
        this.connectionLimits = connectionLimits ?: ConnectionLimits.from(
            requestHeaderTimeoutMillis = transientSocketTimeoutMillis,
            responseWriteTimeoutMillis = downstreamWriteTimeoutMillis,
        )
        this.downstreamWriteTimeoutMillis = downstreamWriteTimeoutMillis
    }

    data class ProxyEntry(
        val url: String?,
        val commonHeaders: Map<String, String>,
        val credentialHeaders: Map<String, String>,
        val credentialOrigins: Set<UpstreamOrigin>,
        val shouldRewriteHls: Boolean,
    )

    class ServerResources(
        val serverSocket: ServerSocket,
        val upstreamClient: HttpClient,
        val sessionId: Long,
        val connectionSemaphore: Semaphore,
    )

    // All four collections are cleared together so that tokens and access order never point to
    // removed entries.
    private fun clearEntries() {
        entries.clear()
        entryTokens.clear()
        rootTokens.clear()
        derivedAccessOrder.clear()
    }

    private fun evictDerivedEntries(activeUrls: Set<String>) {
        while (derivedAccessOrder.size > maxDerivedEntries) {
            // Oldest derived URLs go first, because LinkedHashSet keeps insertion order. URLs
            // still in use are skipped. If every remaining URL is active, eviction stops and the
            // set may stay above maxDerivedEntries.
            val url = derivedAccessOrder.firstOrNull { candidate -> candidate !in activeUrls } ?: return
            derivedAccessOrder.remove(url)
            // entryTokens is keyed by entry, so its reverse mapping is dropped along with the
            // entry.
            entries.remove(url)?.let { entry -> entryTokens.remove(entry) }
        }
    }

    private suspend fun acceptConnections(scope: CoroutineScope, resources: ServerResources) {
        while (scope.isActive) {
            // A failed accept, for example after the server socket is closed, ends the loop rather
            // than retrying.
            val socket = runCatching { resources.serverSocket.accept() }.getOrElse { return }
            // tryAcquire never waits, so connections over the limit are rejected at once instead
            // of queued. The permit is released in the finally below.
            if (!resources.connectionSemaphore.tryAcquire()) {
                rejectConnection(socket)
                continue
            }
            scope.launch {
                try {
                    handleConnection(resources.upstreamClient, socket, resources.sessionId)
                } catch (e: Exception) {
                    // Cancellation is rethrown so that cancelling the scope still stops the
                    // connection. Other errors log only their type name.
                    if (e is CancellationException) throw e
                    proxyLogger.d { "连接处理异常: reason=${safeTypeName(e)}" }
                } finally {
                    resources.connectionSemaphore.release()
                    runCatching { socket.close() }
                }
            }
        }
    }

    private suspend fun executeUpstreamRequest(
        client: HttpClient,
        entry: ProxyEntry,
        isHead: Boolean,
        rangeHeader: String?,
        hostHeader: String?,
        sessionId: Long,
        response: DownstreamResponse,
    ): UpstreamAction = executeUpstreamRequestAtUrl(
        client = client,
        entry = entry,
        upstreamUrl = requireNotNull(entry.url),
        isHead = isHead,
        rangeHeader = rangeHeader,
        hostHeader = hostHeader,
        sessionId = sessionId,
        response = response,
        redirectsRemaining = MAX_UPSTREAM_REDIRECTS,
    )

    private suspend fun executeUpstreamRequestAtUrl(
        client: HttpClient,
        entry: ProxyEntry,
        upstreamUrl: String,
        isHead: Boolean,
        rangeHeader: String?,
        hostHeader: String?,
        sessionId: Long,
        response: DownstreamResponse,
        redirectsRemaining: Int,
    ): UpstreamAction {
        val statement = client.prepareRequest(upstreamUrl) {
            // Upstream is always fetched with GET. isHead is only passed on to
            // respondFromUpstream.
            method = HttpMethod.Get
            // This per-request timeout replaces the client's socket timeout, which defaults to 15
            // s against 90 s here.
            timeout {
                socketTimeoutMillis = upstreamSocketTimeoutMillis
            }
            entry.commonHeaders.forEach { (name, value) ->
                headers.append(name, value)
            }
            // Credential headers go only to listed origins. After a redirect to another origin,
            // only the common headers are sent.
            if (upstreamOrigin(upstreamUrl) in entry.credentialOrigins) {
                entry.credentialHeaders.forEach { (name, value) ->
                    headers.append(name, value)
                }
            }
            // Asking for identity keeps upstream bytes unencoded, so lengths and ranges refer to
            // the bytes forwarded.
            headers.append(HttpHeaders.AcceptEncoding, "identity")
            if (rangeHeader != null) headers.append(HttpHeaders.Range, rangeHeader)
        }
        return statement.execute { upstream ->
            val redirectLocation = upstream.headers[HttpHeaders.Location]
            // A redirect status without a Location header is not followed; it is answered like any
            // other response.
            if (
                isUpstreamRedirect(upstream.status) &&
                redirectLocation != null
            ) {
                // The count starts at MAX_UPSTREAM_REDIRECTS, so with 10, ten hops are followed
                // and the eleventh throws.
                if (redirectsRemaining == 0) throw TooManyUpstreamRedirectsException()
                upstream.bodyAsChannel().cancel()
                // A relative Location is resolved against the URL actually requested, not the
                // entry's original URL.
                val redirectedUrl = validateUpstreamUrl(
                    upstream.request.url.toString()
                        .resolveUriReference(redirectLocation)
                )
                executeUpstreamRequestAtUrl(
                    client = client,
                    entry = entry,
                    upstreamUrl = redirectedUrl,
                    isHead = isHead,
                    rangeHeader = rangeHeader,
                    hostHeader = hostHeader,
                    sessionId = sessionId,
                    response = response,
                    redirectsRemaining = redirectsRemaining - 1,
                )
            } else {
                respondFromUpstream(
                    response = upstream,
                    entry = entry,
                    isHead = isHead,
                    hasRange = rangeHeader != null,
                    hostHeader = hostHeader,
                    sessionId = sessionId,
                    downstream = response,
                )
            }
        }
    }

    enum class UpstreamAction {
        Complete,
        RetryWithoutRange,
    }

    class TooManyUpstreamRedirectsException : Exception()

    // Collects status, headers and body in memory and writes them to output only on flush. A
    // failed write closes the connection and marks the response failed.
    class DownstreamResponse(
        private val output: OutputStream,
        private val close: () -> Unit,
    ) {
        private val buffer = ByteArrayOutputStream()
        private var headersSent = false
        private var failed = false

        fun matches(expected: OutputStream): Boolean = output === expected

        suspend fun start(status: String, headers: List<Pair<String, String>>) {
            // The status line and headers can be written only once per response.
            require(!headersSent) { "下游响应头只能写入一次" }
            headersSent = true
            buffer.write("HTTP/1.1 $status\r\n".toByteArray(Charsets.ISO_8859_1))
            headers.forEach { (name, value) ->
                buffer.write("$name: $value\r\n".toByteArray(Charsets.ISO_8859_1))
            }
            buffer.write("\r\n".toByteArray(Charsets.ISO_8859_1))
        }

        suspend fun write(data: ByteArray) {
            if (data.isEmpty()) return
            // An empty write is accepted even before the headers.
            require(headersSent) { "下游响应头尚未准备好" }
            buffer.write(data)
        }

        suspend fun flush() {
            // Flushing before start is a no-op, so nothing reaches the client without a status
            // line.
            if (!headersSent) return
            val bufferedResponse = buffer.toByteArray()
            // The buffer is cleared before writing, so bytes from a failed write are not sent
            // again.
            buffer.reset()
            try {
                withContext(Dispatchers.IO) {
                    output.write(bufferedResponse)
                    output.flush()
                }
            } catch (error: Throwable) {
                // Cancellation is rethrown without marking the response failed or closing it.
                if (error is kotlinx.coroutines.CancellationException) throw error
                failed = true
                withContext(Dispatchers.IO) { close() }
                throw error
            }
        }

        suspend fun completeSuccessfully() {
            flush()
            // Throws here too if an earlier flush failed, even when the caller caught that error.
            if (failed) throw IOException("下游响应无法完成到客户端的写出")
        }
    }

    // Instances come only from invoke or from, which require every limit to be positive.
    class ConnectionLimits private constructor(
        val requestHeaderTimeoutMillis: Long,
        val idleTimeoutMillis: Long,
        val responseWriteTimeoutMillis: Long,
        val maxConnections: Int,
        val maxRequestsPerConnection: Int,
        val maxRequestLineBytes: Int,
        val maxHeaderBytes: Int,
        val maxRangeBytes: Long,
    ) {
        companion object {
            operator fun invoke(
                requestHeaderTimeoutMillis: Long = 30_000L,
                idleTimeoutMillis: Long = 60_000L,
                responseWriteTimeoutMillis: Long = 15_000L,
                maxConnections: Int = 16,
                maxRequestsPerConnection: Int = 100,
                maxRequestLineBytes: Int = 8 * 1024,
                maxHeaderBytes: Int = 32 * 1024,
                maxRangeBytes: Long = 16L * 1024 * 1024,
            ): ConnectionLimits {
                require(requestHeaderTimeoutMillis > 0) { "requestHeaderTimeoutMillis 必须大于 0" }
                require(idleTimeoutMillis > 0) { "idleTimeoutMillis 必须大于 0" }
                require(responseWriteTimeoutMillis > 0) { "responseWriteTimeoutMillis 必须大于 0" }
                require(maxConnections > 0) { "maxConnections 必须大于 0" }
                require(maxRequestsPerConnection > 0) { "maxRequestsPerConnection 必须大于 0" }
                require(maxRequestLineBytes > 0) { "maxRequestLineBytes 必须大于 0" }
                require(maxHeaderBytes > 0) { "maxHeaderBytes 必须大于 0" }
                require(maxRangeBytes > 0) { "maxRangeBytes 必须大于 0" }
                return ConnectionLimits(
                    requestHeaderTimeoutMillis = requestHeaderTimeoutMillis,
                    idleTimeoutMillis = idleTimeoutMillis,
                    responseWriteTimeoutMillis = responseWriteTimeoutMillis,
                    maxConnections = maxConnections,
                    maxRequestsPerConnection = maxRequestsPerConnection,
                    maxRequestLineBytes = maxRequestLineBytes,
                    maxHeaderBytes = maxHeaderBytes,
                    maxRangeBytes = maxRangeBytes,
                )
            }

            /**
             * Only the two timeouts are set; every other limit keeps its default.
             */
            fun from(
                requestHeaderTimeoutMillis: Long,
                responseWriteTimeoutMillis: Long,
            ): ConnectionLimits {
                return invoke(
                    requestHeaderTimeoutMillis = requestHeaderTimeoutMillis,
                    responseWriteTimeoutMillis = responseWriteTimeoutMillis,
                )
            }
        }
    }
}
