/*
 * Decides whether telemetry points may be emitted, using a snapshot of config entries whose keys
 * start with "telemetry.". refresh fills the snapshot from the cached source until a fresh load
 * succeeds, and after that from configSource. isEnabled needs the global, app, domain, point and
 * side switches all on, and shouldEmit then applies sampling.
 */
package com.yy.myuko.shared.data.behavior.gate

import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.shared.data.behavior.catalog.TelemetryDomain
import com.yy.myuko.shared.data.behavior.catalog.TelemetryPoint
import kotlin.random.Random

class TelemetryGate(
    private val configSource: suspend () -> Map<String, String>?,
    private val appIdProvider: () -> String = { defaultAppId() },
    private val cachedConfigSource: (suspend () -> Map<String, String>?)? = null,
) {
    @Volatile
    private var snapshot: Map<String, String> = emptyMap()

    // Set only after configSource returns a map, and from then on the cached source is skipped.
    @Volatile
    private var loaded: Boolean = false

    fun isEnabled(point: TelemetryPoint): Boolean =
        globalEnabled() && appEnabled() && domainEnabled(point.domain) && pointEnabled(point) && sideEnabled(point)

    fun shouldEmit(point: TelemetryPoint): Boolean {
        if (!isEnabled(point)) return false
        val sample = sampleRate(point)
        // Rates are clamped to 0..1, so the edge values avoid a random draw, and 0.25 passes about
        // one call in four.
        if (sample >= 1f) return true
        if (sample <= 0f) return false
        return Random.nextFloat() < sample
    }

    // A per-point override wins over point.defaultSample, which is also used when the value does
    // not parse; "2" is clamped to 1.
    fun sampleRate(point: TelemetryPoint): Float =
        (snapshot["telemetry.point.${point.id}.sample"]
            ?.toFloatOrNull()
            ?: point.defaultSample)
            .coerceIn(0f, 1f)

    fun flushIntervalMs(defaultMs: Long): Long =
        snapshot["telemetry.flush.intervalMs"]?.toLongOrNull()?.takeIf { it > 0 } ?: defaultMs

    // Explicitly enabled points count here, but points that are only on by default do not.
    fun domainActive(domain: TelemetryDomain): Boolean =
        domainExplicitlyOn(domain) || TelemetryPoint.ALL.any {
            it.domain == domain && snapshot["telemetry.point.${it.id}.enabled"]?.toBooleanLooseOrNull() == true
        }

    fun sideEnabled(point: TelemetryPoint): Boolean =
        snapshot["telemetry.side.${point.side.key}.enabled"]?.toBooleanLooseOrNull() ?: true

    fun globalEnabled(): Boolean = snapshot["telemetry.enabled"]?.toBooleanLooseOrNull() ?: true

    fun appEnabled(): Boolean =
        snapshot["telemetry.app.${appIdProvider()}.enabled"]?.toBooleanLooseOrNull() ?: true

    fun domainEnabled(domain: TelemetryDomain): Boolean =
        snapshot["telemetry.domain.${domain.key}.enabled"]?.toBooleanLooseOrNull() ?: true

    // An explicit point value wins. Without one, a domain set explicitly on also enables points
    // that default off.
    fun pointEnabled(point: TelemetryPoint): Boolean =
        snapshot["telemetry.point.${point.id}.enabled"]?.toBooleanLooseOrNull()
            ?: (point.defaultEnabled || domainExplicitlyOn(point.domain))

    private fun domainExplicitlyOn(domain: TelemetryDomain): Boolean =
        snapshot["telemetry.domain.${domain.key}.enabled"]?.toBooleanLooseOrNull() == true

    suspend fun refresh() {
        if (!loaded) {
            val cached = cachedConfigSource?.invoke()
            // Checks loaded again because a fresh snapshot may have been stored while the cached
            // source was suspended.
            if (cached != null && !loaded) snapshot = cached.telemetryEntries()
        }
        val fresh = configSource() ?: return
        snapshot = fresh.telemetryEntries()
        loaded = true
    }

    private fun Map<String, String>.telemetryEntries(): Map<String, String> =
        filterKeys { it.startsWith("telemetry.") }

    // Accepts common textual boolean forms; anything else is treated as unset.
    private fun String.toBooleanLooseOrNull(): Boolean? =
        when (trim().lowercase()) {
            "1", "true", "on", "yes" -> true
            "0", "false", "off", "no" -> false
            else -> null
        }

    /** Loads the global telemetry switches (one config table holds global and app keys). */
    suspend fun pullGlobalConfig() = refresh()

    /** Loads the app's telemetry switches; see [pullGlobalConfig]. */
    suspend fun pullAppConfig() = refresh()

    companion object {
        /**
         * A missing or blank appId is replaced by "unknown", which becomes part of the app's
         * config key.
         */
        fun defaultAppId(): String =
            MyukoBuildConfig.properties["api.security.appId"]
                ?.takeIf { it.isNotBlank() }
                ?: "unknown"
    }
}

/**
 * The form the behaviour module builds the gate in: [configProvider] the fresh config table,
 * [cachedSnapshot] the one kept on disk.
 */
fun TelemetryGate(
    configProvider: suspend () -> Map<String, String>?,
    cachedSnapshot: suspend () -> Map<String, String>?,
): TelemetryGate = TelemetryGate(configSource = configProvider, cachedConfigSource = cachedSnapshot)
