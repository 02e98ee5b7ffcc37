package com.yy.myuko.shared.domain.feedback.model

/**
 * 反馈回复记录（领域层）
 */
data class FeedbackReply(
    val id: String,
    val senderType: FeedbackSenderType,
    val senderName: String,
    val senderAvatar: String,
    val contentType: Int,
    val content: String,
    val images: List<String>,
    val createdAt: Long,
)
