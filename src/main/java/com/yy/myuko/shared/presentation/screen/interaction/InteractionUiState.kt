package com.yy.myuko.shared.presentation.screen.interaction

import androidx.compose.runtime.Stable
import com.yy.myuko.shared.domain.notification.model.Notice
import com.yy.myuko.shared.domain.notification.model.NoticePayload

/**
 * 回复通知页状态。[replyingTo] is the notice whose reply drawer is open; [isStale] marks cached
 * messages whose refresh failed.
 */
@Stable
data class InteractionUiState(
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val messages: List<Notice<NoticePayload.Reply>> = emptyList(),
    val isStale: Boolean = false,
    val replyingTo: Notice<NoticePayload.Reply>? = null,
)

/** 回复通知页的一次性跳转。 */
sealed interface InteractionEffect {
    /** 打开视频 [videoId] 下的评论 [commentId]。 */
    data class OpenComment(val videoId: String, val commentId: String) : InteractionEffect

    /** 打开视频 [videoId]。 */
    data class OpenVideo(val videoId: String) : InteractionEffect
}

/**
 * Marks the reply comment [commentId] liked or not in every notice that quotes it; other notices
 * are returned unchanged.
 */
fun List<Notice<NoticePayload.Reply>>.withReplyCommentLiked(
    commentId: String,
    liked: Boolean,
): List<Notice<NoticePayload.Reply>> = map { notice ->
    val reply = notice.payload.replyComment
    if (reply?.id == commentId) notice.copy(payload = notice.payload.copy(replyComment = reply.copy(isLiked = liked)))
    else notice
}
