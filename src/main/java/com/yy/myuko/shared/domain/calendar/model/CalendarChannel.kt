package com.yy.myuko.shared.domain.calendar.model

/** 日历页的频道筛选项。 */
data class CalendarChannel(
    val id: String,
    val name: String,
)
