/*
 * App-level UI config lookups; implementers must supply resolveFallbackCoverImageUrl, and every
 * other method defaults to null, false or a failed Result.
 */
package com.yy.myuko.shared.domain.config

/** 应用级 UI 配置。 */
interface AppUiConfigRepository {
    suspend fun resolveFallbackCoverImageUrl(): String?

    suspend fun cachedFallbackCoverImageUrl(): String? = null

    suspend fun meRecordsTabsEnabled(): Boolean = false

    suspend fun resolveCalendarTimeStyle(): Result<String?> =
        Result.failure(UnsupportedOperationException("calendar.timeStyle not supported"))

    suspend fun cachedCalendarTimeStyle(): String? = null
}
