/*
 * Runs a small HTTP/1.1 server that serves registered remote URLs and local media sources under
 * /cast/{token} paths, so a cast receiver on the network can fetch them through this device. start
 * binds the socket and launches an accept loop. Each connection has one request head read, its
 * token resolved under registryMutex, and is then served from a LocalMediaSource or forwarded
 * through the upstream HTTP client, with per-origin credential headers and redirects followed by
 * hand. Bodies that turn out to be M3U playlists are rewritten so every reference becomes another
 * derived token, and these tokens are trimmed in least-recently-used order. Registry state is
 * guarded by registryMutex and lifecycle changes by lifecycleMutex; when both are needed,
 * lifecycleMutex is taken first.
 */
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
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import java.util.LinkedHashMap
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import kotlinx.coroutines.yield
import io.ktor.client.statement.HttpResponse
import io.ktor.http.contentLength
import io.ktor.http.contentType
import io.ktor.utils.io.ByteWriteChannel
import com.yy.myuko.feature.cast.upnp.inferMediaType
import io.ktor.http.URLProtocol
import io.ktor.utils.io.writeStringUtf8
import java.util.Locale
import com.yy.myuko.core.platform.logger
import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.aSocket
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import io.ktor.utils.io.writeFully
import kotlin.math.min

// Maximum number of upstream redirects followed for a single request.
private const val MAX_UPSTREAM_REDIRECTS = 10

/**
 * Takes a hook that returns a non-null problem text for an unusable upstream address, checked by
 * validateUpstreamUrl before any registration or request, and a factory for the upstream client,
 * called once per start.
 */
class CastProxyServer(
    private val upstreamUrlProblem: (String?) -> String? = { null },
    private val createUpstreamClient: () -> HttpClient = {
        HttpClient {
            // Redirects are followed by executeUpstreamRequestAtUrl instead, so each hop's
            // Location is validated and credential headers are decided again for the new origin.
            followRedirects = false
            // These are client defaults; every upstream request overrides the socket timeout with
            // upstreamSocketTimeoutMillis.
            install(HttpTimeout) {
                connectTimeoutMillis = 10_000L
                socketTimeoutMillis = 15_000L
            }
            install(HttpCookies) {
                // Cookies set by any upstream response are kept by the client and sent again on
                // later matching requests for as long as that client lives, across all registered
                // entries.
                storage = AcceptAllCookiesStorage()
            }
        }
    },
) {
    // Id of the running session, or 0 when stopped; register and registerLocal refuse to add
    // entries while it is 0, and playlist rewrites check that it still matches the session that
    // served the request.
    private var activeSessionId = 0L
    // Set by start and cleared by releaseAfterAcceptLoopEnded; start returns early while it is
    // non-null.
    private var resources: ServerResources? = null
    private val proxyLogger = Logger.withTag("CastProxy")
    private val registryMutex = Mutex()
    private val lifecycleMutex = Mutex()
    // Token to entry; a /cast/{token} request is resolved through this map.
    private val entries = mutableMapOf<String, ProxyEntry>()
    // Reverse map, so registering an equal ProxyEntry (data class equality over url, source, paths
    // and headers) reuses its token instead of minting a new one.
    private val entryTokens = mutableMapOf<ProxyEntry, String>()
    // Tokens returned by register or registerLocal; they are kept out of derivedAccessOrder, so
    // eviction never removes them.
    private val rootTokens = mutableSetOf<String>()
    // Derived, playlist-referenced tokens in least-recently-used order, oldest first;
    // touchDerivedToken moves a token to the end.
    private val derivedAccessOrder = LinkedHashSet<String>()
    // Soft cap for derivedAccessOrder; evictDerivedEntries may leave the set above it when every
    // candidate is still in use.
    private var maxDerivedEntries = 128
    private var upstreamSocketTimeoutMillis = 90_000L
    private var connectionLimits = ConnectionLimits()
    private var downstreamWriteTimeoutMillis = 15_000L
    // Incremented before use in start, so the first session is 1 and a session id is not the
    // stopped marker 0.
    private var nextSessionId = 0L

    // Read without a lock by proxyUrl; 0 before the first start, the bound port while running, and
    // -1 after the accept loop has ended.
    @Volatile
    private var port = 0

    // Delegates to the primary constructor and then overrides its tuning; when connectionLimits is
    // null, transientSocketTimeoutMillis becomes the request-header timeout and
    // downstreamWriteTimeoutMillis the response write timeout, with all other limits at their
    // defaults.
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

    // One servable resource: either a remote url with the headers to send, or a path inside a
    // LocalMediaSource. commonHeaders go to every upstream hop, credentialHeaders only to hops
    // whose origin is in credentialOrigins.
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
        /**
         * Construction throws IllegalArgumentException for a mixed or empty entry, or for a local
         * entry without a path or root directory; an empty root directory passes, since only null
         * is rejected.
         */
        init {
            // Exactly one of a remote url or a local source must be given
            require((url == null) != (localSource == null)) { "代理条目必须是远端或本地资源" }
            if (localSource != null) {
                require(!localPath.isNullOrBlank()) { "本地资源路径不能为空" }
                requireNotNull(localRootDirectory) { "本地资源根目录不能为空" }
            }
        }
    }

    // Everything one session owns; the accept loop holds this object, and
    // releaseAfterAcceptLoopEnded compares it by identity to decide whether it is still current.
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
         * Closes the listening socket first so a pending accept fails and the loop exits, then
         * cancels the connection coroutines, then both clients and finally the selector; failures
         * of the individual closes are ignored so the later ones still run.
         */
        fun close() {
            runCatching { serverSocket.close() }
            scope.cancel()
            runCatching { upstreamClient.close() }
            runCatching { upstreamClientOwner.close() }
            runCatching { selector.close() }
        }
    }

    // Called when a session ends, so tokens from an old session do not resolve in a new one.
    private fun clearEntries() {
        entries.clear()
        entryTokens.clear()
        rootTokens.clear()
        derivedAccessOrder.clear()
    }

    // Drops the oldest derived tokens until at most maxDerivedEntries remain, skipping any token
    // in activeUrls. Example: cap 2, order [a, b, c], active {a}: b is removed and the loop stops
    // at size 2. If every remaining candidate is active, it returns with the set still over the
    // cap.
    private fun evictDerivedEntries(activeUrls: Set<String>) {
        while (derivedAccessOrder.size > maxDerivedEntries) {
            val url = derivedAccessOrder.firstOrNull { candidate -> candidate !in activeUrls } ?: return
            derivedAccessOrder.remove(url)
            // The reverse mapping goes too, so an equal entry seen later gets a fresh token.
            entries.remove(url)?.let { entry -> entryTokens.remove(entry) }
        }
    }

    // Loops until the scope is cancelled or accept throws, as it does once the server socket is
    // closed; control then returns to the coroutine launched in start, which releases the session.
    private suspend fun acceptConnections(scope: CoroutineScope, resources: ServerResources) {
        while (scope.isActive) {
            val socket = runCatching { resources.serverSocket.accept() }.getOrElse { return }
            // tryAcquire never waits: with maxConnections handlers busy, the new client gets an
            // immediate 503 and is closed.
            if (!resources.connectionSemaphore.tryAcquire()) {
                rejectConnection(socket)
                continue
            }
            // Handlers are children of the session scope, so closing the session's resources
            // cancels them; because the scope uses a SupervisorJob, one failing handler does not
            // cancel the others.
            scope.launch {
                try {
                    // The session id is passed as the connection id and carried down to playlist
                    // rewriting, where it is checked against activeSessionId.
                    handleConnection(resources.upstreamClient, socket, resources.sessionId)
                } catch (e: Exception) {
                    // Cancellation must propagate so session shutdown can finish; other failures
                    // are only logged by type name.
                    if (e is CancellationException) throw e
                    proxyLogger.d { "连接处理异常: reason=${safeTypeName(e)}" }
                } finally {
                    // Release and close run on every outcome, cancellation included, so the
                    // semaphore count stays matched to live handlers.
                    resources.connectionSemaphore.release()
                    runCatching { socket.close() }
                }
            }
        }
    }

    // Starts a fetch of the entry's own url with the full redirect budget; entry.url is non-null
    // for every remote entry by ProxyEntry's init rule.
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

    // Issues one GET, also for downstream HEAD requests whose body is simply not forwarded, and
    // either follows a redirect recursively or hands the response to respondFromUpstream. Each hop
    // uses one of redirectsRemaining: starting at 10, ten redirects are followed and an eleventh
    // throws TooManyUpstreamRedirectsException.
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
            method = HttpMethod.Get
            timeout {
                socketTimeoutMillis = upstreamSocketTimeoutMillis
            }
            entry.commonHeaders.forEach { (name, value) ->
                headers.append(name, value)
            }
            // Decided per hop from the current URL, so after a redirect to an origin not listed
            // for credentials only commonHeaders are sent.
            if (upstreamOrigin(upstreamUrl) in entry.credentialOrigins) {
                entry.credentialHeaders.forEach { (name, value) ->
                    headers.append(name, value)
                }
            }
            // Asks for unencoded bodies so playlist detection and length handling see the raw
            // bytes.
            headers.append(HttpHeaders.AcceptEncoding, "identity")
            if (rangeHeader != null) headers.append(HttpHeaders.Range, rangeHeader)
        }
        return statement.execute { upstream ->
            val redirectLocation = upstream.headers[HttpHeaders.Location]
            // A redirect status without a Location header is not followed; it falls through to
            // respondFromUpstream and is forwarded like any other response.
            if (
                isUpstreamRedirect(upstream.status) &&
                redirectLocation != null
            ) {
                if (redirectsRemaining == 0) throw TooManyUpstreamRedirectsException()
                // Discards the redirect body before the next hop; the inner request runs while
                // this response's execute block is still open.
                upstream.bodyAsChannel().cancel()
                // A relative Location is resolved against the URL actually requested, then
                // validated like a registered URL, so a rejected target throws
                // IllegalArgumentException.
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
                // hasRange only reports whether a Range was sent, which respondFromUpstream needs
                // to ask for a retry; clientRangeStart receives the session id, which later
                // reaches rewritePlaylist's session check.
                respondFromUpstream(
                    upstream = upstream,
                    entry = entry,
                    isHead = isHead,
                    hasRange = rangeHeader != null,
                    requestHostHeader = hostHeader,
                    clientRangeStart = sessionId,
                    downstream = response,
                )
            }
        }
    }

    // Tells proxyRequest whether to repeat the request without a Range header.
    enum class UpstreamAction {
        Complete,
        RetryWithoutRange,
    }

    class TooManyUpstreamRedirectsException : Exception()

    // Writes a raw HTTP/1.1 response to the client socket in a fixed order: at most one head, then
    // body writes, then finish. Every write and flush runs under its own writeTimeoutMillis
    // timeout, so a stalled receiver fails the current chunk rather than the transfer as a whole.
    class DownstreamResponse(
        private val output: ByteWriteChannel,
        private val writeTimeoutMillis: Long,
    ) {
        /**
         * Set before the head is written, so a head that failed midway still counts as committed
         * and no second status is tried on a broken stream.
         */
        private var isCommitted = false

        /** Whether the status line has been written (then no other status can be sent). */
        fun isCommitted(): Boolean = isCommitted

        /**
         * Sends a bodiless response and closes the channel; like writeHead it throws if a head was
         * already written.
         */
        suspend fun respond(status: HttpStatusCode) {
            writeHead(status, listOf("Content-Length" to "0"))
            finish()
        }

        suspend fun writeHead(code: HttpStatusCode, list: List<Pair<String, String>>) {
            // Throws IllegalStateException on a second head; the loop body never repeats because
            // error always throws.
            while(isCommitted) error("下游响应已经提交")
            isCommitted = true
            withWriteTimeout {
                output.writeStringUtf8("HTTP/1.1 ${code.value} ${code.description}\r\n")
                list.forEach { (name, value) ->
                    output.writeStringUtf8("${name}: ${value}\r\n")
                }
                // Every response closes the connection, so one request at most is served per
                // socket.
                output.writeStringUtf8("Connection: close\r\n\r\n")
                output.flush()
            }
        }

        /**
         * Streams until the source reports end of stream (-1); a read of 0 yields instead of
         * spinning. Each chunk of up to 64 KiB is flushed under its own timeout.
         */
        suspend fun copyBody(source: ByteReadChannel) {
            val buffer = ByteArray(65536)
            while (true) {
                val read = source.readAvailable(buffer, 0, buffer.size)
                if (read < 0) break
                if (read == 0) {
                    yield()
                } else {
                    withWriteTimeout {
                        output.writeFully(buffer, 0, read)
                        output.flush()
                    }
                }
            }
        }

        /**
         * Example: 150000 bytes are written as 65536, 65536 and 18928 bytes, each flushed under
         * its own timeout.
         */
        suspend fun writeBody(bytes: ByteArray) {
            var offset = 0
            while (offset < bytes.size) {
                val length = min(65536, bytes.size - offset)
                withWriteTimeout {
                    // writeFully takes a start and an end index
                    output.writeFully(bytes, offset, offset + length)
                    output.flush()
                }
                offset += length
            }
        }

        /**
         * Flushes and closes the output; no further writes are possible afterwards.
         */
        suspend fun finish() {
            withWriteTimeout { output.flushAndClose() }
        }

        /**
         * On expiry withTimeout throws TimeoutCancellationException, a CancellationException, so
         * proxyRequest and the accept loop rethrow it and the handler ends without a 502.
         */
        private suspend fun <T> withWriteTimeout(block: suspend () -> T): T =
            withTimeout(writeTimeoutMillis) { block() }
    }

    // Per-connection limits, built only through invoke so every value is checked to be positive.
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
            /**
             * Lets ConnectionLimits(...) be called like a constructor while validating first; any
             * non-positive value throws IllegalArgumentException.
             */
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
             * Overrides only the two timeouts; all other limits keep the defaults of invoke.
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

    class RequestHeadersTooLargeException : Exception()

    // Draws random UUIDs rendered as 32 characters without dashes until one is not already a key
    // of map.
    @OptIn(ExperimentalUuidApi::class)
    private fun generateUniqueToken(map: Map<String, ProxyEntry>): String {
        return generateSequence { Uuid.random().toString().replace("-", "") }
            .first { it !in map }
    }

    // Serves at most one request per connection: reads the head under requestHeaderTimeoutMillis,
    // accepts only GET and HEAD on /cast/{token}, resolves the token and dispatches to local or
    // remote handling.
    private suspend fun handleConnection(client: HttpClient, socket: Socket, connectionId: Long) {
        val input = socket.openReadChannel()
        val output = socket.openWriteChannel(autoFlush = false)
        val request = try {
            withTimeout(connectionLimits.requestHeaderTimeoutMillis) {
                readProxyRequest(input)
            }
        } catch (_: TimeoutCancellationException) {
            // Caught here so a slow client gets 408 instead of the handler just being cancelled.
            output.respondText(HttpStatusCode.RequestTimeout)
            return
        } catch (_: RequestHeadersTooLargeException) {
            output.respondText(requestHeaderFieldsTooLargeStatus)
            return
        } ?: return
        // A malformed request line yields method "", which is answered here with 405.
        if (request.method != "GET" && request.method != "HEAD") {
            output.respondText(HttpStatusCode.MethodNotAllowed)
            return
        }

        // Only targets of the form /cast/{token} are served
        val (_, token) = request.target.substringBefore('?').trim('/').split('/')
            .takeIf { it.size == 2 && it[0] == "cast" }
            ?: run {
                // Reached when the path is not exactly two segments with cast first; for example
                // /cast/ab12?x=1 becomes [cast, ab12] and is served, while /cast/a/b has three
                // segments and ends here.
                output.respondText(HttpStatusCode.NotFound)
                return
            }
        // Looking up a derived token also marks it most recently used, which protects it from
        // eviction while it is being played.
        val entry = registryMutex.withLock {
            entries[token]
                ?.also { touchDerivedToken(token) }
        }
            ?: run {
                output.respondText(HttpStatusCode.NotFound)
                return
            }

        val isHead = request.method == "HEAD"
        // Header names were lowercased by readProxyRequest, so these lookups ignore case.
        val requestRange = request.headers["range"]
        // Rewritten playlists use this as their link prefix, so a receiver gets links to the same
        // host and port it connected to.
        val hostHeader = request.headers["host"]
        val downstream = DownstreamResponse(output, connectionLimits.responseWriteTimeoutMillis)
        // ProxyEntry's init rule makes localSource non-null exactly for local entries.
        if (entry.localSource != null) {
            serveLocalRequest(entry, isHead, requestRange, hostHeader, connectionId, downstream)
        } else {
            proxyRequest(client, entry, isHead, requestRange, hostHeader, connectionId, downstream)
        }
    }

    // Uses the encoded path, so a query such as ?sig=x does not hide the .m3u8 extension; matching
    // is case-sensitive.
    private fun isDeclaredPlaylistUrl(url: String): Boolean {
        val path = Url(url).encodedPath
        return path.endsWith(".m3u8") || path.endsWith(".m3u")
    }

    // Passing "" as contentType makes this a path-only check; query and fragment are stripped
    // first, so "a/list.m3u8?x=1" matches.
    private fun isM3u8ContentFromPath(path: String, contentType: String): Boolean {
        return contentType.contains("mpegurl") ||
                path.substringBefore('?')
                    .substringBefore('#')
                    .endsWith(".m3u8") ||
                path.substringBefore('?')
                .substringBefore('#')
                .endsWith(".m3u")
    }

    // Every hop is issued as GET, so the method-changing and method-keeping redirect codes are
    // handled alike.
    private fun isUpstreamRedirect(code: HttpStatusCode): Boolean =
        code == HttpStatusCode.MovedPermanently ||
                code == HttpStatusCode.Found ||
                code == HttpStatusCode.SeeOther ||
                code == HttpStatusCode.TemporaryRedirect ||
                code == HttpStatusCode.PermanentRedirect

    // Accepts only a relative path with no empty, "." or ".." segments and returns the trimmed
    // text unchanged. Example: " media/show/index.m3u8 " gives "media/show/index.m3u8", while
    // "/a", "a//b" and "a/../b" throw IllegalArgumentException.
    private fun normalizeLocalRootPath(rootPath: String): String {
        val normalized = rootPath.trim()
        require(normalized.isNotEmpty() && !normalized.startsWith('/')) { "本地资源路径必须是相对路径" }
        val segments = normalized.split('/')
        segments.forEach { segment ->
            require(segment.isNotEmpty() && segment != "." && segment != "..") { "本地资源路径包含非法目录片段" }
        }
        return segments.joinToString("/")
    }

    // Removes headers listed in proxyControlledRequestHeaders and any header named in a Connection
    // header's token list. Example: Connection: keep-alive, X-Trace blocks "keep-alive" and
    // "x-trace", so an X-Trace header is dropped. Kept headers retain their original name casing.
    private fun normalizeUpstreamHeaders(headers: Map<String, String>): Map<String, String> {
        val blockedHeaders = headers.entries
            .filter { (name) -> name.equals("Connection", ignoreCase = true) }
            .flatMap { (_, value) -> value.split(',') }
            .mapNotNull { token -> token.trim().lowercase().takeIf { it.isNotEmpty() } }
            .toSet()

        // LinkedHashMap keeps the caller's header order.
        return LinkedHashMap<String, String>().apply {
            headers.forEach { (name, values) ->
                val normalizedName = name.lowercase()
                if (normalizedName !in proxyControlledRequestHeaders && normalizedName !in blockedHeaders) {
                    put(name, values)
                }
            }
        }
    }

    // Opens the path and answers failures itself: an exception becomes 502 unless a head was
    // already sent, a null result becomes 404; in both cases the caller receives null and must
    // stop. Cancellation is rethrown untouched.
    private suspend fun openLocalResponse(
        source: LocalMediaSource,
        path: String,
        requestedRange: LocalMediaRange?,
        call: DownstreamResponse,
    ): LocalMediaResponse? {
        val response = try {
            source.open(path, requestedRange)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            proxyLogger.w { "本地媒体读取失败: reason=${safeTypeName(e)}" }
            if (!call.isCommitted()) call.respond(HttpStatusCode.BadGateway)
            return null
        }
        if (response == null) {
            call.respond(HttpStatusCode.NotFound)
        }
        return response
    }

    // Accepts only a single bytes=start- or bytes=start-end range; anything else throws
    // IllegalArgumentException, which serveLocalRequest answers with 416. Examples: bytes=100-
    // gives (100, null), bytes=100-199 gives (100, 199), while bytes=-500 and bytes=0-1,5-6 are
    // rejected. A non-numeric end is treated as open-ended.
    private fun parseLocalRange(rawRange: String?): LocalMediaRange? {
        if (rawRange == null) return null
        val range = rawRange.trim()
        require(range.startsWith("bytes=")) { "仅支持 bytes Range" }
        val bytesRange = range.substringAfter('=').trim()
        require(bytesRange.isNotEmpty() && !bytesRange.contains(',')) { "" }
        val parts = bytesRange.split('-', limit = 2)
        require(parts.size == 2 && parts[0].isNotEmpty()) { "" }
        val start = parts[0].toLongOrNull() ?: throw IllegalArgumentException("")
        val end = parts[1].takeIf { it.isNotEmpty() }?.toLongOrNull()
        return LocalMediaRange(start, end)
    }

    // Forwards a remote entry: isPrefetch carries the HEAD flag, method the downstream Host header
    // and requestId the session id, all passed straight to executeUpstreamRequest. Any
    // non-cancellation failure is logged and, if no head was written yet, answered with 502.
    private suspend fun proxyRequest(
        client: HttpClient,
        entry: ProxyEntry,
        isPrefetch: Boolean,
        rawRangeHeader: String?,
        method: String?,
        requestId: Long,
        call: DownstreamResponse,
    ) {
        val failure = runCatching {
            val url = requireNotNull(entry.url)
            // Playlists are always fetched whole, so the downstream Range is dropped for them.
            val effectiveRange = if (isDeclaredPlaylistUrl(url)) null else rawRangeHeader
            val action = executeUpstreamRequest(
                client, entry, isPrefetch, effectiveRange, method, requestId, call,
            )
            // Reached when a playlist came back as 206 to a ranged request; nothing was written
            // downstream yet, so the second attempt can still send its own head.
            if (action == UpstreamAction.RetryWithoutRange) {
                executeUpstreamRequest(
                    client, entry, isPrefetch, null, method, requestId, call,
                )
            }
        }.exceptionOrNull() ?: return
        // This includes write timeouts from DownstreamResponse, which end the handler without a
        // 502.
        if (failure is CancellationException) throw failure
        proxyLogger.w { "上游拉流失败: reason=${safeTypeName(failure)}" }
        // Once a head is out, a different status cannot be sent; the client only sees the
        // connection close.
        if (call.isCommitted()) return
        // 下游正常断开时无法继续写入响应，避免额外的空响应异常。
        runCatching { call.respond(HttpStatusCode.BadGateway) }
    }

    // Reads up to maxBytes bytes, stopping early when the channel reaches end of stream.
    private suspend fun readPrefix(
        channel: ByteReadChannel,
        maxBytes: Int,
    ): ByteArray {
        // The whole maxBytes is allocated up front; callers pass their cap plus one, so a result
        // longer than the cap shows the body is too big to rewrite.
        val buffer = ByteArray(maxBytes)
        var filled = 0

        while (filled < maxBytes) {
            val readCount = channel.readAvailable(buffer, filled, maxBytes - filled)
            if (readCount < 0) break
            if (readCount == 0) {
                yield()
            } else {
                filled += readCount
            }
        }

        // Trimmed to what was read; an empty array means the body was empty.
        return buffer.copyOf(filled)
    }

    // Returns null when the peer closes before sending anything, and throws
    // RequestHeadersTooLargeException when the head exceeds maxHeaderBytes or 100 lines or the
    // stream ends before the blank line; otherwise parses the request line and headers.
    private suspend fun readProxyRequest(
        channel: ByteReadChannel,
    ): ProxyRequest? {
        // Headers are capped at maxHeaderBytes and read in chunks of at most 1024 bytes; bytes after the
        // blank line may be read but are left out of the parsed head.
        val buffer = ByteArray(connectionLimits.maxHeaderBytes)
        var end = 0
        var lineStart = 0
        var lineCount = 0
        var complete = false

        while (end < buffer.size) {
            val readCount = channel.readAvailable(
                buffer,
                end,
                minOf(1024, buffer.size - end),
            )
            if (readCount < 0) {
                // A connection closed without any bytes is not an error; handleConnection just
                // returns.
                if (end == 0) return null
                throw RequestHeadersTooLargeException()
            }
            if (readCount == 0) {
                yield()
                continue
            }

            val previousEnd = end
            end += readCount
            // Only the newly read bytes are scanned; lineStart persists across reads, so a line
            // split between two reads is still measured from its real start.
            for (index in previousEnd until end) {
                if (buffer[index] != '\n'.code.toByte()) continue

                // An empty line (optionally "\r") ends the header block.
                val lineLength = index - lineStart
                // Example: in "GET / HTTP/1.1\r\n\r\n" the second \n comes one byte after the \r
                // that starts its line, so lineLength is 1 and the head is complete.
                if (lineLength == 0 || lineLength == 1 && buffer[lineStart] == '\r'.code.toByte()) {
                    end = index + 1
                    complete = true
                    break
                }

                lineCount += 1
                // Counts the lines before the blank one; a 101st line fails the request even when
                // the byte cap is not reached.
                if (lineCount > 100) {
                    throw RequestHeadersTooLargeException()
                }
                lineStart = index + 1
            }

            if (complete) break
        }

        // Reached only when the buffer filled up without a blank line.
        if (!complete) {
            throw RequestHeadersTooLargeException()
        }

        val head = buffer.copyOf(end).decodeToString()
        // lines() splits at \n; the trailing \r of each line is stripped below.
        val lines = head.lines()
        val requestLine = lines.firstOrNull()?.trimEnd('\r') ?: return null
        val parts = requestLine.split(' ')
        // A request line with fewer than two space-separated parts becomes an empty request, which
        // handleConnection rejects with 405.
        if (parts.size < 2) return ProxyRequest(method = "", target = "", headers = emptyMap())

        val headers = buildMap {
            for (line in lines.drop(1)) {
                val clean = line.trimEnd('\r')
                val idx = clean.indexOf(':')
                if (idx > 0) {
                    // Names are trimmed and lowercased; a repeated header keeps its last value,
                    // and lines without a colon or starting with one are skipped.
                    put(clean.take(idx).trim().lowercase(), clean.substring(idx + 1).trim())
                }
            }
        }
        // Only method and target are kept; a protocol version part is ignored.
        return ProxyRequest(method = parts[0].uppercase(), target = parts[1], headers = headers)
    }

    // Sends a 503 to a connection over the limit; write errors are ignored and the socket is
    // closed afterwards.
    private suspend fun rejectConnection(socket: Socket) {
        runCatching {
            val writeChannel = socket.openWriteChannel(autoFlush = false)
            respondText(writeChannel, HttpStatusCode.ServiceUnavailable)
        }
        runCatching { socket.close() }
    }

    // Runs after the accept loop ends. The identity check makes it do nothing when a newer session
    // already replaced these resources, so only the session that ended is cleared: port -1,
    // activeSessionId 0 and all tokens dropped. Closing happens after both locks are released.
    private suspend fun releaseAfterAcceptLoopEnded(resources: ServerResources) {
        var resourcesToClose: ServerResources? = null
        lifecycleMutex.withLock {
            if (this.resources === resources) {
                this.resources = null
                port = -1
                registryMutex.withLock {
                    activeSessionId = 0L
                    clearEntries()
                }
                resourcesToClose = resources
            }
        }
        resourcesToClose?.close()
    }

    // Picks one of four outcomes: stream the body unchanged, stream it after buffering a prefix,
    // rewrite it as a playlist, or ask for a retry without Range. Nothing is written downstream
    // before that choice is made, which is what makes RetryWithoutRange possible.
    private suspend fun respondFromUpstream(
        upstream: HttpResponse,
        entry: ProxyEntry,
        isHead: Boolean,
        hasRange: Boolean,
        requestHostHeader: String?,
        clientRangeStart: Long,
        downstream: DownstreamResponse,
    ): UpstreamAction {
        val contentType = upstream.contentType()
        val mediaType = contentType?.toString()
        val contentLength = upstream.contentLength()
        val upstreamUrl = upstream.request.url.toString()
        val encodedPath = upstream.request.url.encodedPath
        // A candidate for rewriting needs a textual or HLS-like type, or a path ending in .m3u8 or
        // .m3u, plus a declared length that is unknown or at most MaxRewritablePlaylistBytes.
        // Example: video/mp2t on /seg1.ts is streamed unchanged, and so is text/plain with
        // Content-Length 3000000, which exceeds 2097152.
        val rewritable =
            run {
                // A response without a content type is treated like text.
                val typeMatches =
                    contentType?.let {
                        it.contentSubtype.contains("mpegurl") ||
                            it.contentType.equals("text", ignoreCase = true) ||
                            (it.contentType.equals("application", ignoreCase = true) &&
                                it.contentSubtype.equals("octet-stream", ignoreCase = true))
                    } ?: true
                val pathMatches = encodedPath.endsWith(".m3u8") || encodedPath.endsWith(".m3u")
                (typeMatches || pathMatches) &&
                    (contentLength == null || contentLength <= MaxRewritablePlaylistBytes)
            }

        if (!rewritable) {
            // Keeps the upstream status and length and never buffers the body.
            writePassthroughHead(downstream, upstream, mediaType, contentLength)
            if (!isHead) {
                downstream.copyBody(upstream.bodyAsChannel())
            }
            downstream.finish()
            return UpstreamAction.Complete
        }

        val upstreamBodyChannel = upstream.bodyAsChannel()
        // Reads one byte past the cap so an undeclared length that is too big can still be
        // detected.
        val firstChunk = readPrefix(upstreamBodyChannel, MaxRewritablePlaylistBytes + 1)
        if (firstChunk.size > MaxRewritablePlaylistBytes) {
            // The full length is unknown here, so Content-Length is left out and the connection
            // close marks the end; the buffered prefix goes out before the rest of the stream.
            writePassthroughHead(downstream, upstream, mediaType, null)
            if (!isHead) {
                downstream.writeBody(firstChunk)
                downstream.copyBody(upstreamBodyChannel)
            }
            downstream.finish()
            return UpstreamAction.Complete
        }

        val body = firstChunk.decodeToString()
        // isM3u8Content decides by the text, whatever the type or path suggested.
        val playlist = isM3u8Content(body)

        if (playlist && upstream.status == HttpStatusCode.PartialContent) {
            // A partial playlist cannot be rewritten: if a Range was sent the whole file is
            // fetched again, otherwise the 206 is forwarded as it is with the buffered length.
            if (hasRange) return UpstreamAction.RetryWithoutRange
            writePassthroughHead(downstream, upstream, mediaType, firstChunk.size.toLong())
            if (!isHead) downstream.writeBody(firstChunk)
            downstream.finish()
            return UpstreamAction.Complete
        }

        if (playlist && upstream.status == HttpStatusCode.OK) {
            val rewritten = rewritePlaylist(entry, upstreamUrl, body, requestHostHeader?.let { "http://$it" }.orEmpty(), clientRangeStart)
            val rewrittenBytes = rewritten.encodeToByteArray()
            downstream.writeHead(
                HttpStatusCode.OK,
                listOf(
                    HttpHeaders.ContentType to "application/vnd.apple.mpegurl",
                    HttpHeaders.ContentLength to rewrittenBytes.size.toString(),
                ),
            )
            if (!isHead) downstream.writeBody(rewrittenBytes)
            downstream.finish()
            return UpstreamAction.Complete
        }

        // A small body that is not a playlist keeps the upstream status and is sent with the exact
        // buffered length rather than any declared one.
        val headers =
            buildList {
                mediaType?.let { add(HttpHeaders.ContentType to it) }
                add(HttpHeaders.ContentLength to firstChunk.size.toString())
                upstream.headers[HttpHeaders.ContentRange]?.let { add(HttpHeaders.ContentRange to it) }
                upstream.headers[HttpHeaders.ContentEncoding]?.let { add(HttpHeaders.ContentEncoding to it) }
                upstream.headers[HttpHeaders.AcceptRanges]?.let { add(HttpHeaders.AcceptRanges to it) }
            }
        downstream.writeHead(upstream.status, headers)
        if (!isHead) downstream.writeBody(firstChunk)
        downstream.finish()
        return UpstreamAction.Complete
    }

    // The extension receiver compiles to a first parameter, which would give this the same JVM
    // signature as the two-argument respondText, so it gets its own JVM name.
    @JvmName("respondTextTo")
    private suspend fun ByteWriteChannel.respondText(statusCode: HttpStatusCode) =
        respondText(this, statusCode)

    // Writes a bodiless status straight to the channel, without a write timeout, and closes it;
    // used before a DownstreamResponse exists.
    private suspend fun respondText(
        channel: ByteWriteChannel,
        statusCode: HttpStatusCode,
    ) {
        writeResponseHead(channel, statusCode, listOf(HttpHeaders.ContentLength to "0"))
        channel.flushAndClose()
    }

    // preloadedBytes were already consumed from response.body by readPrefix; writing them first
    // keeps the bytes in file order.
    private suspend fun respondWithLocalMedia(
        response: LocalMediaResponse,
        headOnly: Boolean,
        output: DownstreamResponse,
        preloadedBytes: ByteArray? = null,
    ) {
        val range = response.range
        val contentLength = response.contentLength
        val totalLength = response.totalLength
        // Partial only when the source reports a range and both lengths; otherwise the result goes
        // out as 200 even if a range was requested.
        val isPartial = range != null && contentLength != null && totalLength != null
        val status = if (isPartial) HttpStatusCode.PartialContent else HttpStatusCode.OK
        val headers =
            buildList {
                add(HttpHeaders.ContentType to response.contentType)
                contentLength?.let { add(HttpHeaders.ContentLength to it.toString()) }
                add(HttpHeaders.AcceptRanges to "bytes")
                if (isPartial && range != null && contentLength != null && totalLength != null) {
                    // Example: start 100, contentLength 50, total 1000 and no end give bytes
                    // 100-149/1000.
                    val endInclusive =
                        range.endInclusive
                            ?: (range.start + contentLength - 1)
                    add(
                        HttpHeaders.ContentRange to
                            "bytes ${range.start}-$endInclusive/$totalLength",
                    )
                }
            }
        output.writeHead(status, headers)
        if (headOnly) {
            output.finish()
            return
        }
        if (preloadedBytes != null) {
            output.writeBody(preloadedBytes)
        }
        output.copyBody(response.body)
        output.finish()
    }

    // Maps each local path a playlist references to a derived token and returns the text with
    // those references replaced by /cast/{token} links. The second pass runs under registryMutex
    // after checking that sessionId still names the active session, so tokens are not added to a
    // stopped or newer server.
    private suspend fun rewriteLocalPlaylist(
        entry: ProxyEntry,
        playlistText: String,
        advertisedHost: String?,
        sessionId: Long,
    ): String {
        val localSource = requireNotNull(entry.localSource)
        val basePath = requireNotNull(entry.localPath)
        val rootDirectory = requireNotNull(entry.localRootDirectory)
        // First pass only collects the referenced local paths.
        val resourcePaths = linkedSetOf<String>()
        rewriteLocalM3u8(rootDirectory, basePath, playlistText) { path ->
            resourcePaths += path
            path
        }
        return registryMutex.withLock {
            check(activeSessionId == sessionId) { "代理服务器会话已停止" }
            // Derived entries share the source and root directory and keep rewritesLocalPlaylist
            // at its default true, so nested playlists are rewritten when fetched; they are
            // registered as non-root and can be evicted.
            val rewrittenPaths =
                resourcePaths.associateWith { path ->
                    tokenForEntry(
                        ProxyEntry(
                            null,
                            localSource,
                            path,
                            rootDirectory,
                            commonHeaders = emptyMap(),
                            credentialHeaders = emptyMap(),
                            credentialOrigins = emptySet(),
                        ),
                        false,
                    )
                }
            // advertisedHost is the downstream Host header; without one the links are
            // root-relative.
            val proxyPrefix = advertisedHost?.let { "http://$it" }.orEmpty()
            rewriteLocalM3u8(rootDirectory, basePath, playlistText) { path ->
                "$proxyPrefix/cast/${rewrittenPaths.getValue(path)}"
            }.also {
                // Trimming happens only after the new tokens exist, with this playlist's own
                // tokens protected.
                evictDerivedEntries(rewrittenPaths.values.toSet())
            }
        }
    }

    // Remote counterpart of rewriteLocalPlaylist: each distinct absolute URL becomes a derived
    // entry that inherits the parent's headers and credential origins.
    private suspend fun rewritePlaylist(
        entry: ProxyEntry,
        playlistText: String,
        playlistUrl: String,
        proxyPrefix: String,
        sessionId: Long,
    ): String {
        // First pass only collects the referenced upstream URLs.
        val discoveredUrls = linkedMapOf<String, ProxyEntry>()
        rewriteM3u8(playlistText, playlistUrl) { absoluteUrl ->
            discoveredUrls.getOrPut(absoluteUrl) {
                // validateUpstreamUrl throws for a rejected reference, which fails the whole
                // playlist; proxyRequest then answers 502 because no head has been written yet.
                ProxyEntry(
                    validateUpstreamUrl(absoluteUrl),
                    commonHeaders = entry.commonHeaders,
                    credentialHeaders = entry.credentialHeaders,
                    credentialOrigins = entry.credentialOrigins,
                )
            }
            absoluteUrl
        }
        return registryMutex.withLock {
            // A stopped or restarted session makes this throw IllegalStateException, which
            // proxyRequest handles like any other failure.
            check(activeSessionId == sessionId) { "代理服务器会话已停止" }
            // tokenForEntry reuses the token of a URL seen before and refreshes its recency.
            val rewrittenUrls =
                discoveredUrls.mapValues { (_, value) ->
                    tokenForEntry(value, false)
                }
            val rewriteSessionTokens = rewrittenUrls.values.toSet()
            rewriteM3u8(playlistText, playlistUrl) { absoluteUrl ->
                "$proxyPrefix/cast/${rewrittenUrls.getValue(absoluteUrl)}"
            }.also {
                evictDerivedEntries(rewriteSessionTokens)
            }
        }
    }

    // Logs carry only the exception's type, not its message.
    private fun safeTypeName(error: Throwable): String =
        error::class.simpleName ?: "UnknownFailure"

    // Serves a local entry: cacheKey carries the Host header and startedAt the session id. Range
    // is ignored for paths that look like playlists; a playlist is read whole and rewritten when
    // rewritesLocalPlaylist is set, and anything else is streamed with range headers.
    private suspend fun serveLocalRequest(
        entry: ProxyEntry,
        headOnly: Boolean,
        rangeHeader: String?,
        cacheKey: String?,
        startedAt: Long,
        response: DownstreamResponse,
    ) {
        val localSource = requireNotNull(entry.localSource)
        val localPath = requireNotNull(entry.localPath)
        requireNotNull(entry.localRootDirectory)
        val requestedRange = try {
            // The empty content type makes this a path-only check.
            parseLocalRange(if (isM3u8ContentFromPath(localPath, "")) null else rangeHeader)
        } catch (error: IllegalArgumentException) {
            response.respond(HttpStatusCode.RequestedRangeNotSatisfiable)
            return
        }
        val openedResponse = openLocalResponse(localSource, localPath, requestedRange, response)
            ?: return
        // A playlist has to be read whole, so a ranged open of one is replaced by a full open.
        val localResponse = if (
            requestedRange != null &&
            openedResponse.range != null &&
            isM3u8ContentFromPath(localPath, openedResponse.contentType)
        ) {
            // The ranged body is released before reopening; if the reopen fails, openLocalResponse
            // has already answered.
            openedResponse.body.cancel()
            openLocalResponse(localSource, localPath, null, response)
                ?: return
        } else {
            openedResponse
        }
        // The finally cancels the body on every exit, including early returns and failures.
        try {
        val contentType = localResponse.contentType
        if (entry.rewritesLocalPlaylist && isM3u8ContentFromPath(localPath, contentType)) {
            // Playlists larger than this are passed through without rewriting.
            val maxPlaylistBytes = 2 * 1024 * 1024
            // One byte past the cap, as in respondFromUpstream, tells a too-large file apart from
            // one exactly at the cap.
            val prefix = readPrefix(localResponse.body, maxPlaylistBytes + 1)
            if (prefix.size > maxPlaylistBytes) {
                respondWithLocalMedia(localResponse, headOnly, response, prefix)
                return
            }
            val text = prefix.decodeToString()
            // A playlist-like path whose text is not a playlist is served as media, with the
            // prefix already read sent first.
            if (!isM3u8Content(text)) {
                respondWithLocalMedia(localResponse, headOnly, response, prefix)
                return
            }
            // Only IllegalArgumentException becomes 403; the IllegalStateException from the
            // session check propagates to the accept loop, which logs it.
            val rewritten = try {
                rewriteLocalPlaylist(entry, text, cacheKey, startedAt)
            } catch (error: IllegalArgumentException) {
                proxyLogger.w { "本地清单引用被拒绝: reason=${safeTypeName(error)}" }
                response.respond(HttpStatusCode.Forbidden)
                return
            }
            val bytes = rewritten.encodeToByteArray()
            val headers = listOf(
                HttpHeaders.ContentType to "application/vnd.apple.mpegurl",
                HttpHeaders.ContentLength to bytes.size.toString(),
            )
            response.writeHead(HttpStatusCode.OK, headers)
            if (!headOnly) response.writeBody(bytes)
            response.finish()
        } else {
            respondWithLocalMedia(localResponse, headOnly, response)
        }
        } finally {
            localResponse.body.cancel()
        }
    }

    // hostIp is used as given; the port must come from a running server, otherwise
    // IllegalStateException.
    fun proxyUrl(
        id: String,
        hostIp: String,
    ): String {
        check(port > 0) { "代理服务器未启动" }
        return "http://$hostIp:$port/cast/$id"
    }

    // Registers a remote URL and returns its root token. The URL and every allowed redirect target
    // must pass validateUpstreamUrl; headers named in crossOriginRequestHeaders go to every hop,
    // the rest only to the main URL's origin and the origins of the allowed URLs.
    suspend fun register(
        url: String,
        headers: Map<String, String>,
        allowed: Set<String>,
    ): String {
        val validatedUrl = validateUpstreamUrl(url)
        val normalizedHeaders = normalizeUpstreamHeaders(headers)
        // Headers that may be forwarded across origins are kept apart from the rest.
        val crossOriginHeaders =
            normalizedHeaders
                .filter { (name, _) -> name.lowercase(Locale.ROOT) in crossOriginRequestHeaders }
        val sensitiveHeaders =
            normalizedHeaders
                .filterKeys { name -> name.lowercase(Locale.ROOT) !in crossOriginRequestHeaders }
        val origins =
            buildSet {
                add(upstreamOrigin(validatedUrl))
                allowed.forEach { redirect ->
                    add(upstreamOrigin(validateUpstreamUrl(redirect)))
                }
            }
        val entry =
            ProxyEntry(
                url = validatedUrl,
                commonHeaders = crossOriginHeaders,
                credentialHeaders = sensitiveHeaders,
                credentialOrigins = origins,
            )
        // A root registration of an entry already known as derived reuses its token and takes it
        // out of derivedAccessOrder, so it is no longer evicted this session.
        return registryMutex
            .withLock {
                check(activeSessionId != 0L) { "代理服务器未启动" }
                tokenForEntry(entry, isRoot = true).also { token ->
                    rootTokens.add(token)
                    derivedAccessOrder.remove(token)
                }
            }
    }

    // Registers and turns the token into a full URL on hostIp; the MIME type is inferred from
    // localUrl.
    suspend fun registerForCast(
        localUrl: String,
        upstreamHeaders: Map<String, String>,
        hostIp: String,
        allowedRedirectUrls: Set<String>,
    ): ProxiedMedia {
        val id = register(localUrl, upstreamHeaders, allowedRedirectUrls)
        return ProxiedMedia(
            url = proxyUrl(id, hostIp),
            mimeType = inferMediaType(localUrl),
        )
    }

    // Registers a path within source as a root entry. Example: "media/show/index.m3u8" stores
    // localRootDirectory "media/show"; a path without '/' gets "".
    suspend fun registerLocal(
        rootPath: String,
        source: LocalMediaSource,
        parserManaged: Boolean = true,
    ): String {
        val normalizedRoot = normalizeLocalRootPath(rootPath)
        val displayName = normalizedRoot.substringBeforeLast('/', "")
        val entry =
            ProxyEntry(
                url = null,
                localSource = source,
                localPath = normalizedRoot,
                localRootDirectory = displayName,
                rewritesLocalPlaylist = parserManaged,
                commonHeaders = emptyMap(),
                credentialHeaders = emptyMap(),
                credentialOrigins = emptySet(),
            )
        return registryMutex
            .withLock {
                check(activeSessionId != 0L) { "代理服务器未启动" }
                tokenForEntry(entry, isRoot = true).also { token ->
                    rootTokens.add(token)
                    derivedAccessOrder.remove(token)
                }
            }
    }

    // Writes status and headers without flushing; the caller's flushAndClose sends them.
    private suspend fun writeResponseHead(
        output: ByteWriteChannel,
        status: HttpStatusCode,
        headers: List<Pair<String, String>>,
    ) {
        output.writeStringUtf8("HTTP/1.1 ${status.value} ${status.description}\r\n")
        headers.forEach { (name, value) -> output.writeStringUtf8("$name: $value\r\n") }
        output.writeStringUtf8("Connection: close\r\n\r\n")
    }

    // Forwards the upstream status with only content type, length, Content-Range, Content-Encoding
    // and Accept-Ranges; every other upstream header is dropped.
    private suspend fun writePassthroughHead(
        downstream: DownstreamResponse,
        upstream: HttpResponse,
        contentType: String?,
        contentLength: Long?,
    ) {
        val status = upstream.status
        val headers =
            buildList {
                if (contentType != null) {
                    add("Content-Type" to contentType)
                }
                if (contentLength != null) {
                    add("Content-Length" to contentLength.toString())
                }
                upstream.headers["Content-Range"]?.let { add("Content-Range" to it) }
                upstream.headers["Content-Encoding"]?.let { add("Content-Encoding" to it) }
                upstream.headers["Accept-Ranges"]?.let { add("Accept-Ranges" to it) }
            }
        downstream.writeHead(status, headers)
    }

    // Returns the existing token of an equal entry, refreshing its recency when derived, or mints
    // a new one. isRoot only decides whether a new token enters derivedAccessOrder; callers add
    // root tokens to rootTokens themselves. Every caller holds registryMutex, since this changes
    // the shared maps.
    private fun tokenForEntry(
        entry: ProxyEntry,
        isRoot: Boolean,
    ): String {
        entryTokens[entry]?.let { existing ->
            if (!isRoot) touchDerivedToken(existing)
            return existing
        }
        val token = generateUniqueToken(entries)
        entries[token] = entry
        entryTokens[entry] = token
        if (!isRoot) derivedAccessOrder.add(token)
        return token
    }

    // Moves a derived token to the end as most recent; root tokens are left alone. Removing and
    // re-adding works because LinkedHashSet keeps insertion order.
    private fun touchDerivedToken(token: String) {
        if (token in rootTokens) return
        derivedAccessOrder.remove(token)
        derivedAccessOrder.add(token)
    }

    // The host is lowercased so origins differing only in case compare equal; protocol and port
    // remain part of the identity.
    private fun upstreamOrigin(address: String): UpstreamOrigin {
        val url = Url(address)
        return UpstreamOrigin(url.protocol, url.host.lowercase(Locale.ROOT), url.port)
    }

    // Both the problem hook and the HTTP/HTTPS check throw IllegalArgumentException; the returned
    // string is Url's own rendering of the address.
    private fun validateUpstreamUrl(address: String): String {
        require(upstreamUrlProblem(address) == null) { "投屏代理上游地址无效" }
        val url = Url(address)
        require(url.protocol == URLProtocol.HTTP || url.protocol == URLProtocol.HTTPS) {
            "投屏代理仅支持 HTTP/HTTPS 上游地址"
        }
        return url.toString()
    }

    /**
     * Registers [source] and returns its proxy URL on [hostIp] together with the media type;
     * when [mediaType] is null, the type is inferred from [name].
     */
    suspend fun registerLocalForCast(
        name: String,
        source: LocalMediaSource,
        hostIp: String,
        mediaType: String?,
    ): ProxiedMedia {
        // parserManaged keeps its default, so playlists from this source are rewritten.
        val id = registerLocal(name, source)
        return ProxiedMedia(proxyUrl(id, hostIp), mediaType ?: inferMediaType(name))
    }

    /**
     * Start the proxy server on [bindAddress]:[port] and return the bound port. If the server
     * is already running, its current port is returned. A failed start closes every resource
     * created so far.
     *
     * The accept loop runs on a fresh [CoroutineScope] owned by the server, not on the caller's.
     */
    suspend fun start(port: Int, bindAddress: String): Int = lifecycleMutex.withLock {
        // A second start while running ignores its arguments and returns the current port.
        resources?.let { return@withLock this.port }

        var newSelector: SelectorManager? = null
        var newSocket: ServerSocket? = null
        var upstream: HttpClient? = null
        var mediaClient: HttpClient? = null
        var scope: CoroutineScope? = null
        try {
            newSelector = SelectorManager(Dispatchers.IO)
            // Binding port 0 picks a free port, which is why the real port is read back from
            // localAddress.
            newSocket = aSocket(newSelector).tcp().bind(bindAddress, port)
            upstream = createUpstreamClient()
            // Derived from the factory client with redirects off; both are kept so both can be
            // closed.
            mediaClient = upstream.config { followRedirects = false }
            scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            val sessionId = ++nextSessionId
            val local = ServerResources(
                sessionId, newSelector, newSocket, scope, mediaClient, upstream,
                Semaphore(connectionLimits.maxConnections),
            )
            val publishedPort = (newSocket.localAddress as InetSocketAddress).port

            // Publish the new resources under the registry lock.
            registryMutex.withLock {
                // lifecycleMutex is already held here; taking registryMutex inside it matches the
                // order used by releaseAfterAcceptLoopEnded.
                resources = local
                activeSessionId = sessionId
                this.port = publishedPort
            }
            // This coroutine releases the session itself once accept stops, so closing the server
            // socket is enough to tear the session down.
            scope.launch {
                acceptConnections(this, local)
                releaseAfterAcceptLoopEnded(local)
            }
            this.port
        } catch (t: Throwable) {
            // Undoes the partial setup in roughly reverse order and rethrows, so a failed start
            // leaves nothing open.
            scope?.cancel()
            runCatching { mediaClient?.close() }
            runCatching { upstream?.close() }
            runCatching { newSocket?.close() }
            runCatching { newSelector?.close() }
            throw t
        }
    }

    // Parsed request head: method uppercased, header names lowercased.
    data class ProxyRequest(
        val method: String,
        val target: String,
        val headers: Map<String, String>
    )

    // Compared by value, so origins from different URL strings match when scheme, lowercased host
    // and port agree.
    data class UpstreamOrigin(
        private val protocol: URLProtocol,
        private val host: String,
        private val port: Int
    )
}

// This part handles the upstream response: it decides whether the body can be rewritten as a playlist,
// then writes the head and body to the downstream response.
// Used here, declared elsewhere in the class:
//   private suspend fun readPrefix(channel: ByteReadChannel, i: Int): ByteArray
//   private suspend fun rewritePlaylist(entry: ProxyEntry, s: String, s1: String, s2: String, l: Long): String
//   private suspend fun writePassthroughHead(response: DownstreamResponse, response1: HttpResponse, s: String?, l: Long?)
//   public static final class DownstreamResponse
//   public final suspend fun copyBody(channel: ByteReadChannel)
//   public final suspend fun finish()
//   public final suspend fun writeBody(bs: ByteArray)
//   public final suspend fun writeHead(code: HttpStatusCode, list: List<Pair<String, String>>)
//   public static final class ProxyEntry
internal const val MaxRewritablePlaylistBytes: Int = 2 * 1024 * 1024
