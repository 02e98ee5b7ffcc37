package com.yy.myuko.shared.presentation.screen.search.mapper

import com.yy.myuko.shared.presentation.widget.film.FilmBadgeTag
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/**
 * The film card in the form the search mapper builds it: [subtitle] is the card's sub title and
 * [rating] its score; the card has no place for [summary] or [videoType], which are not shown.
 */
@Suppress("UNUSED_PARAMETER")
internal fun FilmUiModel(
    id: String,
    title: String,
    subtitle: String,
    coverUrl: String,
    summary: String,
    totalEpisodes: Int,
    updateSchedule: String,
    customText: String,
    currentEpisodes: Int,
    isFinished: Boolean,
    playCount: Int,
    rating: Double,
    videoType: String,
    badgeTag: FilmBadgeTag?,
): FilmUiModel = FilmUiModel(
    id = id,
    title = title,
    subTitle = subtitle,
    coverUrl = coverUrl,
    totalEpisodes = totalEpisodes,
    currentEpisodes = currentEpisodes,
    finished = isFinished,
    playCount = playCount.toLong(),
    score = rating,
    badgeTag = badgeTag,
    updateSchedule = updateSchedule,
    customText = customText,
)
