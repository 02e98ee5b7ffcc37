/*
 * Holds a debug slowdown spec (block interval, first-byte delay, throughput cap) and parses it
 * from text, returning null if neither slowdown setting is active.
 */
package com.yy.myuko.feature.videoplayer.player

data class DebugSlowInject(
    val everyBlocks: Int,
    val delayMs: Long,
    /** 0 = 不限速（仅首字节延迟），>0 = 持续吐字节的吞吐上限（KiB/s）。 */
    val kibPerSec: Long,
) {
    companion object {
        /**
         * 解析 everyBlocks、delayMs 与可选的 kibPerSec。delayMs 夹到 [0,30000]、kibPerSec 经
         * coerceAtLeast 兜底为非负；任一格式不合法或两个“拖慢”轴都未配置时返回 null。
         */
        fun parse(spec: String?): DebugSlowInject? {
            val trimmed = spec?.trim() ?: return null
            if (trimmed.isEmpty()) return null
            val tokens = trimmed.split(' ')
            if (tokens.size !in 2..3) return null
            val everyBlocks = tokens[0].trim().toIntOrNull() ?: return null
            if (everyBlocks < 1) return null
            // Out-of-range delays are clamped, not rejected: "4 50000" gives 30000 and "4 -5"
            // gives 0.
            val delayMs = tokens[1].trim().toLongOrNull()?.coerceIn(0L, 30_000L) ?: return null
            val kibPerSec = tokens.getOrNull(2)
                ?.let { raw -> raw.trim().toLongOrNull() ?: return null }
                ?: 0L
            // "4 0" returns null here, while "4 0 64" is kept and slows only by throughput.
            if (delayMs <= 0L && kibPerSec <= 0L) return null
            // "4 100 -8" passes the check through its delay and is stored with kibPerSec 0.
            return DebugSlowInject(everyBlocks, delayMs, kibPerSec.coerceAtLeast(0L))
        }
    }
}
