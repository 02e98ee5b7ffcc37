/*
 * Params and reply of the RDIC op calendar.videos (the drama update calendar).
 */
package com.yy.myuko.shared.data.calendar.model

import kotlinx.serialization.Serializable

/** Params of `calendar.videos`: the day ("yyyy-MM-dd") and the page ([pageIndex] from 1). */
@Serializable
data class CalendarVideosRequest(
    val playDate: String,
    val pageIndex: Int = 1,
    val pageSize: Int = 20,
)

/** One video updated on the day; the flags are 1 for yes. */
@Serializable
data class CalendarVideoInfo(
    val id: String,
    val name: String = "",
    val coverUrl: String = "",
    val episodeNum: String = "",
    val updateDesc: String = "",
    val channelId: String = "",
    val categoryName: String = "",
    val typeItems: List<TypeItem> = emptyList(),
    val quality: String = "",
    val isVip: Int = 0,
    val isFavorite: Int = 0,
    val isSubscribed: Int = 0,
    val subTitle: String = "",
    val description: String = "",
    val year: Int = 0,
    val area: String = "",
)

/** The videos of one day. */
@Serializable
data class CalendarVideoDataInfo(
    val playDate: String = "",
    val videoCalendarData: List<CalendarVideoInfo> = emptyList(),
)

@Serializable
data class CalendarChannelApiItem(
    val id: String,
    val name: String = "",
)

/** Reply of `calendar.videos`. */
@Serializable
data class CalendarVideoResponseData(
    val data: List<CalendarVideoDataInfo> = emptyList(),
    val channels: List<CalendarChannelApiItem>? = null,
    val totalPages: Int = 1,
)
