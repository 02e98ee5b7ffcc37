/*
 * Holds the player code, name and number of a chosen episode, and toEpisodeKey adds the caller's
 * video id to build the full EpisodeKey.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.episode.model.EpisodeKey

data class EpisodeSelection(
    val playerCode: String,
    val episodeName: String,
    val episodeNum: Int,
) {
    fun toEpisodeKey(videoId: String): EpisodeKey =
        EpisodeKey(
            videoId = videoId,
            playerCode = playerCode,
            episodeName = episodeName,
            episodeNum = episodeNum,
        )
}
