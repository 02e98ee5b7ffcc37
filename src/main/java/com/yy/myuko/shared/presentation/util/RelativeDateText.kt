package com.yy.myuko.shared.presentation.util

import kotlin.time.Clock
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime

/**
 * 把时间戳 [instantMillis]（epoch 毫秒）格式化为相对日期文本。
 *
 * - < 1 分钟: 刚刚
 * - < 1 小时: N 分钟前
 * - 同一日历日: N 小时前
 * - 相差 1 天: 昨天；相差 2 天: 前天
 * - 7 天内: N天前
 * - 更早：
 *   - 同年 -> MM-dd
 *   - 跨年 -> yy-MM-dd
 *
 * @param nowInstant 当前时刻。
 * @param zone 用于计算日历日的时区，默认系统时区。
 */
internal fun toRelativeDateText(
    instantMillis: Long,
    nowInstant: Instant,
    zone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    val target = Instant.fromEpochMilliseconds(instantMillis)
    // A target in the future gives a negative diff, which shows as 刚刚.
    val diff = nowInstant - target

    // < 1 分钟
    if (diff < 1.minutes) return "刚刚"
    // < 60 分钟 -> N 分钟前
    if (diff < 1.hours) return "${diff.inWholeMinutes} 分钟前"

    val targetLocal = target.toLocalDateTime(zone)
    val nowLocal = nowInstant.toLocalDateTime(zone)
    // Counts calendar days in zone, not 24-hour spans. Example: 23:50 yesterday to 00:10 today
    // gives 1, so 昨天.
    val daysApart = targetLocal.date.daysUntil(nowLocal.date) // 相差的日历天数

    // 同一天（daysApart <= 0）-> N 小时前
    if (daysApart <= 0) return "${diff.inWholeHours} 小时前"
    // 1 天 -> 昨天；2 天 -> 前天
    if (daysApart == 1) return "昨天"
    if (daysApart == 2) return "前天"
    // 3 ~ 7 天 -> N天前
    if (daysApart <= 7) return "${daysApart}天前"

    // 更早：同年 MM-dd，跨年 yy-MM-dd
    return if (targetLocal.year == nowLocal.year) {
        targetLocal.format(MonthDayFormat)
    } else {
        targetLocal.format(YearMonthDayFormat)
    }
}

/** 同年格式 MM-dd。 */
private val MonthDayFormat: DateTimeFormat<LocalDateTime> =
    LocalDateTime.Format {
        val p = Padding.ZERO
        monthNumber(p)
        char('-')
        day(p)
    }

/** 跨年格式 yy-MM-dd，两位年份以 2000 为基准。 */
private val YearMonthDayFormat: DateTimeFormat<LocalDateTime> =
    LocalDateTime.Format {
        // Prints the last two digits relative to 2000, so 2024 shows as 24.
        yearTwoDigits(2000)
        char('-')
        val p = Padding.ZERO
        monthNumber(p)
        char('-')
        day(p)
    }

/**
 * Reads the current clock and system zone, so the result changes over time.
 */
internal fun toRelativeDateText(instantMillis: Long): String =
    toRelativeDateText(instantMillis, Clock.System.now())
