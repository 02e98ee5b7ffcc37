/*
 * Declares the calendar data source: a per-date network fetch that returns Either, and a nullable
 * cache read.
 */
package com.yy.myuko.shared.domain.calendar

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.calendar.model.CalendarVideoDataResult
import kotlinx.datetime.LocalDate

/** 追剧日历仓库：按日期拉取更新的视频，并可读取本地缓存。 */
interface CalendarRepository {
    suspend fun fetchCalendarVideos(date: LocalDate, type: Int, count: Int): Either<DomainError, CalendarVideoDataResult>

    /**
     * Takes only the date, so type and count play no part in the cache lookup.
     */
    suspend fun getCachedCalendarVideos(date: LocalDate): CalendarVideoDataResult?
}
