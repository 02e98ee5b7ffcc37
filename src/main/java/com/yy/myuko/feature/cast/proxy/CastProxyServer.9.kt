package com.yy.myuko.feature.cast.proxy

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.cast.upnp.inferMediaType
import io.ktor.client.HttpClient
import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.ServerSocket
import io.ktor.network.sockets.aSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock

class CastProxyServer(
    /** Returns a problem description for an upstream URL, or null; the default reports none. */
    private val upstreamUrlProblem: (String) -> String? = { null },
    private val createUpstreamClient: () -> HttpClient = { CastHttp.createClient() },
) {

    private var connectionLimits = ConnectionLimits()
    private var maxDerivedEntries = 4096
    private var upstreamSocketTimeoutMillis: Long = 15000L
    private var downstreamWriteTimeoutMillis: Long = 15000L
    private val proxyLogger: Logger = logger("CastProxy")

    private val entries = mutableMapOf<String, ProxyEntry>()
    private val entryTokens = mutableMapOf<ProxyEntry, String>()
    private val rootTokens = mutableSetOf<String>()
    private val derivedAccessOrder = linkedSetOf<String>()
    private val registryMutex = Mutex()
    private val lifecycleMutex = Mutex()
    private var resources: ServerResources? = null
    private var activeSessionId = 0L
    private var nextSessionId = 1L
    // Read without either mutex, so writes must be visible across threads.
    @Volatile
    private var port: Int = -1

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
        // An already-running server keeps its port and address; the requested port and bindAddress
        // are ignored.
        resources?.let { return@withLock this.port }

        // Kept nullable outside the try so the catch block closes only what was actually created
        // before the failure.
        var newSelector: SelectorManager? = null
        var newSocket: ServerSocket? = null
        var upstream: HttpClient? = null
        var mediaClient: HttpClient? = null
        var scope: CoroutineScope? = null
        try {
            newSelector = SelectorManager(Dispatchers.IO)
            newSocket = aSocket(newSelector).tcp().bind(bindAddress, port)
            upstream = createUpstreamClient()
            mediaClient = upstream.config { followRedirects = false }
            scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            // Incremented before publishing, so a start that fails after this point still consumes
            // an id.
            val sessionId = nextSessionId++
            val local = ServerResources(
                sessionId, newSelector, newSocket, scope, mediaClient, upstream,
                Semaphore(connectionLimits.maxConcurrentConnections),
            )
            // Read from the bound socket, so a requested port of 0 yields the real ephemeral port
            // rather than 0.
            val publishedPort = (newSocket.localAddress as InetSocketAddress).port

            // Publish the new resources under the registry lock.
            registryMutex.withLock {
                resources = local
                activeSessionId = sessionId
                this.port = publishedPort
            }
            // Resources are released only after the accept loop returns, within the same
            // coroutine.
            scope.launch {
                acceptConnections(this, local)
                releaseAfterAcceptLoopEnded(local)
            }
            this.port
        } catch (t: Throwable) {
            // Teardown runs in reverse creation order, and each close sits in runCatching so one
            // failing close neither skips the rest nor replaces the original error rethrown below.
            scope?.cancel()
            runCatching { mediaClient?.close() }
            runCatching { upstream?.close() }
            runCatching { newSocket?.close() }
            runCatching { newSelector?.close() }
            throw t
        }
    }

}
