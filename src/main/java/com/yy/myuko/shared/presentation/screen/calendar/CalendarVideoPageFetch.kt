package com.yy.myuko.shared.presentation.screen.calendar

import arrow.core.Either
import com.yy.myuko.shared.domain.calendar.error.CalendarVideosError
import com.yy.myuko.shared.domain.calendar.model.CalendarVideoDataResult

/**
 * Bound to one state and day index at construction, so every page it fetches uses the same play
 * date even if the selected day changes.
 */
private class CalendarVideoPageFetch(
    private val model: CalendarViewModel,
    private val state: CalendarState,
    private val index: Int,
) {
    // Loads one page of 20 videos for the selected day, starting at the given offset.
    suspend operator fun invoke(offset: Int): Either<CalendarVideosError, CalendarVideoDataResult> =
        model.calendarVideosUseCase(
            playDate(state, index),
            offset,
            20,
        )
}
