package com.yy.myuko.shared.presentation.screen.calendar

/**
 * Builds a [FilmUiModel] from the schedule entry's label names (as the calendar's preview films
 * write them): time label, last issue, update plan, region, module, tags, quality ("ep"), the
 * member-only, favourited and subscribed flags, subtitle, summary, year, country, channel type and
 * the channel's color index.
 */
fun FilmUiModel(
    id: String,
    name: String,
    timeLabel: String,
    coverUrl: String,
    lastIssueLabel: String,
    updatePlan: String,
    region: String,
    moduleText: String,
    ep: String,
    isSeries: Boolean,
    isViewed: Boolean,
    videoId: String,
    disabled: Boolean,
    desc: String = "",
    statusSummary: String = "",
    year: Int = 0,
    countryText: String = "",
    typeText: String = "",
    typeId: Int? = null,
    tags: List<String> = emptyList(),
): FilmUiModel = FilmUiModel(
    id = id,
    name = name,
    startTime = timeLabel,
    coverUrl = coverUrl,
    episodeNum = lastIssueLabel,
    updateDesc = updatePlan,
    channelId = region,
    categoryName = moduleText,
    typeNames = tags,
    quality = ep,
    isVip = isSeries,
    isFavorited = isViewed,
    favoriteId = videoId,
    isSubscribed = disabled,
    subTitle = desc,
    description = statusSummary,
    year = year,
    area = countryText,
    channelName = typeText,
    channelColorIndex = typeId,
)
