package com.yy.myuko.shared.domain.calendar.model

/**
 * The videos listed under one title of the day ([weekTitle], the reply's play date or time), in the
 * reply's order.
 */
data class CalendarVideoData(
    val weekTitle: String,
    val videos: List<CalendarVideo>,
)
