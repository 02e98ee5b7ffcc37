package com.yy.myuko.shared.domain.notification.model

/**
 * IM 会话概览。
 *
 * @property category 会话分类。
 * @property avatar 会话 / 频道头像。
 * @property unreadCount 未读消息数。
 * @property lastMessageContent 最后消息摘要。
 * @property lastMessageTime 最后消息时间。
 * @property lastMessageSource 最后消息来源。
 */
data class SessionOverview(
    val sessionId: String,
    val category: String,
    val sessionName: String,
    val avatar: String,
    val unreadCount: Long,
    val lastMessageContent: String,
    val lastMessageTime: Long,
    val lastMessageSource: SessionLastMessageSource
) {
    /**
     * Placeholder keeps only the given sessionId. Category is fixed to "broadcast", source is
     * UNSPECIFIED, and every other field is blank or zero, so unreadCount and lastMessageTime read
     * as 0.
     */
    companion object {
        /** 占位空会话概览。 */
        fun empty(sessionId: String) = SessionOverview(
            sessionId = sessionId,
            category = "broadcast",
            sessionName = "",
            avatar = "",
            unreadCount = 0,
            lastMessageContent = "",
            lastMessageTime = 0,
            lastMessageSource = SessionLastMessageSource.UNSPECIFIED
        )
    }
}
