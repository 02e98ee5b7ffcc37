/*
 * Params and replies of the RDIC episode.itemLike* ops (likes on one item of an episode, e.g. a
 * highlight, by [itemType]).
 */
package com.yy.myuko.shared.data.episode.model

import kotlinx.serialization.Serializable

/** Params of `episode.itemLikeCount`. */
@Serializable
data class EpisodeLikeCountRequest(
    val episodeId: String?,
    val itemType: Int,
)

/** Params of `episode.itemLikedStatus`. */
@Serializable
data class EpisodeLikedStatusRequest(
    val episodeId: String?,
    val itemType: Int,
)

/** Params of `episode.itemLikeToggle`. */
@Serializable
data class EpisodeItemLikeRequest(
    val episodeId: String?,
    val itemType: Int,
    val itemId: String?,
)

@Serializable
data class EpisodeLikeCountApiData(
    val likeCount: Int = 0,
)

@Serializable
data class EpisodeLikedStatusApiData(
    val isLiked: Boolean = false,
)

/** Reply of `episode.itemLikeToggle`: the state after the toggle. */
@Serializable
data class EpisodeItemLikeApiData(
    val isLiked: Boolean = false,
    val likeCount: Int = 0,
)
