/*
 * Wraps the calendar repository, returning cached videos directly or paged fetches as an Either
 * carrying CalendarVideosError.
 */
package com.yy.myuko.shared.domain.calendar.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.shared.domain.calendar.CalendarRepository
import com.yy.myuko.shared.domain.calendar.error.CalendarVideosError
import com.yy.myuko.shared.domain.calendar.error.toCalendarVideosError
import com.yy.myuko.shared.domain.calendar.model.CalendarVideoDataResult
import kotlinx.datetime.LocalDate

/** Calendar 저장소 조합 Raise UseCase */
class CalendarVideosUseCase(
    private val repository: CalendarRepository,
) {
    /* 캐시된 Calendar 영상 반환 */
    suspend fun cached(date: LocalDate): CalendarVideoDataResult? = repository.getCachedCalendarVideos(date)

    /**
     * Inside either, a Left from the repository raises and ends the block, while a Right becomes
     * the result unchanged.
     */
    suspend operator fun invoke(
        date: LocalDate,
        page: Int,
        size: Int,
    ): Either<CalendarVideosError, CalendarVideoDataResult> =
        either {
            // mapLeft converts the repository error before bind, so callers only see
            // CalendarVideosError.
            repository.fetchCalendarVideos(date, page, size).mapLeft { it.toCalendarVideosError() }.bind()
        }
}
