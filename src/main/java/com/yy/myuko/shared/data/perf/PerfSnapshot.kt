package com.yy.myuko.shared.data.perf

/** 一次性能采样；读不到的项为 null。 */
data class PerfSnapshot(
    val wallMs: Long,
    val processCpuTicks: Long?,
    val threads: Map<Int, ProcCpuStat>,
    val gcCount: Long?,
    val gcTimeMs: Long?,
    val gcFreedBytes: Long?,
    val heapUsedBytes: Long?,
    val heapMaxBytes: Long?,
    val socTempC: Int?,
    val visible: Boolean,
)
