package com.yy.myuko.feature.cast.ssdp

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A stream of raw SSDP messages (search responses or NOTIFY). */
interface SsdpMessageSource : AutoCloseable {
    fun messages(): Flow<String>

    override fun close()
}

/** A bound socket that sends M-SEARCH requests and yields the unicast responses. */
interface SsdpSearchTransport : SsdpMessageSource {
    suspend fun send(message: String)
}

/** Keeps the platform's multicast reception on while discovery runs (Wi-Fi multicast lock). */
interface DiscoveryNetworkLock {
    /** True when a lock was taken and must be released. */
    fun acquire(): Boolean

    fun release()
}

/**
 * Search transport that binds a fresh socket through [rebind] when a send fails (e.g. the network
 * changed), then sends again once. [messages] follows whichever socket is current.
 */
class RebindingSearchTransport(
    initial: SsdpSearchTransport,
    private val rebind: suspend () -> SsdpSearchTransport,
) : SsdpSearchTransport {
    private val lock = Mutex()

    @Volatile
    private var current: SsdpSearchTransport = initial

    @Volatile
    private var closed = false

    override suspend fun send(message: String) {
        val transport = current
        try {
            transport.send(message)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            if (closed) throw e
            val fresh = lock.withLock {
                if (current !== transport) current else rebind().also {
                    runCatching { transport.close() }
                    current = it
                }
            }
            fresh.send(message)
        }
    }

    suspend fun sendSearchRequest(st: String, mxSeconds: Int) {
        send(SsdpCodec.buildMSearch(st = st, mxSeconds = mxSeconds))
    }

    override fun messages(): Flow<String> = flow {
        while (!closed) {
            val transport = current
            try {
                transport.messages().collect { emit(it) }
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                // A socket closed by a rebind ends its stream; anything else ends this one.
                if (current === transport) throw e
            }
            if (current === transport) return@flow
        }
    }

    override fun close() {
        closed = true
        current.close()
    }
}
