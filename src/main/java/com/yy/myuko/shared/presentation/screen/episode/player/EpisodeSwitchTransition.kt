/*
 * Derives episode numbers from tags and flags when playback must switch episodes.
 */
package com.yy.myuko.shared.presentation.screen.episode.player

/**
 * For example, "anime:12" gives 12, while a non-numeric tail gives null.
 */
internal fun episodeNumFromTag(episodeTag: String): Int? = episodeTag.substringAfterLast(':').toIntOrNull()

internal fun isEpisodeSwitchPending(
    currentEpisodeNum: Int?,
    nextEpisodeNum: Int?,
): Boolean = currentEpisodeNum != null && currentEpisodeNum != nextEpisodeNum
