package com.yy.myuko.shared.presentation.screen.episode

/** Like state of one episode of the video (keyed by episode number in the episode state). */
data class EpisodeItemLikeUiState(
    val isLiked: Boolean = false,
    val likeCount: Int = 0,
)
