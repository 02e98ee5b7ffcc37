/*
 * One page of typed notices, with the session context and the overall item and page totals.
 */
package com.yy.myuko.shared.domain.notification.model

data class MessageListResult<T : NoticePayload>(
    val context: SessionContext,
    val messages: List<Notice<T>>,
    val totalCount: Long,
    val totalPages: Int,
)
