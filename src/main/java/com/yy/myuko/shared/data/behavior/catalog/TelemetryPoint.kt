package com.yy.myuko.shared.data.behavior.catalog

/** A group of telemetry points that remote config can switch as a whole (`telemetry.domain.<key>.enabled`). */
enum class TelemetryDomain(val key: String) {
    MONETIZATION("monetization"),
    RISK("risk"),
    DIAGNOSTIC("diagnostic"),
}

/** Where a point's events come from (`telemetry.side.<key>.enabled`). */
enum class TelemetrySide(val key: String) {
    CLIENT("client"),
}

/**
 * The telemetry points the app emits. [id] is the event type sent and the key part of the
 * point's remote switches; [defaultEnabled] and [defaultSample] hold until config says otherwise.
 */
enum class TelemetryPoint(
    val id: String,
    val domain: TelemetryDomain,
    val side: TelemetrySide = TelemetrySide.CLIENT,
    val defaultEnabled: Boolean = true,
    val defaultSample: Float = 1f,
) {
    MONETIZATION_AD_STUCK_WATCHDOG("monetization_ad_stuck_watchdog", TelemetryDomain.MONETIZATION),
    RISK_AD_WATCHDOG_FORCE_CLOSE("risk_ad_watchdog_force_close", TelemetryDomain.RISK),
    /** The device environment's signals; off unless remote config turns it on. */
    RISK_ENV_SNAPSHOT("risk_env_snapshot", TelemetryDomain.RISK, defaultEnabled = false),
    DIAGNOSTIC_CHANNEL_TIMEOUT("diagnostic_channel_timeout", TelemetryDomain.DIAGNOSTIC),
    DIAGNOSTIC_CHANNEL_DISCONNECT("diagnostic_channel_disconnect", TelemetryDomain.DIAGNOSTIC),
    DIAGNOSTIC_CHANNEL_ALL_DOWN("diagnostic_channel_all_down", TelemetryDomain.DIAGNOSTIC),
    DIAGNOSTIC_CHANNEL_RECOVERED("diagnostic_channel_recovered", TelemetryDomain.DIAGNOSTIC),
    DIAGNOSTIC_BOOTSTRAP_L7_HANDOFF("diagnostic_bootstrap_l7_handoff", TelemetryDomain.DIAGNOSTIC),
    ;

    companion object {
        val ALL: List<TelemetryPoint> get() = entries
    }
}
