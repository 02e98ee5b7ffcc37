package com.yy.myuko.shared.data.network.report

import com.yy.myuko.component.ktor.addressing.rdic.RdicChannelSignal
import com.yy.myuko.component.ktor.addressing.rdic.RdicChannelSignalKind
import java.util.UUID

/**
 * Folds RDIC channel signals into anomaly events. Failures of one kind are counted into one open
 * event; the channel is in an outage from the first failure until a call succeeds again. Then the
 * open events close, with a [ChannelAnomalyKind.RECOVERED] event for the whole outage. An open
 * event that saw no signal for [windowMs] closes on [expire].
 */
class ChannelAnomalyAggregator(
    private val collectFields: () -> Map<String, String>,
    private val windowMs: Long = 60_000L,
) {
    private class Open(val kind: ChannelAnomalyKind, val reason: String, val firstAtMs: Long) {
        var count = 0
        var lastAtMs = firstAtMs
    }

    private val open = LinkedHashMap<ChannelAnomalyKind, Open>()
    private var outageStartMs: Long? = null
    private var outageFailures = 0

    /** True from a failure until the next successful call. */
    val inOutage: Boolean get() = outageStartMs != null

    fun onSignal(signal: RdicChannelSignal, nowMs: Long): List<ChannelAnomalyEvent> {
        val kind = when (signal.kind) {
            RdicChannelSignalKind.INVOKE_OK -> return recover(nowMs)
            RdicChannelSignalKind.INVOKE_TIMEOUT -> ChannelAnomalyKind.TIMEOUT
            RdicChannelSignalKind.TRANSPORT_DISCONNECTED -> ChannelAnomalyKind.DISCONNECT
            RdicChannelSignalKind.L4_UNAVAILABLE, RdicChannelSignalKind.CONNECT_FAILED -> ChannelAnomalyKind.ALL_DOWN
        }
        if (outageStartMs == null) outageStartMs = nowMs
        outageFailures++
        val entry = open.getOrPut(kind) { Open(kind, signal.detail ?: signal.op.ifEmpty { signal.kind.name.lowercase() }, nowMs) }
        entry.count++
        entry.lastAtMs = nowMs
        return emptyList()
    }

    /** Closes the open events that saw nothing for the window. */
    fun expire(nowMs: Long): List<ChannelAnomalyEvent> {
        val stale = open.values.filter { nowMs - it.lastAtMs >= windowMs }
        stale.forEach { open.remove(it.kind) }
        return stale.map { it.toEvent() }
    }

    private fun recover(nowMs: Long): List<ChannelAnomalyEvent> {
        val start = outageStartMs ?: return emptyList()
        val closed = open.values.map { it.toEvent() }
        open.clear()
        val recovered = ChannelAnomalyEvent(
            id = newId(),
            kind = ChannelAnomalyKind.RECOVERED,
            reason = "recovered after ${nowMs - start} ms",
            count = outageFailures,
            firstAtMs = start,
            lastAtMs = nowMs,
            fields = fields(),
        )
        outageStartMs = null
        outageFailures = 0
        return closed + recovered
    }

    private fun Open.toEvent() = ChannelAnomalyEvent(newId(), kind, reason, count, firstAtMs, lastAtMs, fields())

    private fun fields(): Map<String, String> = runCatching { collectFields() }.getOrDefault(emptyMap())

    private fun newId(): String = UUID.randomUUID().toString()
}
