package com.yy.myuko.shared.data.perf

/** 性能采样的调试覆盖：强制采样或强制不采样（[PerfDebug.sampleOverride] 为 null 时按远端配置）。 */
enum class PerfSampleOverride {
    ForceOn,
    ForceOff,
}
