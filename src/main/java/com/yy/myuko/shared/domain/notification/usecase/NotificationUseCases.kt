/*
 * Thin use cases over NotificationRepository for the message center: sessions, paged messages,
 * unread counts, the subscription feed and read marking. Each passes its arguments through
 * unchanged and returns the repository's Either, so failures arrive as Left rather than as
 * exceptions. The cached() variants return whatever the repository caches, and they are null when
 * the repository keeps the interface defaults. Page sizes default to NOTICE_PAGE_SIZE. filterTyped
 * narrows a mixed message page to one payload type.
 */
package com.yy.myuko.shared.domain.notification.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.notification.NotificationRepository
import com.yy.myuko.shared.domain.notification.error.NotificationError
import com.yy.myuko.shared.domain.notification.model.MessageListResult
import com.yy.myuko.shared.domain.notification.model.MsgCenterData
import com.yy.myuko.shared.domain.notification.model.Notice
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedResult

/** 消息列表与订阅动态的每页条数。 */
const val NOTICE_PAGE_SIZE = 20

/** 消息中心会话（宫格 + 动态）。 */
class GetSessionsUseCase(private val repository: NotificationRepository) {
    suspend operator fun invoke(): Either<NotificationError, MsgCenterData> = repository.getHomeSessions()

    /**
     * Null when the repository does not override getCachedHomeSessions, since the interface
     * default returns null.
     */
    suspend fun cached(): MsgCenterData? = repository.getCachedHomeSessions()
}

/** 会话 [session] 的第 [page] 页消息。 */
class GetMessagesUseCase(private val repository: NotificationRepository) {
    /**
     * page defaults to 1; how pages past the end behave is up to the repository.
     */
    suspend operator fun invoke(
        session: String,
        page: Int = 1,
        pageSize: Int = NOTICE_PAGE_SIZE,
    ): Either<NotificationError, MessageListResult<NoticePayload>> = repository.getMessages(session, page, pageSize)

    /**
     * Takes no page number; which cached page comes back is decided by the repository.
     */
    suspend fun cached(session: String, pageSize: Int = NOTICE_PAGE_SIZE): MessageListResult<NoticePayload>? =
        repository.getCachedMessages(session, pageSize)
}

/** 会话 [session] 的未读数。 */
class GetUnreadCountUseCase(private val repository: NotificationRepository) {
    suspend operator fun invoke(session: String): Either<NotificationError, Int> = repository.getUnreadCount(session)
}

/** 将会话标为已读。 */
class MarkReadUseCase(private val repository: NotificationRepository) {
    /**
     * Marks one session only; the subscription feed is marked through
     * MarkSubscriptionFeedReadUseCase.
     */
    suspend fun markSession(session: String): Either<NotificationError, Unit> = repository.markSessionRead(session)
}

/** 订阅动态第 [page] 页。 */
class GetSubscriptionFeedUseCase(private val repository: NotificationRepository) {
    /**
     * page has no default here, unlike GetMessagesUseCase.
     */
    suspend operator fun invoke(
        page: Int,
        pageSize: Int = NOTICE_PAGE_SIZE,
    ): Either<NotificationError, SubscriptionFeedResult> = repository.getSubscriptionFeed(page, pageSize)

    /**
     * Like the other cached() calls, this is null unless the repository overrides its default.
     */
    suspend fun cached(pageSize: Int = NOTICE_PAGE_SIZE): SubscriptionFeedResult? =
        repository.getCachedSubscriptionFeed(pageSize)
}

/** 订阅动态全部标为已读。 */
class MarkSubscriptionFeedReadUseCase(private val repository: NotificationRepository) {
    suspend operator fun invoke(): Either<NotificationError, Unit> = repository.markSubscriptionFeedRead()
}

/**
 * 只保留 payload 为 [T] 的消息；上下文与总数不变。
 */
inline fun <reified T : NoticePayload> MessageListResult<NoticePayload>.filterTyped(): MessageListResult<T> =
    MessageListResult(
        context = context,
        messages = messages.mapNotNull { notice ->
            val payload = notice.payload as? T ?: return@mapNotNull null
            // Rebuilds each Notice around the cast payload so the list is typed by T; messages
            // with any other payload type are dropped. totalCount and totalPages are copied as
            // they were. For example, filtering a page of 20 messages that holds 5 Reply payloads
            // to Reply leaves 5 messages beside the unchanged totals.
            Notice(notice.id, notice.type, notice.isRead, notice.createdAt, payload)
        },
        totalCount = totalCount,
        totalPages = totalPages,
    )
