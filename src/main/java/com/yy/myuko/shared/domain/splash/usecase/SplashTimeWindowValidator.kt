/*
 * Limits the returning splash (showType 2) to a UTC time window. Both ends are parsed to epoch
 * milliseconds and compared with the caller's current time; every other show type passes without a
 * check.
 */
package com.yy.myuko.shared.domain.splash.usecase

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

/**
 * 返回开屏时间窗口校验器。
 *
 * 时间窗口以 **UTC 字符串**（如 `2026-01-01 00:00:00`）给出，这里显式按 [TimeZone.UTC] 解析；
 * 当前时刻由调用方以 epoch 毫秒传入，两边在同一时间轴上比较。
 *
 * 判定规则：
 *  - showType 不为 2（返回开屏）→ **始终可展示**；
 *  - start/end 任一解析失败（空 / 非法）→ **不可展示（fail-closed）**；
 *  - 否则要求 `start <= now <= end` 才可展示。
 */
class SplashTimeWindowValidator {

    /**
     * 把 `yyyy-MM-dd HH:mm:ss`（UTC）解析为 epoch 毫秒（[TimeZone.UTC] 基准）。
     * `"2026-01-01 00:00:00"` 按 `2026-01-01T00:00:00` 解析。格式非法返回 null。
     */
    private fun parseUtcMillis(localDateTime: String): Long? =
        runCatching {
            // Trimming, then swapping the space for "T", turns " 2026-01-01 00:00:00 " into the
            // ISO form LocalDateTime.parse accepts. Any exception, including one from blank input,
            // becomes null through runCatching.
            LocalDateTime.parse(localDateTime.trim().replace(' ', 'T'))
                .toInstant(TimeZone.UTC)
                .toEpochMilliseconds()
        }.getOrNull()

    fun isDisplayable(
        showType: Int,
        startUtc: String,
        endUtc: String,
        nowEpochMs: Long,
    ): Boolean {
        // 仅返回开屏（2）受时间窗限制，其余无条件通过。
        if (showType != 2) return true
        // 返回开屏 fail-closed：窗口任一解析失败就不在窗口 → 不可展示。
        val start = parseUtcMillis(startUtc) ?: return false
        val end = parseUtcMillis(endUtc) ?: return false
        // Both ends are inclusive, so a time equal to start or end still shows. If start is later
        // than end, the range is empty and the splash never shows.
        return nowEpochMs in start..end
    }

    private companion object
}
