/*
 * Holds the danmaku idle switch. enabled parses the remote value, and active is a separate
 * volatile field, so a write on one thread is seen on others.
 */
package com.yy.myuko.shared.data.perf

import kotlin.concurrent.Volatile

/**
 * 弹幕空闲暂停开关：开时弹幕播放器仅在需要时运行。
 *
 * 远端配置 `perf.danmaku_idle`，缺失时开；调试关闭时关。[active] 为当前生效值，由性能采样调度写入。
 */
object PerfDanmakuIdleSwitch {
    const val CONFIG_KEY = "perf.danmaku_idle"

    @Volatile
    var active: Boolean = true

    fun enabled(configs: Map<String, String>?, debugOff: Boolean): Boolean =
        perfConfigFlag(configs, CONFIG_KEY, debugOff)
}
