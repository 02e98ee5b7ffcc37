/*
 * Maps a VideoInfoApiItem into two domain shapes: a plain VideoDetail, and a
 * VideoDetailWithPlayers that adds flags, player lines and seasons. Both use the private helpers
 * above. Tags are trimmed, blank ones dropped and duplicates removed, so [" A", "A", " "] becomes
 * one tag A. A badge with a blank name is null even when it has an id or levelId. Player lines
 * without a code are dropped and a repeated code keeps its first line, and seasons are empty when
 * parseVideoSeries returns null.
 */
package com.yy.myuko.shared.data.video.mapper

import com.yy.myuko.shared.data.video.model.VideoBadgeTagApiItem
import com.yy.myuko.shared.data.video.model.VideoInfoApiItem
import com.yy.myuko.shared.domain.home.model.HomeVideoTag
import com.yy.myuko.shared.domain.video.model.PlayerEntry
import com.yy.myuko.shared.domain.video.model.VideoDetail
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.domain.video.model.VideoStyleTag

/** The server's tags, blank ones left out; each opens its tag list. */
private fun VideoInfoApiItem.styleTags(): List<VideoStyleTag> =
    tags.map { it.trim() }.filter { it.isNotEmpty() }.distinct().map { VideoStyleTag(name = it, isNavigable = true) }

/** A badge without a name shows nothing. */
private fun VideoBadgeTagApiItem?.toDomain(): HomeVideoTag? =
    this?.takeIf { it.name.isNotBlank() }?.let { HomeVideoTag(id = it.id, name = it.name, levelId = it.levelId) }

/**
 * Carries no players or seasons, and leaves out isHot, isRecommend, isExclusive, customText,
 * defaultAspectRatio, videoStatus and autoPlay. currentViewerCount is mapped only here.
 */
fun VideoInfoApiItem.toDomain(): VideoDetail = VideoDetail(
    id = id,
    title = title,
    subTitle = subTitle,
    coverUrl = coverUrl,
    posterUrl = posterUrl,
    description = description,
    tags = styleTags(),
    badgeTag = badgeTag.toDomain(),
    score = score,
    totalEpisodes = totalEpisodes,
    alias = alias,
    currentEpisodes = currentEpisodes,
    isFinished = isFinished,
    categoryId = categoryId,
    categoryName = categoryName,
    typeNames = typeNames,
    area = area,
    language = language,
    year = year,
    director = director,
    actors = actors,
    updateSchedule = updateSchedule,
    playCount = playCount,
    collectCount = collectCount,
    scoreCount = scoreCount,
    quality = quality,
    keywords = keywords,
    currentViewerCount = currentViewerCount,
)

/** Player lines keep the server's order; the first is the default line. */
fun VideoInfoApiItem.toVideoDetailWithPlayers(): VideoDetailWithPlayers = VideoDetailWithPlayers(
    id = id,
    title = title,
    subTitle = subTitle,
    coverUrl = coverUrl,
    posterUrl = posterUrl,
    description = description,
    tags = styleTags(),
    badgeTag = badgeTag.toDomain(),
    score = score,
    totalEpisodes = totalEpisodes,
    isHot = isHot,
    isRecommend = isRecommend,
    isExclusive = isExclusive,
    players = players.filter { it.code.isNotBlank() }.distinctBy { it.code }
        .map { PlayerEntry(code = it.code, name = it.name, isLocalOnly = it.isLocalOnly, preload = it.preload) },
    alias = alias,
    currentEpisodes = currentEpisodes,
    isFinished = isFinished,
    categoryId = categoryId,
    categoryName = categoryName,
    typeNames = typeNames,
    area = area,
    language = language,
    year = year,
    director = director,
    actors = actors,
    updateSchedule = updateSchedule,
    playCount = playCount,
    collectCount = collectCount,
    scoreCount = scoreCount,
    quality = quality,
    keywords = keywords,
    customText = customText,
    defaultAspectRatio = defaultAspectRatio,
    videoStatus = videoStatus,
    autoPlay = autoPlay,
    seasons = parseVideoSeries(series, id)?.seasons.orEmpty(),
)
