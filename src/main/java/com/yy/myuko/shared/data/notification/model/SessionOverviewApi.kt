/*
 * Summarizes one session for kotlinx.serialization decoding.
 */
package com.yy.myuko.shared.data.notification.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent JSON keys decode to empty or zero values.
 */
@Serializable
data class SessionOverviewApi(
    val sessionId: String = "",
    val category: String = "",
    val sessionName: String = "",
    val avatar: String = "",
    val unreadCount: Long = 0,
    val lastMessageContent: String = "",
    val lastMessageTime: Long = 0L,
    val lastMessageSource: String = "",
)
