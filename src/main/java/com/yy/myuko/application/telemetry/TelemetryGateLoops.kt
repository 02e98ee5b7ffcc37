package com.yy.myuko.application.telemetry

import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.videoplayer.player.PlayerEngineGate
import com.yy.myuko.shared.data.behavior.gate.TelemetryGate
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** How often the gates read remote config again while the app runs (30 minutes). */
internal const val GATE_REFRESH_INTERVAL_MS = 30 * 60_000L

private val gateLog = logger("TelemetryGate")

/** Keeps the telemetry switches current: refreshes now, then every [intervalMs], until cancelled. */
internal suspend fun runTelemetryGate(gate: TelemetryGate, intervalMs: Long = GATE_REFRESH_INTERVAL_MS) =
    refreshLoop("telemetry", intervalMs) { gate.refresh() }

/** Keeps the player engine choice current: refreshes now, then every [intervalMs], until cancelled. */
internal suspend fun runPlayerEngineGate(gate: PlayerEngineGate, intervalMs: Long = GATE_REFRESH_INTERVAL_MS) =
    refreshLoop("player_engine", intervalMs) { gate.refresh() }

// A failed refresh is logged and the loop goes on; cancellation ends it.
private suspend fun refreshLoop(name: String, intervalMs: Long, refresh: suspend () -> Unit) {
    while (currentCoroutineContext().isActive) {
        try {
            refresh()
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            gateLog.w { "event=gate_refresh_failed gate=$name err=${t::class.simpleName}" }
        }
        delay(intervalMs)
    }
}
