package com.yy.myuko.shared.presentation.screen.feedback.detail

import com.yy.myuko.shared.domain.feedback.model.FeedbackMeta
import com.yy.myuko.shared.domain.feedback.model.FeedbackReply

/** One feedback thread: the original feedback and its replies, newest first, loaded page by page. */
data class FeedbackDetailUiState(
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val originalFeedback: FeedbackMeta? = null,
    val replies: List<FeedbackReply> = emptyList(),
    val isLoadingMore: Boolean = false,
    val pageIndex: Int = 1,
    val totalPages: Int = 1,
    val isSending: Boolean = false,
    /** The signed-in user's avatar, for the user's own messages. */
    val avatar: String = "",
) {
    val hasMore: Boolean get() = pageIndex < totalPages
    val currentUserAvatar: String get() = avatar
}

sealed interface FeedbackDetailAction {
    data object LoadMore : FeedbackDetailAction
    data object Retry : FeedbackDetailAction
    data class SendReply(val content: String) : FeedbackDetailAction
    /** The page went on or off screen; replies are polled only while it is visible. */
    data class SetPageVisible(val visible: Boolean) : FeedbackDetailAction
}

sealed interface FeedbackDetailEffect {
    data class ShowMessage(val message: String) : FeedbackDetailEffect
    data object ScrollToLatest : FeedbackDetailEffect
}
