package com.yy.myuko.shared.presentation.screen.episode.widget

/** [scrollToRecommendations] called on the content's state. */
suspend fun EpisodeContentState.scrollToRecommendations(
    timeoutMs: Long = 2000L,
    settleTimeoutMs: Long = 1500L,
): Boolean = scrollToRecommendations(this, timeoutMs, settleTimeoutMs)
