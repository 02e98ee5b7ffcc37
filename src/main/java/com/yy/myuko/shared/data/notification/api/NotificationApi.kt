package com.yy.myuko.shared.data.notification.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.notification.model.MarkReadRequest
import com.yy.myuko.shared.data.notification.model.MessagesRequest
import com.yy.myuko.shared.data.notification.model.MessagesResponseData
import com.yy.myuko.shared.data.notification.model.SessionsResponseData
import com.yy.myuko.shared.data.notification.model.SubscriptionFeedReadRequest
import com.yy.myuko.shared.data.notification.model.SubscriptionFeedRequest
import com.yy.myuko.shared.data.notification.model.SubscriptionFeedResponseData
import com.yy.myuko.shared.data.notification.model.UnreadCountRequest
import com.yy.myuko.shared.data.notification.model.UnreadCountResponseData

/**
 * 消息通知 API —— RDIC `message.*` / `subscription.feed*` 语义 key 的客户端。
 */
class NotificationApi(
    private val semanticInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {

    /** 消息中心会话 —— key `message.sessions`。 */
    suspend fun getSessions(): Either<DomainError, SessionsResponseData> =
        semanticInvoker.invokeSemantic(
            semOperation = "message.sessions",
            paramsJson = "{}",
            dataSerializer = SessionsResponseData.serializer(),
            authSessionManager = authSessionManager,
            true,
        )

    /** 会话消息分页 —— key `message.list`。 */
    suspend fun getMessages(request: MessagesRequest): Either<DomainError, MessagesResponseData> =
        semanticInvoker.invokeSemantic(
            semOperation = "message.list",
            paramsJson = rdicParamsJson.encodeToString(MessagesRequest.serializer(), request),
            dataSerializer = MessagesResponseData.serializer(),
            authSessionManager = authSessionManager,
            true,
        )

    /** 会话未读数 —— key `message.unreadCount`。 */
    suspend fun getUnreadCount(request: UnreadCountRequest): Either<DomainError, UnreadCountResponseData> =
        semanticInvoker.invokeSemantic(
            semOperation = "message.unreadCount",
            paramsJson = rdicParamsJson.encodeToString(UnreadCountRequest.serializer(), request),
            dataSerializer = UnreadCountResponseData.serializer(),
            authSessionManager = authSessionManager,
            true,
        )

    /** 会话标为已读 —— key `message.markRead`。 */
    suspend fun markRead(request: MarkReadRequest): Either<DomainError, Unit> =
        semanticInvoker.invokeSemanticUnit(
            semOperation = "message.markRead",
            paramsJson = rdicParamsJson.encodeToString(MarkReadRequest.serializer(), request),
            authSessionManager = authSessionManager,
            false,
        )

    /** 订阅动态分页 —— key `subscription.feed`。 */
    suspend fun getSubscriptionFeed(request: SubscriptionFeedRequest): Either<DomainError, SubscriptionFeedResponseData> =
        semanticInvoker.invokeSemantic(
            semOperation = "subscription.feed",
            paramsJson = rdicParamsJson.encodeToString(SubscriptionFeedRequest.serializer(), request),
            dataSerializer = SubscriptionFeedResponseData.serializer(),
            authSessionManager = authSessionManager,
            true,
        )

    /** 订阅动态全部已读 —— key `subscription.feedRead`。 */
    suspend fun markSubscriptionFeedRead(request: SubscriptionFeedReadRequest): Either<DomainError, Unit> =
        semanticInvoker.invokeSemanticUnit(
            semOperation = "subscription.feedRead",
            paramsJson = rdicParamsJson.encodeToString(SubscriptionFeedReadRequest.serializer(), request),
            authSessionManager = authSessionManager,
            false,
        )
}
