/*
 * Converts a domain Video into the FilmUiModel that film widgets display. Every missing optional
 * field becomes an empty string, 0 or false, so only badgeTag and series can stay null in the
 * result.
 */
package com.yy.myuko.shared.presentation.screen.film.mapper

import com.yy.myuko.shared.domain.search.model.Video
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toFilmBadgeTag
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

fun Video.toFilmUiModel(): FilmUiModel {
    // The series name replaces the video title when a series is present. isFinished is true only
    // for the value 1, and playCount is narrowed from Long to Int with toInt().
    return FilmUiModel(
        id = id.toString(),
        title = series?.name ?: title,
        subTitle = subTitle ?: "",
        coverUrl = coverUrl ?: "",
        posterUrl = posterUrl ?: "",
        totalEpisodes = totalEpisodes ?: 0,
        currentEpisodes = currentEpisodes ?: 0,
        isFinished = isFinished == 1,
        playCount = (playCount ?: 0L).toInt(),
        score = (score ?: 0f).toDouble(),
        tags = tags ?: "",
        badgeTag = badgeTag?.let { badge ->
            toFilmBadgeTag(badge.id, badge.name, badge.levelId)
        },
        updateSchedule = updateSchedule ?: "",
        customText = customText ?: "",
        series = series
    )
}
