package com.yy.myuko.shared.presentation.screen.calendar

import arrow.core.Either
import com.yy.myuko.shared.domain.calendar.error.CalendarVideosError
import com.yy.myuko.shared.domain.calendar.model.CalendarVideoDataResult

/**
 * Result of a pagination request, plus the call-time account context.
 */
internal data class CalendarPaginationResult(
    val index: Int,
    val isLoggedIn: Boolean,
    val accountUserId: String?,
    val accountSessionGeneration: Long,
    val result: Either<CalendarVideosError, CalendarVideoDataResult>,
)
