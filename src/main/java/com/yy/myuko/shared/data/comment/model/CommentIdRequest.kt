/*
 * Serializable request body that carries a single comment id.
 */
package com.yy.myuko.shared.data.comment.model

import kotlinx.serialization.Serializable

@Serializable
data class CommentIdRequest(
    val commentId: String
)
