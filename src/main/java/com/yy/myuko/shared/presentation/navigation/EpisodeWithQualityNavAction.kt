package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * Replay an episode: opens [EpisodeRouter] with the episode number, player code, quality and
 * the saved start position. The series id is not used.
 */
internal class EpisodeWithQualityNavAction(private val navigator: MyukoNavigator) :
    (Long, Long, Int, String, String, Long?) -> Unit {
    /**
     * seriesId is accepted only to fit the six-argument function type and is never read.
     */
    override fun invoke(
        seriesId: Long,
        episodeId: Long,
        episodeNumber: Int,
        playerCode: String,
        quality: String,
        startPosition: Long?,
    ) {
        // The episode id becomes its decimal string, and a null startPosition is passed on as
        // null.
        navigator.navigate(
            EpisodeRouter(
                episodeId.toString(),
                episodeNumber,
                initialPlayerCode = playerCode,
                initialPlayPositionMs = startPosition,
                initialQuality = quality,
            ),
        )
    }
}
