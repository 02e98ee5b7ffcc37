/*
 * Builds the sampling settings from the remote config map in one call to fromConfigs, and each
 * value falls back on its own.
 */
package com.yy.myuko.shared.data.perf

/**
 * 性能采样的远端配置。
 *
 * @property enabled `perf.sample.enabled`，缺失时关。
 * @property prodPermille `perf.sample.permille`：放行采样的千分比（0..1000），缺失或非法为 0。
 * @property intervalMs `perf.sample.interval_ms`：采样间隔，缺失或非正时为 [DEFAULT_INTERVAL_MS]。
 */
data class PerfSampleConfig(
    val enabled: Boolean,
    val prodPermille: Int,
    val intervalMs: Long,
) {
    companion object {
        const val KEY_ENABLED = "perf.sample.enabled"
        const val KEY_PERMILLE = "perf.sample.permille"
        const val KEY_INTERVAL_MS = "perf.sample.interval_ms"
        const val DEFAULT_INTERVAL_MS = 60_000L

        fun fromConfigs(configs: Map<String, String>?): PerfSampleConfig = PerfSampleConfig(
            enabled = perfConfigFlag(configs, KEY_ENABLED, debugOff = false, default = false),
            prodPermille = configs?.get(KEY_PERMILLE)?.trim()?.toIntOrNull()?.coerceIn(0, 1000) ?: 0,
            intervalMs = configs?.get(KEY_INTERVAL_MS)?.trim()?.toLongOrNull()?.takeIf { it > 0 }
                ?: DEFAULT_INTERVAL_MS,
        )
    }
}
