// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the
// "high energy" curve's inputs (cloud parameters and per-video telemetry from the SDK's server, which
// can't be had). Without telemetry there is no curve.
package com.garlenex.player

import app.core.HighEnergyCurveGenerator

object ZqTelemetryDistiller {
    @JvmStatic
    fun getCloudParams(): HighEnergyCurveGenerator.Params = HighEnergyCurveGenerator.Params()
}

object HighEnergyTelemetryLoader {
    /** Per-second audience telemetry of [url]; null when the server has none. */
    @JvmStatic
    fun load(url: String, durationMs: Long): HighEnergyCurveGenerator.Telemetry? = null
}

object ProductionHighEnergyDataSource : HighEnergyCurveGenerator.DataSource
