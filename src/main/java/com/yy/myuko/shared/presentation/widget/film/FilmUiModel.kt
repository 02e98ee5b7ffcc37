package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.runtime.Immutable
import com.yy.myuko.shared.domain.video.model.VideoSeries

/**
 * One film card: what the home, category, search and calendar lists show for a video.
 * [totalEpisodes] is the episode count of the whole show, [currentEpisodes] the latest one out.
 */
@Immutable
data class FilmUiModel(
    val id: String,
    val title: String,
    val subTitle: String = "",
    val coverUrl: String = "",
    val posterUrl: String = "",
    val totalEpisodes: Int = 0,
    val currentEpisodes: Int = 0,
    val finished: Boolean = false,
    val playCount: Long = 0L,
    val score: Double = 0.0,
    val tags: String = "",
    val badgeTag: FilmBadgeTag? = null,
    val updateSchedule: String = "",
    val customText: String = "",
    val series: VideoSeries? = null,
    val ranking: Int = 0,
) {
    val isFinished: Boolean get() = finished

    /** The card's status line: custom text, else the update schedule, else built from the counts. */
    val episodeStatusText: String
        get() = resolveEpisodeStatusText(customText, updateSchedule, finished, totalEpisodes, currentEpisodes)
}

/** The same card from a mapper that names the finished flag isFinished and counts plays as Int. */
fun FilmUiModel(
    id: String,
    title: String,
    subTitle: String = "",
    coverUrl: String = "",
    posterUrl: String = "",
    totalEpisodes: Int = 0,
    currentEpisodes: Int = 0,
    isFinished: Boolean,
    playCount: Int = 0,
    score: Double = 0.0,
    tags: String = "",
    badgeTag: FilmBadgeTag? = null,
    updateSchedule: String = "",
    customText: String = "",
    series: VideoSeries? = null,
): FilmUiModel = FilmUiModel(
    id = id,
    title = title,
    subTitle = subTitle,
    coverUrl = coverUrl,
    posterUrl = posterUrl,
    totalEpisodes = totalEpisodes,
    currentEpisodes = currentEpisodes,
    finished = isFinished,
    playCount = playCount.toLong(),
    score = score,
    tags = tags,
    badgeTag = badgeTag,
    updateSchedule = updateSchedule,
    customText = customText,
    series = series,
)

/** The preview form: episode is the subtitle, episodeCount the total, description the tags. */
fun FilmUiModel(
    id: String,
    title: String,
    episode: String,
    coverUrl: String = "",
    posterUrl: String = "",
    ranking: Int = 0,
    episodeCount: Int = 0,
    broadcastCompleted: Boolean = false,
    viewCount: Int = 0,
    score: Double = 0.0,
    description: String = "",
): FilmUiModel = FilmUiModel(
    id = id,
    title = title,
    subTitle = episode,
    coverUrl = coverUrl,
    posterUrl = posterUrl,
    totalEpisodes = episodeCount,
    currentEpisodes = episodeCount,
    finished = broadcastCompleted,
    playCount = viewCount.toLong(),
    score = score,
    tags = description,
    ranking = ranking,
)
