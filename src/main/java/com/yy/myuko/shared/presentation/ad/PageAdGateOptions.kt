/*
 * Parses a space- or comma-separated settings string into two gate timings, each kept within its
 * allowed range, with later tokens overriding earlier ones.
 */
package com.yy.myuko.shared.presentation.ad

/**
 * 播放页按页广告门闸选项，由简单字符串配置解析：
 * - `wait=12`：门闸到期无条件放行的上限（秒），须在 0.5～29 秒之间，否则回退默认 12 秒。
 * - `wait=off`：关闭无条件到期放行。
 * - `memory=120`：SDK 加载阶段失败后抑制后续重试的时长（秒），须在 0.001 秒～24 小时之间，否则为 0（不记忆）。
 * - 多项以空格/逗号分隔：`wait=12 memory=120`。
 *
 * 未配置时：无条件放行上限 12 秒、不记忆失败。
 */
data class PageAdGateOptions(
    /** 无条件到期放行时长（毫秒）；null 表示不做无条件到期放行。 */
    val releaseAfterMs: Long? = null,
    /** SDK 加载阶段失败后抑制后续重试的时长（毫秒）；0 表示不记忆失败、每次进页照常重试。 */
    val failureMemoryMs: Long = 0L,
) {
    companion object {
        /** 默认：12 秒无条件放行、失败不记忆。 */
        private val DEFAULT: PageAdGateOptions = PageAdGateOptions(releaseAfterMs = 12_000L)

        /** 当前生效选项，首次访问时解析（无配置串，取默认值）。 */
        val current: PageAdGateOptions by lazy { parse(null) }

        /** 解析配置串；空白回退默认；`wait=off` 关闭无条件放行；`memory=` 为失败记忆秒数（非法或 0 不记忆）；值非法逐项回退。 */
        fun parse(raw: String?): PageAdGateOptions {
            // Tokens are trimmed and lowercased, so `WAIT=OFF, memory=120` parses the same as its
            // lowercase form, and blank pieces from repeated separators are dropped.
            val tokens = (raw ?: "").split(',', ' ').map { it.trim().lowercase() }.filter { it.isNotEmpty() }
            var releaseAfterMs: Long? = DEFAULT.releaseAfterMs
            var failureMemoryMs: Long = DEFAULT.failureMemoryMs
            tokens.forEach { token ->
                if (token == "wait=off") {
                    releaseAfterMs = null
                    return@forEach
                }
                val seconds = token.substringAfter('=').toDoubleOrNull() ?: return@forEach
                // Seconds are scaled to milliseconds and truncated: `wait=12.5` gives 12500, while
                // `memory=0.0005` truncates to 0 and so turns off failure memory.
                val ms = (seconds * 1000).toLong()
                // An out-of-range wait such as `wait=30` (30000 ms) falls back to 12000 ms, while
                // unknown keys and non-numeric values leave the current value as it was.
                when (token.substringBefore('=')) {
                    "wait" -> releaseAfterMs = ms.takeIf { it in 500L..29_000L } ?: DEFAULT.releaseAfterMs
                    "memory" -> failureMemoryMs = ms.takeIf { it in 1L..86_400_000L } ?: 0L
                }
            }
            return PageAdGateOptions(releaseAfterMs, failureMemoryMs)
        }
    }
}
