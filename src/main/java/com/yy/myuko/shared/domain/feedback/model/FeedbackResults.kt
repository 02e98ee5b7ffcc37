package com.yy.myuko.shared.domain.feedback.model

/** 一页"我的反馈"；[totalCount] 为全部条数。 */
data class FeedbackListResult(
    val items: List<FeedbackRecord>,
    val totalCount: Int,
)

/** 一页反馈回复（服务端按时间倒序）；[originalFeedback] 为原始反馈，[totalPages] 为总页数。 */
data class FeedbackReplyListResult(
    val replies: List<FeedbackReply>,
    val originalFeedback: FeedbackMeta?,
    val totalPages: Int,
)

/** 对一条反馈追加回复。 */
data class ReplyFeedbackInput(
    val feedbackId: String,
    val content: String,
)

/** 提交一条新反馈；[context] 为从播放页进入时的视频信息。 */
data class SubmitFeedbackInput(
    val typeId: Int,
    val content: String,
    val images: List<String> = emptyList(),
    val contact: String = "",
    val context: FeedbackContext? = null,
)
