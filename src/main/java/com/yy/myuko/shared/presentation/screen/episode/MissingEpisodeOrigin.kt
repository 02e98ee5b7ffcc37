/*
 * Holds, for one video, an origin selection with its resume position, alongside the selection that
 * was landed on.
 */
package com.yy.myuko.shared.presentation.screen.episode

data class MissingEpisodeOrigin(
    val videoId: String,
    val origin: EpisodeSelection,
    val resumePositionMs: Long,
    val landed: EpisodeSelection,
)
