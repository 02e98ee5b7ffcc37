/*
 * Decides whether this run samples performance and at what interval, from a debug override, the
 * remote config and a per-install bucket.
 */
package com.yy.myuko.shared.data.perf

/** 采样门控：决定本次运行是否采样、按什么间隔。 */
object PerfSampleGate {
    /**
     * 返回采样间隔（毫秒），null 表示不采样。
     *
     * 调试覆盖优先（[PerfSampleOverride.ForceOn] 采样、[PerfSampleOverride.ForceOff] 不采样）；
     * 否则需远端配置开启，调试包恒采样，正式包仅当 [bucket]（0..999）落在 [PerfSampleConfig.prodPermille] 内。
     */
    fun intervalMs(
        debugBuild: Boolean,
        override: PerfSampleOverride?,
        cfg: PerfSampleConfig,
        bucket: Int,
    ): Long? = when (override) {
        // ForceOn samples even when the remote config is off.
        PerfSampleOverride.ForceOn -> cfg.intervalMs
        PerfSampleOverride.ForceOff -> null
        null -> when {
            !cfg.enabled -> null
            // The bucket test is strict: prodPermille 50 samples buckets 0 to 49, which is 5% of
            // 1000, and prodPermille 0 samples no release install.
            debugBuild || bucket < cfg.prodPermille -> cfg.intervalMs
            else -> null
        }
    }
}
