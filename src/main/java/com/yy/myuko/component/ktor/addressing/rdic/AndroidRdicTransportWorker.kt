package com.yy.myuko.component.ktor.addressing.rdic

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The Android RDIC transport: a [RdicLinkPool] of links to the native core's local socket, each
 * opened with the core's session key. The pool's connect state feeds [RdicStartupConnectState] and
 * [RdicTransportConnectState]; [forceReconnect] drops every link so that the pool reopens them.
 */
class AndroidRdicTransportWorker internal constructor(
    private val requestBus: RequestBus,
    private val responseBus: ResponseBus,
    private val pending: PendingTable,
    private val key: () -> ByteArray?,
    private val connect: suspend (ByteArray, Int) -> RdicLink,
) : RdicTransportWorker {

    constructor(requestBus: RequestBus, responseBus: ResponseBus, pending: PendingTable) :
        this(requestBus, responseBus, pending, ::sessionKey, { key, slot -> openLocalRdicLink(key, slot) })

    @Volatile
    private var pool: RdicLinkPool? = null

    override fun start(scope: CoroutineScope) {
        val grace = StartupConnectGrace(
            nowMs = ::monotonicMs,
            onAwaitingFirstConnect = RdicStartupConnectState::setAwaitingFirstConnect,
            onConnectedAfterOutage = RdicTransportConnectState::onConnectedAfterOutage,
            onTransportDownChanged = RdicTransportConnectState::setDown,
        )
        pool = RdicLinkPool(
            requestBus = requestBus,
            responseBus = responseBus,
            pending = pending,
            grace = grace,
            // A missing key fails the connect attempt; the pool retries after its backoff.
            sessionKey = { key() ?: throw IOException("rdic session key unavailable") },
            connect = connect,
            // Each link's reader blocks on its socket for as long as the link lives: the pool gets
            // threads of its own rather than holding those of Dispatchers.IO.
            io = Dispatchers.IO.limitedParallelism(LINK_THREADS),
            nowMs = ::monotonicMs,
            // The writer holds one permit while it waits for the next invoke; the second one lets the
            // watchdog probe a link whose answer is overdue.
            linkInFlight = 2,
        ).also { it.start(scope) }
    }

    override suspend fun forceReconnect() {
        pool?.requestReconnect()
    }
}

private fun monotonicMs(): Long = System.nanoTime() / 1_000_000

/** Four links' readers and writers, the pool's loops and the watchdogs. */
private const val LINK_THREADS = 16
