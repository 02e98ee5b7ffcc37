/*
 * Pairs a config key with a shared flag: enabled() computes the value through perfConfigFlag, and
 * the @Volatile active field publishes it across threads.
 */
package com.yy.myuko.shared.data.perf

import kotlin.concurrent.Volatile

/**
 * 波形绘制开关（剧集面板的音波动画）。
 *
 * 远端配置 `perf.wave_draw`，缺失时开；调试关闭时关。[active] 为当前生效值，由性能采样调度写入。
 */
object PerfWaveDrawSwitch {
    const val CONFIG_KEY = "perf.wave_draw"

    @Volatile
    var active: Boolean = true

    fun enabled(configs: Map<String, String>?, debugOff: Boolean): Boolean =
        perfConfigFlag(configs, CONFIG_KEY, debugOff)
}
