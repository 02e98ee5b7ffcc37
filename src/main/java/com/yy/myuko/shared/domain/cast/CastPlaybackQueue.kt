/*
 * Holds what a cast session needs to play one episode, and finds that episode's neighbours in the
 * catalog's episode list for the preferred player code.
 */
package com.yy.myuko.shared.domain.cast

import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playback.model.VideoQuality

/**
 * qualities defaults to only the chosen quality, and preferredPlayerCode defaults to playerCode,
 * which then drives the episode lookups.
 */
data class CastPlaybackQueue(
    val videoId: String,
    val videoTitle: String,
    val coverUrl: String = "",
    val playCatalog: PlayCatalog,
    val playerCode: String,
    val episodeName: String,
    val episodeNum: Int,
    val quality: VideoQuality,
    val qualities: List<VideoQuality> = listOf(quality),
    val durationMillis: Long = 0L,
    val preferredPlayerCode: String = playerCode,
    val playbackSpeed: Float = 1f,
) {
    // Returns the episode `offset` positions away from the current one, or null if either is missing.
    fun adjacentEpisode(offset: Int): CastQueueEpisode? {
        val players = playCatalog.getEpisodes(preferredPlayerCode)
        // Both number and name must match, and with duplicate entries the first one wins.
        val currentIndex = players.indexOfFirst { it.episodeNum == episodeNum && it.episodeName == episodeName }
        if (currentIndex < 0) return null
        // Negative offsets step backward, so index 0 with offset -1 yields null.
        val target = players.getOrNull(currentIndex + offset) ?: return null
        return CastQueueEpisode(
            target.episodeName,
            target.episodeNum,
        )
    }

    fun episodes(): List<CastQueueEpisode> =
        playCatalog.getEpisodes(preferredPlayerCode).map { episode ->
            CastQueueEpisode(
                episode.episodeName,
                episode.episodeNum,
            )
        }
}
