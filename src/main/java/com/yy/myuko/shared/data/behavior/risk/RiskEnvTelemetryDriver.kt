package com.yy.myuko.shared.data.behavior.risk

import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.data.behavior.catalog.TelemetryDomain
import com.yy.myuko.shared.data.behavior.catalog.TelemetryPoint
import com.yy.myuko.shared.data.behavior.gate.TelemetryGate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Reads signals of the device environment (for example "emulator" to "1") for the risk report. */
fun interface RiskEnvProbe {
    suspend fun probe(): Map<String, String>
}

/**
 * Sends one [TelemetryPoint.RISK_ENV_SNAPSHOT] of the [probe]'s signals per start, and only when
 * remote config switched the risk domain on; without a gate or a probe it does nothing.
 */
class RiskEnvTelemetryDriver(
    private val gate: TelemetryGate?,
    private val tracker: BehaviorTracker,
    private val probe: RiskEnvProbe?,
    private val scope: CoroutineScope,
) {
    private var started = false

    fun start() {
        if (started) return
        started = true
        val probe = probe ?: return
        val gate = gate ?: return
        scope.launch {
            gate.refresh()
            if (!gate.domainActive(TelemetryDomain.RISK)) return@launch
            val signals = runCatching { probe.probe() }.getOrNull() ?: return@launch
            tracker.emit(
                TelemetryPoint.RISK_ENV_SNAPSHOT,
                sceneId = signals.entries.sortedBy { it.key }.joinToString(";") { "${it.key}=${it.value}" },
            )
        }
    }
}
