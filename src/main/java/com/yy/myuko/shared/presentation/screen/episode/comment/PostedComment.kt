/*
 * Extension helpers that adjust Comment values for display after the current user acts on them.
 * Author names equal to fallbackAuthorName are treated as placeholders, so they can be replaced by
 * the user's nickname or profile name. Names that differ from the placeholder are left as the
 * server sent them.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.domain.profile.model.UserProfile
import com.yy.myuko.shared.domain.user.authorDisplayName
import com.yy.myuko.shared.domain.user.fallbackAuthorName
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

/**
 * Gives the retry message only for a non-blank id whose comment is absent or not pending; a blank
 * id or a status-0 comment gets the refresh-later message instead.
 */
fun deleteFailureMessage(comment: Comment?, commentId: String): String {
    return if (commentId.isNotBlank() && (comment == null || !comment.isPendingReview())) {
        "删除失败，请重试"
    } else {
        "删除失败，请稍后刷新再试"
    }
}

/**
 * Only status 0 counts as pending; every other status value returns false.
 */
fun Comment.isPendingReview(): Boolean {
    return status == 0
}

/**
 * Returns the same instance when either id or nickname is blank. Otherwise it rewrites placeholder
 * names on the comment and, recursively, on every reply in its tree.
 */
fun Comment.withSelfAuthorName(selfId: String, selfNickname: String): Comment {
    if (selfId.isBlank() || selfNickname.isBlank()) return this
    // Replacement needs both a matching user id and the exact placeholder name, so a real nickname
    // from the server is never overwritten.
    return copy(
        name = if (userId == selfId && name == fallbackAuthorName(userId)) selfNickname else name,
        replyToUserName = if (
            replyToUserId == selfId &&
            replyToUserName == fallbackAuthorName(replyToUserId)
        ) {
            selfNickname
        } else {
            replyToUserName
        },
        replies = replies.map { it.withSelfAuthorName(selfId, selfNickname) },
    )
}

/**
 * Turns a server-returned comment into the locally posted form, filling in missing author details
 * from the profile.
 */
fun Comment.asLocallyPostedComment(currentUserId: String, profile: UserProfile?): Comment {
    // The profile is used only if its id matches the current user or either id is blank, so
    // another account's name or avatar is not attached.
    val safePersona = profile?.takeIf { persona ->
        currentUserId.isBlank() || persona.id.isBlank() || persona.id == currentUserId
    }
    // A blank server userId falls back to the current user's id.
    val effectiveUserId = userId.ifBlank { currentUserId }
    val profileName = safePersona?.name.orEmpty()
    // A placeholder server name becomes empty here, letting authorDisplayName use the profile name
    // instead.
    val serverProvidedName = serverNickname(this)
    return copy(
        userId = effectiveUserId,
        name = authorDisplayName(
            serverProvidedName,
            effectiveUserId,
            effectiveUserId,
            profileName,
        ),
        avatarUrl = avatarUrl.ifBlank { safePersona?.avatar.orEmpty() },
        isLocallyPosted = true,
        isSending = false,
        isSendFailed = false,
    )
}

/**
 * Maps blank and placeholder names to an empty string; for example, a name equal to
 * fallbackAuthorName(userId) yields "".
 */
private fun serverNickname(comment: Comment): String {
    val name = comment.name
    return when {
        name.isBlank() -> ""
        name == fallbackAuthorName(comment.userId) -> ""
        else -> name
    }
}
