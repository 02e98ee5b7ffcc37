package com.yy.myuko.shared.presentation.screen.calendar

import kotlinx.datetime.LocalDate

/**
 * Calendar day-based timeline state.
 *
 * Status is split into:
 * - [dayIndex]: current screen location
 * - [dayStates]: state for each release day
 */
data class CalendarState(
    val dayIndex: Int = 0,
    val days: List<LocalDate> = emptyList(),
    val isPullToRefresh: Boolean = false,
    val dayStates: Map<Int, CalendarDayState> = emptyMap(),
    val selectedChannelId: String? = null,
    val isLoggedIn: Boolean = false,
    val accountUserId: String? = null,
    val accountSessionGeneration: Long = 0L,
    val favoriteStateOverrides: Map<String, Boolean> = emptyMap(),
    val timeStyle: CalendarTimeStyle = CalendarTimeStyle.None,
    /**
     * Whether the calendar is currently shown on screen.
     */
    val isScreenActive: Boolean = false,
    /**
     * Whether a refresh is needed once the screen is active again.
     */
    val revalidateWhenActive: Boolean = false,
    /**
     * Whether a stale-bar retry is pending.
     */
    val staleBarRetryPending: Boolean = false,
)
