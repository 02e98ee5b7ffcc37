/*
 * Helpers walk and prune the reply-target chain linked by previousTarget, and search the nested
 * comment tree by id.
 */
@file:JvmName("CommentStateKt")

package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

/**
 * 沿 `previousTarget` 向根方向寻找第一个非临时目标（包括自身）。
 */
fun ReplyTargetContext.getPreviousActualTarget(): ReplyTargetContext? {
    var current: ReplyTargetContext? = this
    // Stops at the first non-temporary target, or returns null if every target back to the root is
    // temporary.
    while (current?.isTemporaryReplyTarget == true) {
        current = current.previousTarget
    }
    return current
}

/** 回复发布后的上下文：若当前为临时目标且 parentId 相同，则回到上一个非临时目标。 */
fun ReplyTargetContext.afterReplyPosted(
    postedParentId: String,
): ReplyTargetContext? {
    // A post to a different parent, or from a non-temporary target, leaves the context unchanged.
    if (!isTemporaryReplyTarget || parentId != postedParentId) return this
    return getPreviousActualTarget()
}

/**
 * 从回复目标链中移除涉及 [commentId] 的上下文（rootId、parentId 或 replyToCommentId 等于它）。
 */
fun ReplyTargetContext.withoutDeletedComment(
    commentId: String,
): ReplyTargetContext? {
    // Prunes older targets first, so a matching target is skipped and its pruned predecessors take
    // its place.
    val previousWithoutDeleted = previousTarget?.withoutDeletedComment(commentId)
    val currentDeleted =
        rootId == commentId ||
            parentId == commentId ||
            replyToCommentId == commentId
    return if (currentDeleted) previousWithoutDeleted else copy(previousTarget = previousWithoutDeleted)
}

/**
 * 在当前评论树中递归查找 [id] 对应的评论节点。无匹配返回 null。
 */
fun List<Comment>.findCommentById(id: String): Comment? {
    for (comment in this) {
        val found = if (comment.id == id) comment else comment.replies.findCommentById(id)
        if (found != null) return found
    }
    return null
}
