/*
 * Parses a debug string into an AppCloseDedupeConfig and decides which config applies.
 * resolveAppCloseDedupeConfig reads the string only when the page kind has overlayWhenNoCloseEntry
 * set. Its Boolean tells whether parsed values were used.
 */
package com.yy.myuko.shared.presentation.ad

fun parseEscape5445DebugConfig(raw: String?): AppCloseDedupeConfig? {
    val text = raw?.trim().orEmpty()
    if (text.isEmpty()) return null
    var current = AppCloseDedupeConfig()
    var matched = false
    // Splits on space, comma or semicolon; empty tokens lack '=' and are skipped.
    text.split(' ', ',', ';').forEach { token ->
        val kv = token.split('=', limit = 2)
        if (kv.size != 2) return@forEach
        val value = kv[1].trim().toLongOrNull() ?: return@forEach
        // Keys ignore case, a later duplicate wins, and values are clamped, e.g. streak=9 gives 5.
        when (kv[0].trim().lowercase()) {
            "streak" -> { current = current.copy(withdrawAfterProbes = value.coerceIn(1L, 5L).toInt()); matched = true }
            "reshow" -> { current = current.copy(reshowAfterMs = value.coerceIn(1_000L, 60_000L)); matched = true }
            "max" -> { current = current.copy(maxWithdrawals = value.coerceIn(0L, 10L).toInt()); matched = true }
            "watch" -> { current = current.copy(watchMaxMs = value.coerceIn(5_000L, 600_000L)); matched = true }
            "interval" -> { current = current.copy(probeIntervalMs = value.coerceIn(200L, 5_000L)); matched = true }
        }
    }
    // Null unless a known key had an integer value.
    return current.takeIf { matched }
}

/**
 * 关闭入口形态已确定时（!overlayWhenNoCloseEntry），永远退回默认值——不读系统属性。
 * 调试调参仅保留给关闭入口形态未知（overlayWhenNoCloseEntry）的情形；第二项表示是否采用了调试配置。
 */
fun resolveAppCloseDedupeConfig(
    kind: AdEscapePageKind,
    readProperty: () -> String?,
): Pair<AppCloseDedupeConfig, Boolean> {
    if (!kind.overlayWhenNoCloseEntry) return AppCloseDedupeConfig() to false
    // A throwing reader counts as no property.
    val parsed = runCatching { readProperty() }.getOrNull().let(::parseEscape5445DebugConfig)
    return (parsed ?: AppCloseDedupeConfig()) to (parsed != null)
}
