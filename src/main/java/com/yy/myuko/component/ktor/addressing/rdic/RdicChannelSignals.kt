package com.yy.myuko.component.ktor.addressing.rdic

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/** What one RDIC call or connect attempt told about the channel. */
enum class RdicChannelSignalKind {
    INVOKE_OK,
    L4_UNAVAILABLE,
    INVOKE_TIMEOUT,
    TRANSPORT_DISCONNECTED,
    CONNECT_FAILED,
}

data class RdicChannelSignal(
    val kind: RdicChannelSignalKind,
    val op: String = "",
    val detail: String? = null,
)

/** Process-wide hook for channel signals; one listener at a time. */
object RdicChannelSignals {
    @Volatile
    private var listener: ((RdicChannelSignal) -> Unit)? = null

    val hasListener: Boolean get() = listener != null

    fun setListener(listener: ((RdicChannelSignal) -> Unit)?) {
        this.listener = listener
    }

    /** Builds the signal only when someone listens; a failing listener never reaches the caller. */
    fun emit(signal: () -> RdicChannelSignal) {
        val current = listener ?: return
        runCatching { current(signal()) }
    }
}

/**
 * The L4 failure reason of a reply: a 5xx whose body starts with "L4 unavailable" names it after
 * `downgrade=`; null for every other reply.
 */
internal fun l4FailureReason(status: Int, body: String): String? {
    if (status !in 500..599 || !body.startsWith("L4 unavailable")) return null
    return body.substringAfter("downgrade=", "").substringBefore(';').trim().ifEmpty { "l4-unavailable" }
}

/** Whether the core has answered an op yet (a reply that is neither dormant nor an L4 failure). */
class RdicCoreReadiness {
    private val readyCount = MutableStateFlow(0L)

    /** Bumps once, on the first ready reply. */
    val firstReadyCount: StateFlow<Long> = readyCount.asStateFlow()

    val isReady: Boolean get() = readyCount.value > 0L

    fun observe(response: RdicResponse) {
        if (isReady) return
        val dormant = response.status == 503 && ("op dormant" in response.body || "op not provisioned" in response.body)
        if (!dormant && l4FailureReason(response.status, response.body) == null) {
            readyCount.compareAndSet(0L, 1L)
        }
    }

    companion object {
        val process = RdicCoreReadiness()
    }
}

/** Startup connect of the RDIC transport: awaiting from the worker's start to its first connect. */
object RdicStartupConnectState {
    private val awaiting = MutableStateFlow(false)

    fun setAwaitingFirstConnect(value: Boolean) {
        awaiting.value = value
    }

    fun isAwaitingFirstConnect(): Boolean = awaiting.value

    suspend fun awaitSettled() {
        awaiting.first { !it }
    }
}

/** Whether the RDIC transport is down, and how often it came back after an outage. */
object RdicTransportConnectState {
    private val down = MutableStateFlow(false)
    private val recoveries = MutableStateFlow(0L)

    val isDown: StateFlow<Boolean> = down.asStateFlow()
    val recoveryCount: StateFlow<Long> = recoveries.asStateFlow()

    fun setDown(value: Boolean) {
        down.value = value
    }

    fun onConnectedAfterOutage() {
        recoveries.value += 1
    }
}
