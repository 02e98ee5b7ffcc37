/*
 * Holds one episode's liked flag and like count together.
 */
package com.yy.myuko.shared.domain.episode.model

data class EpisodeItemLikeStatus(
    val episodeNum: Int,
    val isLiked: Boolean,
    val likeCount: Int,
)
