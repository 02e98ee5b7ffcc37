/*
 * Holds where a reply points; previousTarget can link back to an earlier target, forming a chain.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

data class ReplyTargetContext(
    val rootId: String,
    val parentId: String,
    val replyToUserId: String,
    val replyToUserName: String,
    val replyToCommentId: String,
    val previousTarget: ReplyTargetContext? = null,
    val isTemporaryReplyTarget: Boolean = false,
)
