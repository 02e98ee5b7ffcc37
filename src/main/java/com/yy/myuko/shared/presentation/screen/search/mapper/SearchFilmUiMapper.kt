package com.yy.myuko.shared.presentation.screen.search.mapper

import com.yy.myuko.shared.domain.search.model.HotSearchVideo
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toFilmBadgeTag
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/**
 * Converts a [HotSearchVideo] domain model to a [FilmUiModel] suitable for
 * display in the search result screen.
 */
fun HotSearchVideo.toFilmUiModel(): FilmUiModel = FilmUiModel(
    id = id.toString(),
    title = title,
    subtitle = "",
    coverUrl = coverUrl,
    summary = "",
    totalEpisodes = totalEpisodes,
    updateSchedule = updateSchedule,
    customText = customText,
    currentEpisodes = currentEpisodes,
    isFinished = isFinished,
    playCount = playCount.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt(),
    rating = 0.0,
    videoType = "",
    badgeTag = badgeTag?.let { toFilmBadgeTag(it.id, it.name, it.levelId) },
)
