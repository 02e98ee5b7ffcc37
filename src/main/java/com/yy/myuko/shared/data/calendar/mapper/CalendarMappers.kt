/*
 * Maps the calendar.videos reply to domain results, turning each day's list into domain videos.
 * Channels are passed through as id and name pairs, and a missing channel list stays null.
 */
package com.yy.myuko.shared.data.calendar.mapper

import com.yy.myuko.shared.data.calendar.model.CalendarVideoInfo
import com.yy.myuko.shared.data.calendar.model.CalendarVideoResponseData
import com.yy.myuko.shared.domain.calendar.model.CalendarChannel
import com.yy.myuko.shared.domain.calendar.model.CalendarVideo
import com.yy.myuko.shared.domain.calendar.model.CalendarVideoData
import com.yy.myuko.shared.domain.calendar.model.CalendarVideoDataResult

/** One page ([pageIndex]) of the day's videos, in the reply's order. */
fun CalendarVideoResponseData.toDomain(pageIndex: Int): CalendarVideoDataResult = CalendarVideoDataResult(
    videos = data.map { day -> CalendarVideoData(day.playDate, day.videoCalendarData.map { it.toDomain() }) },
    channels = channels?.map { CalendarChannel(id = it.id, name = it.name) },
    pageIndex = pageIndex,
    totalPages = totalPages,
)

/**
 * Only exactly 1 turns a flag true, so a flag of 2 reads as false; type items keep only their
 * non-blank names.
 */
fun CalendarVideoInfo.toDomain(): CalendarVideo = CalendarVideo(
    id = id,
    name = name,
    coverUrl = coverUrl,
    episodeNum = episodeNum,
    updateDesc = updateDesc,
    channelId = channelId,
    categoryName = categoryName,
    typeItemNames = typeItems.map { it.name }.filter { it.isNotBlank() },
    quality = quality,
    isVip = isVip == 1,
    isFavorite = isFavorite == 1,
    isSubscribed = isSubscribed == 1,
    subTitle = subTitle,
    description = description,
    year = year,
    area = area,
)
