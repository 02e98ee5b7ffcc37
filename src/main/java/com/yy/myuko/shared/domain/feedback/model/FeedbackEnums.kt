/*
 * Lists the feedback statuses and the two kinds of reply sender, and describes one selectable
 * feedback type.
 */
package com.yy.myuko.shared.domain.feedback.model

/** 反馈处理状态。 */
enum class FeedbackStatus {
    Pending,
    Processing,
    Resolved,
    Closed,
}

/** 反馈回复的发送方：用户本人或客服。 */
enum class FeedbackSenderType {
    User,
    Admin,
}

/** 一种可选的反馈类型。 */
data class FeedbackType(
    val id: Int,
    val name: String,
)
