/*
 * Wraps the notification API so each network call returns either a domain model or a
 * NotificationError, and keeps an owner-scoped copy of the raw first-page response for home
 * sessions, the reply message list and the subscription feed. Each caching fetch reads the owner
 * key before the request and again after it succeeds, and writes only when both readings are
 * non-null and equal, so a response that lands after logout or an account switch is dropped. The
 * getCached methods rebuild the same keys with the helpers at the bottom, ignore empty payloads
 * and map to domain models. Unread count and mark-read calls only translate errors.
 */
package com.yy.myuko.shared.data.notification

import arrow.core.Either
import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.notification.api.NotificationApi
import com.yy.myuko.shared.data.notification.mapper.toDomain
import com.yy.myuko.shared.data.notification.model.MarkReadRequest
import com.yy.myuko.shared.data.notification.model.MessagesRequest
import com.yy.myuko.shared.data.notification.model.MessagesResponseData
import com.yy.myuko.shared.data.notification.model.SessionsResponseData
import com.yy.myuko.shared.data.notification.model.SubscriptionFeedReadRequest
import com.yy.myuko.shared.data.notification.model.SubscriptionFeedRequest
import com.yy.myuko.shared.data.notification.model.SubscriptionFeedResponseData
import com.yy.myuko.shared.data.notification.model.UnreadCountRequest
import com.yy.myuko.shared.domain.notification.NotificationRepository
import com.yy.myuko.shared.domain.notification.error.NotificationError
import com.yy.myuko.shared.domain.notification.error.toNotificationError
import com.yy.myuko.shared.domain.notification.model.MessageListResult
import com.yy.myuko.shared.domain.notification.model.MsgCenterData
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedResult

/**
 * 通知中心数据层实现。[RawResponseCache] 可空：传空时即"无缓存"，读写
 * 全部短路，不影响原有网络语义。
 *
 * 缓存约定：
 * - 读缓存键含 ownerKey：退出/换号后旧桶自然不命中
 * - 仅 page<=1 结果参与缓存；空结果整体不落盘
 * - 写前校验：落盘前再读一次 ownerKey，已登出/换号的过期响应直接丢弃
 */
class NotificationRepositoryImpl(
    private val api: NotificationApi,
    private val rawCache: RawResponseCache?,
    private val ownerKeyProvider: () -> String?,
) : NotificationRepository {

    /**
     * A failed request maps the error and never touches the cache, so any earlier cached copy
     * stays readable.
     */
    override suspend fun getHomeSessions(): Either<NotificationError, MsgCenterData> {
        // 写前校验基线：本次请求发起时的主人（匿名 null）
        val ownerAtRequest = ownerKeyProvider()
        return when (val result = api.getSessions()) {
            is Either.Right -> {
                val resp = result.value
                // Unlike getMessages and getSubscriptionFeed, an empty sessions response does not
                // remove the existing entry, so getCachedHomeSessions can keep returning the last
                // non-empty copy.
                if (!resp.sessions.isNullOrEmpty() &&
                    ownerAtRequest != null &&
                    ownerAtRequest == ownerKeyProvider()
                ) {
                    // The safe call makes this a no-op when no cache was supplied; the domain
                    // result below is returned whether or not a write happened.
                    rawCache?.write(sessionsKey(ownerAtRequest), SessionsResponseData.serializer(), resp)
                }
                Either.Right(resp.toDomain())
            }
            is Either.Left -> Either.Left(result.value.toNotificationError())
        }
    }

    /**
     * Yields null when the user is anonymous, no cache exists, the entry is missing, or the stored
     * sessions are null or empty.
     */
    override suspend fun getCachedHomeSessions(): MsgCenterData? {
        val ownerKey = ownerKeyProvider() ?: return null
        return rawCache?.read(sessionsKey(ownerKey), SessionsResponseData.serializer())
            ?.takeIf { !it.sessions.isNullOrEmpty() }
            ?.toDomain()
    }

    override suspend fun getMessages(session: String, page: Int, pageSize: Int):
        Either<NotificationError, MessageListResult<NoticePayload>> {
        val ownerAtRequest = ownerKeyProvider()
        // The owner key is read before this call and again after it, so an owner change during the
        // request blocks the cache write.
        return when (val result = api.getMessages(MessagesRequest(session = session, page = page, pageSize = pageSize))) {
            is Either.Right -> {
                val resp = result.value
                // Copying the property into a local lets the null check smart-cast it inside the
                // branch.
                val cache = rawCache
                // Example: session "reply" at page 2 causes no cache activity, while page 0 or 1
                // both use the same page-size key, so either writes or clears it.
                if (session in CACHED_MESSAGE_SESSIONS && page <= 1 &&
                    cache != null && ownerAtRequest != null && ownerAtRequest == ownerKeyProvider()
                ) {
                    // 缓存键用 pageSize
                    val key = messagesKey(ownerAtRequest, session, pageSize)
                    if (!resp.messages.isNullOrEmpty()) {
                        cache.write(key, MessagesResponseData.serializer(), resp)
                    } else {
                        // Removing on an empty first page stops getCachedMessages from serving a
                        // list that the server no longer returns.
                        cache.remove(key)
                    }
                }
                Either.Right(resp.toDomain())
            }
            is Either.Left -> Either.Left(result.value.toNotificationError())
        }
    }

    /**
     * The caller must pass the same pageSize used for the fetch, because the key includes it;
     * reply cached at size 20 misses when read with size 30.
     */
    override suspend fun getCachedMessages(session: String, pageSize: Int): MessageListResult<NoticePayload>? {
        if (session !in CACHED_MESSAGE_SESSIONS) return null
        val ownerKey = ownerKeyProvider() ?: return null
        return rawCache?.read(messagesKey(ownerKey, session, pageSize), MessagesResponseData.serializer())
            ?.takeIf { !it.messages.isNullOrEmpty() }
            ?.toDomain()
    }

    override suspend fun getSubscriptionFeed(page: Int, pageSize: Int):
        Either<NotificationError, SubscriptionFeedResult> {
        val ownerAtRequest = ownerKeyProvider()
        return when (val result = api.getSubscriptionFeed(SubscriptionFeedRequest(page = page, pageSize = pageSize))) {
            is Either.Right -> {
                val resp = result.value
                val cache = rawCache
                // Same rule as messages but with no session filter: only pages 1 and below, and
                // only while the owner is unchanged.
                if (page <= 1 && cache != null && ownerAtRequest != null && ownerAtRequest == ownerKeyProvider()) {
                    val key = subscriptionFeedKey(ownerAtRequest, pageSize)
                    // 各分组全空也视为空结果
                    if (resp.groups.any { it.items.isNotEmpty() }) {
                        cache.write(key, SubscriptionFeedResponseData.serializer(), resp)
                    } else {
                        cache.remove(key)
                    }
                }
                Either.Right(resp.toDomain())
            }
            is Either.Left -> Either.Left(result.value.toNotificationError())
        }
    }

    /**
     * A cached feed counts only if at least one group has items, matching the write-side rule so
     * an all-empty feed never surfaces.
     */
    override suspend fun getCachedSubscriptionFeed(pageSize: Int): SubscriptionFeedResult? {
        val ownerKey = ownerKeyProvider() ?: return null
        return rawCache?.read(subscriptionFeedKey(ownerKey, pageSize), SubscriptionFeedResponseData.serializer())
            ?.takeIf { it.groups.any { g -> g.items.isNotEmpty() } }
            ?.toDomain()
    }

    /**
     * No caching here; a successful response is reduced to its count field.
     */
    override suspend fun getUnreadCount(session: String): Either<NotificationError, Int> =
        when (val result = api.getUnreadCount(UnreadCountRequest(session))) {
            is Either.Right -> Either.Right(result.value.count)
            is Either.Left -> Either.Left(result.value.toNotificationError())
        }

    /**
     * Passes the API's Unit result through, converting only the error side.
     */
    override suspend fun markSessionRead(session: String): Either<NotificationError, Unit> =
        when (val result = api.markRead(MarkReadRequest(session = session))) {
            is Either.Right -> Either.Right(result.value)
            is Either.Left -> Either.Left(result.value.toNotificationError())
        }

    override suspend fun markSubscriptionFeedRead(): Either<NotificationError, Unit> =
        when (val result = api.markSubscriptionFeedRead(SubscriptionFeedReadRequest())) {
            is Either.Right -> Either.Right(result.value)
            is Either.Left -> Either.Left(result.value.toNotificationError())
        }
}

/** 允许缓存的消息 session：仅 reply。 */
internal val CACHED_MESSAGE_SESSIONS: Set<String> = setOf("reply")

/**
 * All keys go through RawResponseCache.ownerKey so entries for different owners never collide.
 */
internal fun sessionsKey(ownerKey: String): String = RawResponseCache.ownerKey(ownerKey, "msg_sessions")

/**
 * Example: the reply session at page size 20 gives messages:reply:20 under the owner prefix.
 */
internal fun messagesKey(ownerKey: String, session: String, pageSize: Int): String =
    RawResponseCache.ownerKey(ownerKey, "messages:$session:$pageSize")

/**
 * Example: page size 20 gives subscription_feed:20 under the owner prefix, so each page size has
 * its own entry.
 */
internal fun subscriptionFeedKey(ownerKey: String, pageSize: Int): String =
    RawResponseCache.ownerKey(ownerKey, "subscription_feed:$pageSize")
