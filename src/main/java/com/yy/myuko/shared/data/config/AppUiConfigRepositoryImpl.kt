/*
 * Reads UI settings from the key-value config map supplied by ClientConfigApi, either from the
 * cached copy only or from a fresh resolve call. For the calendar time style, a value from the
 * injected debug provider wins over the config entry. Blank config entries are treated as absent
 * and become null.
 */
package com.yy.myuko.shared.data.config

import arrow.core.Either
import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.domain.config.AppUiConfigRepository
import com.yy.myuko.shared.presentation.screen.calendar.CalendarTimeStyle

class AppUiConfigRepositoryImpl(
    private val api: ClientConfigApi,
    private val debugCalendarTimeStyle: () -> CalendarTimeStyle = CalendarTimeStyleDebug::current,
) : AppUiConfigRepository {

    /**
     * runCatching turns any throw from the debug provider into null, so a failing provider falls
     * back to the config value.
     */
    private fun debugCalendarTimeStyleValue(): String? =
        runCatching { debugCalendarTimeStyle() }.getOrNull()?.configValue

    override suspend fun cachedCalendarTimeStyle(): String? =
        debugCalendarTimeStyleValue()
            ?: api.resolveCachedOrNull()?.get("calendar.timeStyle")?.takeIf { it.isNotBlank() }

    override suspend fun cachedFallbackCoverImageUrl(): String? =
        api.resolveCachedOrNull()?.get("ui.fallback_cover")?.takeIf { it.isNotBlank() }

    override suspend fun meRecordsTabsEnabled(): Boolean {
        // Tries the cached map first, then a network resolve. If both give nothing, the tabs stay
        // off.
        val raw = api.resolveCachedOrNull()
            ?: api.resolve().getOrNull()?.configs
            ?: return false
        // Only "1" after trimming enables the tabs: " 1 " gives true, while "true" gives false.
        return raw["ui.me_records_tabs"]?.trim() == "1"
    }

    /**
     * 解析远端配置，提取 `calendar.timeStyle` 字段（调试覆盖值优先）。
     * 解析失败返回 failure。
     */
    override suspend fun resolveCalendarTimeStyle(): Result<String?> =
        when (val either = api.resolve()) {
            is Either.Right -> {
                val payload = either.value
                // The debug override is consulted only after a successful resolve, so a failed
                // resolve returns failure even when an override exists.
                Result.success(debugCalendarTimeStyleValue() ?: payload.configs["calendar.timeStyle"]?.takeIf { it.isNotBlank() })
            }
            is Either.Left -> {
                val error = either.value
                Result.failure(IllegalStateException("config.resolve failed: $error"))
            }
        }

    /**
     * 解析远端配置，提取 `ui.fallback_cover` 字段。
     * 远端不可达时返回 null。
     */
    override suspend fun resolveFallbackCoverImageUrl(): String? =
        api.resolve().getOrNull()?.configs?.get("ui.fallback_cover")?.takeIf { it.isNotBlank() }
}
