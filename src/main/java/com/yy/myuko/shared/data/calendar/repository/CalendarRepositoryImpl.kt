/*
 * Fetches calendar videos from the API, maps them to domain results and keeps a per-owner,
 * per-date cache for type 1 only. The owner key is read before and after the network call, and
 * only a matching pair allows cache writes or error fallback. getCachedCalendarVideos reads the
 * same cache, keyed by owner and ISO date string, but only after the policy accepts the saved
 * timestamp.
 */
package com.yy.myuko.shared.data.calendar.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.cache.CachePolicy
import com.yy.myuko.shared.data.calendar.api.CalendarApi
import com.yy.myuko.shared.data.calendar.local.CalendarCacheSettings
import com.yy.myuko.shared.data.calendar.mapper.toDomain
import com.yy.myuko.shared.data.calendar.model.CalendarVideoResponseData
import com.yy.myuko.shared.data.calendar.model.CalendarVideosRequest
import com.yy.myuko.shared.domain.calendar.CalendarRepository
import com.yy.myuko.shared.domain.calendar.model.CalendarVideoDataResult
import kotlinx.datetime.LocalDate

/**
 * 日历成功响应写入专用缓存；请求失败时按缓存策略兜底返回。
 */
class CalendarRepositoryImpl(
    private val calendarApi: CalendarApi,
    private val cache: CalendarCacheSettings?,
    private val ownerKeyProvider: () -> String?,
) : CalendarRepository {

    // 空数据不能覆盖已有缓存
    private fun hasAnyVideo(data: CalendarVideoResponseData): Boolean =
        data.data.any { it.videoCalendarData.isNotEmpty() }

    override suspend fun fetchCalendarVideos(
        date: LocalDate,
        type: Int,
        count: Int,
    ): Either<DomainError, CalendarVideoDataResult> {
        val request = CalendarVideosRequest(
            date.toString(),
            type,
            count,
        )
        // Captured before the call so it can be compared with the key afterwards.
        val ownerKey = ownerKeyProvider()
        val result = calendarApi.fetchCalendarVideos(request)
        // 请求期间账号若已切换，则不读写缓存
        val confirmedOwnerKey = ownerKey?.takeIf { ownerKeyProvider() == it }
        // A write needs type 1, a confirmed owner, a successful response with at least one day
        // holding videos, and policy approval; a null cache turns it into a no-op.
        if (type == 1 && confirmedOwnerKey != null && result is Either.Right &&
            hasAnyVideo(result.value) &&
            CachePolicy.canWrite("calendar")
        ) {
            cache?.write(confirmedOwnerKey, date.toString(), result.value)
        }
        return when (result) {
            is Either.Right -> Either.Right(result.value.toDomain(type))
            is Either.Left -> {
                val error = result.value
                // Other types, an unconfirmed owner or a policy refusing fallback return the
                // original error unchanged.
                if (type != 1 || confirmedOwnerKey == null || !CachePolicy.canFallbackOnError("calendar")) {
                    return Either.Left(error)
                }
                // The fallback always maps with type 1 and flags the result as cached; a missing
                // cache or entry keeps the error.
                val cached = cache?.read(confirmedOwnerKey, date.toString())
                    ?.toDomain(1)?.copy(isFromCache = true)
                if (cached != null) Either.Right(cached) else Either.Left(error)
            }
        }
    }

    override suspend fun getCachedCalendarVideos(date: LocalDate): CalendarVideoDataResult? {
        val ownerKey = ownerKeyProvider() ?: return null
        val cacheSource = cache ?: return null
        val dateKey = date.toString()
        // Unlike the error fallback, this path checks the entry's saved time before reading it.
        if (!CachePolicy.canDraw("calendar", cacheSource.savedAtMs(ownerKey, dateKey))) return null
        return cacheSource.read(ownerKey, dateKey)
            ?.toDomain(1)
            ?.copy(isFromCache = true)
    }

    private companion object
}
