/*
 * Params and replies of the RDIC interaction.* ops (likes on episodes and comments).
 */
package com.yy.myuko.shared.data.interaction.model

import kotlinx.serialization.Serializable

/**
 * Params of `interaction.operate`: [objectKind] 1 episode, 2 comment; [operation] 1 like,
 * 2 toggle like, 3 unlike.
 */
@Serializable
data class InteractionOperateRequest(
    val objectId: String?,
    val objectKind: Int,
    val operation: Int,
)

/** The object's vote state after an operation: [voteStatus] 1 liked, 0 none, 2 disliked. */
@Serializable
data class InteractionState(
    val voteStatus: Int = 0,
    val likeCount: Long = 0,
)

/** Reply of `interaction.operate`. */
@Serializable
data class InteractionOperateResult(
    val objectId: String = "",
    val state: InteractionState = InteractionState(),
)

/** Params of `interaction.likedStatus`. */
@Serializable
data class InteractionLikedStatusRequest(
    val objectIds: List<String>?,
    val objectKind: Int,
)

/** Reply of `interaction.likedStatus`: object id → liked by the user. */
@Serializable
data class InteractionLikedStatusResponse(
    val statusMap: Map<String, Boolean> = emptyMap(),
)
