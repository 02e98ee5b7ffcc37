package com.yy.myuko.shared.presentation.screen.feedback.list

import com.yy.myuko.shared.domain.feedback.model.FeedbackRecord

/** The user's feedback records, loaded page by page. */
data class FeedbackListUiState(
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val items: List<FeedbackRecord> = emptyList(),
    val pageIndex: Int = 0,
    val totalCount: Int = 0,
    /** Records received so far, repeats included; compared with totalCount for more pages. */
    val loadedCount: Int = 0,
    val isLoadingMore: Boolean = false,
) {
    val hasMore: Boolean get() = loadedCount < totalCount
}

sealed interface FeedbackListEffect {
    data class ShowMessage(val message: String) : FeedbackListEffect
}

/** One day's records under its date label, newest first. */
data class FeedbackDateGroup(val label: String, val items: List<FeedbackRecord>)

/** The record form the screen's sample data is written in: [type] is the type id, messages are replies. */
internal fun FeedbackRecord(
    id: String,
    type: Int,
    typeName: String,
    content: String,
    status: com.yy.myuko.shared.domain.feedback.model.FeedbackStatus,
    hasUnreadReply: Boolean,
    messageCount: Int,
    lastMessageTime: Long?,
    createdAt: Long,
): FeedbackRecord = FeedbackRecord(id, type, typeName, content, status, hasUnreadReply, messageCount, lastMessageTime, createdAt)

/** Receiver form of [offlineAwareErrorText]. */
internal fun String.offlineAwareErrorText(): String = com.yy.myuko.shared.presentation.widget.offlineAwareErrorText(this)
