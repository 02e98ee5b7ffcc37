/*
 * Models segmented rich text for system notices and the reply state of a feedback thread.
 */
package com.yy.myuko.shared.domain.notification.model

/**
 * 分段富文本；片段 [RichTextSegment.type] 为 "highlight" 时高亮显示。
 */
data class RichText(
    val segments: List<RichTextSegment>,
)

/**
 * type stays the server's raw string; no enum limits its values.
 */
data class RichTextSegment(
    val type: String,
    val content: String,
)

/** 反馈的回复状态。 */
data class ReplyStatus(
    val state: String,
    val lastReplyAt: Long?,
)
