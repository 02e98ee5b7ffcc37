package com.yy.myuko.shared.domain.notification

import arrow.core.Either
import com.yy.myuko.shared.domain.notification.error.NotificationError
import com.yy.myuko.shared.domain.notification.model.MessageListResult
import com.yy.myuko.shared.domain.notification.model.MsgCenterData
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedResult

/**
 * Each fetch returns an Either whose left side is a NotificationError instead of a thrown failure.
 */
interface NotificationRepository {

    suspend fun getHomeSessions(): Either<NotificationError, MsgCenterData>

    suspend fun getMessages(session: String, page: Int, pageSize: Int): Either<NotificationError, MessageListResult<NoticePayload>>

    suspend fun getSubscriptionFeed(page: Int, pageSize: Int): Either<NotificationError, SubscriptionFeedResult>

    suspend fun getUnreadCount(session: String): Either<NotificationError, Int>

    suspend fun markSessionRead(session: String): Either<NotificationError, Unit>

    suspend fun markSubscriptionFeedRead(): Either<NotificationError, Unit>

    /**
     * Override to serve cached data. The inherited version always delivers null, for every
     * argument.
     */
    suspend fun getCachedHomeSessions(): MsgCenterData? = null

    suspend fun getCachedMessages(session: String, pageSize: Int): MessageListResult<NoticePayload>? = null

    suspend fun getCachedSubscriptionFeed(pageSize: Int): SubscriptionFeedResult? = null
}
