/*
 * Turns the raw search replies into domain models: the config reply into SearchConfig with its
 * hot-search entries, and a videos reply into AllVideosResult. Nested parts go through the smaller
 * mappers here, so a badge, hot-search video or series follows the same rule wherever it appears.
 * Missing optional parts become empty strings, empty lists or null, never errors.
 */
package com.yy.myuko.shared.data.search.mapper

import com.yy.myuko.business.base.domain.PageInfo
import com.yy.myuko.shared.data.search.model.HotSearchItemApi
import com.yy.myuko.shared.data.search.model.HotSearchVideoApi
import com.yy.myuko.shared.data.search.model.SearchBadgeTagApi
import com.yy.myuko.shared.data.search.model.SearchConfigApiData
import com.yy.myuko.shared.data.search.model.SearchVideoApiItem
import com.yy.myuko.shared.data.search.model.SearchVideosApiData
import com.yy.myuko.shared.data.video.mapper.parseVideoSeries
import com.yy.myuko.shared.domain.home.model.HomeVideoTag
import com.yy.myuko.shared.domain.search.model.AllVideosResult
import com.yy.myuko.shared.domain.search.model.HotSearchItem
import com.yy.myuko.shared.domain.search.model.HotSearchVideo
import com.yy.myuko.shared.domain.search.model.SearchConfig
import com.yy.myuko.shared.domain.search.model.TrendType
import com.yy.myuko.shared.domain.search.model.Video

/** A badge with neither id, name nor levelId is no badge. */
fun SearchBadgeTagApi.toDomainOrNull(): HomeVideoTag? =
    if (id.isBlank() && name.isBlank() && levelId.isBlank()) null else HomeVideoTag(id = id, name = name, levelId = levelId)

/** Hot-search entries come in rank order. */
fun SearchConfigApiData.toDomain(): SearchConfig = SearchConfig(
    defaultKeyword = defaultKeyword,
    hotSearchTitle = hotSearchData?.title.orEmpty(),
    hotSearchItems = hotSearchData?.items.orEmpty().sortedBy { it.rank }.map { it.toDomain() },
)

/**
 * The trend match ignores case, so "UP" maps to Up. "flat" and any value not matched, such as
 * "rising" or "", map to Flat.
 */
fun HotSearchItemApi.toDomain(): HotSearchItem = HotSearchItem(
    rank = rank,
    heatValue = heatValue,
    trendType = when (trendType.lowercase()) {
        "up" -> TrendType.Up
        "down" -> TrendType.Down
        "new" -> TrendType.New
        else -> TrendType.Flat
    },
    video = video?.toDomain(),
)

/**
 * Only an isFinished of exactly 1 reads as finished, so 0, 2 and -1 all read as not finished.
 */
fun HotSearchVideoApi.toDomain(): HotSearchVideo = HotSearchVideo(
    id = id,
    title = title,
    coverUrl = coverUrl,
    categoryId = categoryId,
    totalEpisodes = totalEpisodes,
    currentEpisodes = currentEpisodes,
    isFinished = isFinished == 1,
    updateSchedule = updateSchedule,
    customText = customText,
    playCount = playCount,
    badgeTag = badgeTag?.toDomainOrNull(),
)

/**
 * isFinished stays a nullable Int here, unlike the hot-search mapping. The series is null unless
 * its seasons list this video's id.
 */
fun SearchVideoApiItem.toDomain(): Video = Video(
    id = id,
    title = title,
    subTitle = subTitle,
    coverUrl = coverUrl,
    posterUrl = posterUrl,
    totalEpisodes = totalEpisodes,
    currentEpisodes = currentEpisodes,
    isFinished = isFinished,
    playCount = playCount,
    score = score,
    tags = tags,
    types = types,
    area = area,
    year = year,
    quality = quality,
    vipLevel = vipLevel,
    director = director,
    actors = actors,
    highlightMatch = highlightMatch,
    updateSchedule = updateSchedule,
    customText = customText,
    badgeTag = badgeTag?.toDomainOrNull(),
    series = parseVideoSeries(series, id),
)

/**
 * A missing pageInfo stays null rather than becoming an empty PageInfo. Only total and pages are
 * carried over.
 */
fun SearchVideosApiData.toDomain(): AllVideosResult = AllVideosResult(
    videos = videos.map { it.toDomain() },
    pageInfo = pageInfo?.let { PageInfo(total = it.total, pages = it.pages) },
)
