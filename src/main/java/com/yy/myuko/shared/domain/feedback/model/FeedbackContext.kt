package com.yy.myuko.shared.domain.feedback.model

/**
 * 反馈上下文（领域层）
 */
data class FeedbackContext(
    val videoId: String,
    val playerCode: String,
    val episodeNum: Int,
    val episodeName: String,
)
