package com.yy.myuko.shared.domain.calendar.model

/**
 * 日历视频数据结果
 * 包含视频列表和频道列表
 */
data class CalendarVideoDataResult(
    val videos: List<CalendarVideoData>,
    val channels: List<CalendarChannel>? = null,
    val pageIndex: Int = 1,
    val totalPages: Int = 1,
    val isFromCache: Boolean = false
) {
    /**
     * 是否有更多数据
     */
    val hasMore: Boolean
        get() = pageIndex < totalPages
}
