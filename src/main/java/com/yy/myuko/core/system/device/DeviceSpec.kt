package com.yy.myuko.core.system.device

/**
 * 设备硬件规格。
 *
 * 由 [readDeviceSpec] 读取。任何
 * 字段读取失败都不致命，会使用默认值兜底。
 *
 * @property totalMemBytes 总内存（ActivityManager.MemoryInfo.totalMem）。
 * @property isLowRamDevice 系统是否标记为低内存设备。
 * @property cpuCores 逻辑核心数（取 availableProcessors 与 /sys 目录数的较大值）。
 * @property maxCpuFreqKhz 各核最高频率的最大值，kHz；读不到为 null。
 */
data class DeviceSpec(
    val totalMemBytes: Long,
    val isLowRamDevice: Boolean,
    val cpuCores: Int,
    val maxCpuFreqKhz: Long?,
)
