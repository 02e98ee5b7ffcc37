package com.yy.myuko.shared.domain.feedback.model

/**
 * 反馈记录（领域层）
 */
data class FeedbackRecord(
    val id: String,
    val typeId: Int,
    val typeName: String,
    val content: String,
    val status: FeedbackStatus,
    val hasUnreadReply: Boolean,
    val replyCount: Int,
    val lastReplyAt: Long?,
    val createdAt: Long,
)
