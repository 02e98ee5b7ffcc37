/*
 * Lists the session ids of the message center's fixed grid and checks whether an id belongs to it.
 */
package com.yy.myuko.shared.domain.notification.model

/**
 * 消息中心固定宫格的会话 ID，按展示顺序。
 */
object NoticeSessionIds {
    const val SUBSCRIBE = "subscribe"
    const val LIKE = "like"
    const val REPLY = "reply"
    const val SYSTEM = "system"

    val fixedGrid: List<String> = listOf(SUBSCRIBE, LIKE, REPLY, SYSTEM)

    /**
     * Matching is exact and case-sensitive against the four grid ids.
     */
    fun isFixedGrid(sessionId: String): Boolean = sessionId in fixedGrid
}
