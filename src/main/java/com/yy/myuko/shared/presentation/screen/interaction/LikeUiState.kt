package com.yy.myuko.shared.presentation.screen.interaction

import androidx.compose.runtime.Stable
import com.yy.myuko.shared.domain.notification.model.Notice
import com.yy.myuko.shared.domain.notification.model.NoticePayload

/**
 * 收到的赞页状态。isLoading starts true, so the page shows loading until the first result.
 */
@Stable
data class LikeUiState(
    val isLoading: Boolean = true,
    val errorText: String? = null,
    val messages: List<Notice<NoticePayload.Like>> = emptyList(),
) {
    val errorMessage: String? get() = errorText
}

/** 赞通知页的一次性跳转。 */
sealed interface LikeEffect {
    /** 打开视频 [videoId] 下的评论 [commentId]。 */
    data class OpenComment(val videoId: String, val commentId: String) : LikeEffect

    /** 打开视频 [videoId]。 */
    data class OpenVideo(val videoId: String) : LikeEffect
}
