package com.yy.myuko.shared.domain.notification.model

/**
 * 消息列表所属会话。
 */
data class SessionContext(
    val sessionId: String,
    val sessionType: String,
    val sessionName: String,
    val participants: List<Participant>,
)

/** 会话参与者。 */
data class Participant(
    val id: String,
    val name: String,
    val avatar: String,
    val role: String,
)
