package com.yy.myuko.core.system.device

/**
 * DeviceTier 分档规则（纯逻辑，无 Android 依赖）。
 *
 *    - 低内存设备 或 mem < 4.5GiB 或 cores <= 4 或 maxFreqKhz < 2.0GHz → LOW
 *    - mem < 6.5GiB 或 读不到内存 → MID
 *    - 其余 → HIGH
 */
object DeviceTierRules {

    fun classify(spec: DeviceSpec): DeviceTier {
        val mem = spec.totalMemBytes
        val freq = spec.maxCpuFreqKhz
        val isLowRam = spec.isLowRamDevice
        val cores = spec.cpuCores
        // LOW is checked first. The ranges start at 1 so that 0 (unknown) never counts as weak.
        // Example: 6 GiB, 8 cores, 2.4 GHz gives MID.
        return when {
            // LOW：低内存设备标志 / 硬件规格不足任一条件。
            isLowRam ||
                (mem in 1 until LOW_MEM_BYTES) ||
                (cores in 1 until LOW_CORES) ||
                (freq != null && freq in 1 until LOW_FREQ_KHZ) -> DeviceTier.LOW
            // MID：内存未达 HIGH 门槛，或读不到内存。
            (mem in 1 until MID_MEM_BYTES) ||
                (mem <= 0L) -> DeviceTier.MID
            // HIGH：其余情况。
            else -> DeviceTier.HIGH
        }
    }

    /**
     * 4.5 GiB (4.5 × 1024³).
     */
    private const val LOW_MEM_BYTES = 4_831_838_208L
    /**
     * The range 1 until 5 makes 1–4 cores LOW.
     */
    private const val LOW_CORES = 5
    /**
     * 2.0 GHz expressed in kHz.
     */
    private const val LOW_FREQ_KHZ = 2_000_000L
    /**
     * 6.5 GiB (6.5 × 1024³).
     */
    private const val MID_MEM_BYTES = 6_979_321_856L
}
