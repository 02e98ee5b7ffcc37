/*
 * The payload type is covariant, so a notice with a subtype payload can stand in for
 * Notice<NoticePayload>.
 */
package com.yy.myuko.shared.domain.notification.model

data class Notice<out T : NoticePayload>(
    val id: String,
    val type: NoticeType,
    val isRead: Boolean,
    val createdAt: Long,
    val payload: T,
)
