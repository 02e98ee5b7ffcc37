package com.yy.myuko.shared.data.perf

import com.yy.myuko.core.system.device.DeviceTier

/**
 * 性能调试开关：全部恒关，返回 false / null，不做任何 override。
 *
 * Every switch here returns false and every nullable one returns null, so callers get no debug
 * override.
 */
object PerfDebug {
    /** null 不 override（用真实档）。 */
    fun tierOverride(): DeviceTier? = null

    fun adBackoffDebug(): Boolean? = null

    /** null 不 override。 */
    fun sampleOverride(): PerfSampleOverride? = null

    fun danmakuIdleOff(): Boolean = false

    fun awebpRetainOff(): Boolean = false

    fun waveDrawOff(): Boolean = false

    fun waveLowFpsOff(): Boolean = false

    fun coldStartOff(): Boolean = false

    fun animOff(): Boolean = false

    fun imgCacheOff(): Boolean = false
}
