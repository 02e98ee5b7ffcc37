/*
 * Builds one anomaly event for each handoff callback and passes it straight to submitter, keeping
 * no state between calls.
 */
package com.yy.myuko.shared.data.network.report

import com.yy.myuko.api.secure.bootstrap.BootstrapHandoffSink
import java.util.UUID

/**
 * Turns each bootstrap handoff into a [ChannelAnomalyKind.BOOTSTRAP_L7_HANDOFF] event for the
 * channel anomaly report, with the app id and the device and network fields.
 */
class BootstrapHandoffReporter(
    private val submitter: (ChannelAnomalyEvent) -> Unit,
    private val appId: String,
    private val enrichFields: () -> Map<String, String>,
    private val nowMs: () -> Long = System::currentTimeMillis,
) : BootstrapHandoffSink {
    override fun onHandoff(outcome: String, reason: String?, durationMs: Long) {
        val now = nowMs()
        // If enrichFields throws, the fields start empty; appId, outcome and durationMs are added
        // afterwards, so they replace enrichment keys with the same names.
        val fields = runCatching { enrichFields() }.getOrDefault(emptyMap()) +
            mapOf("appId" to appId, "outcome" to outcome, "durationMs" to durationMs.toString())
        // firstAtMs is backdated by the duration, clamped at zero: now 5000 with duration 1200
        // gives 3800, and a negative duration gives 5000. The reason reads "outcome: reason", or
        // just the outcome when reason is null.
        submitter(
            ChannelAnomalyEvent(
                id = UUID.randomUUID().toString(),
                kind = ChannelAnomalyKind.BOOTSTRAP_L7_HANDOFF,
                reason = reason?.let { "$outcome: $it" } ?: outcome,
                count = 1,
                firstAtMs = now - durationMs.coerceAtLeast(0),
                lastAtMs = now,
                fields = fields,
            ),
        )
    }
}
