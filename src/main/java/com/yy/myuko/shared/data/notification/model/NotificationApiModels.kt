/*
 * Wire models of the notification ops (sessions, messages, subscription feed, unread count and
 * mark-read), decoded with kotlinx.serialization. Every property has a default, so absent keys
 * decode to empty or zero values.
 */
package com.yy.myuko.shared.data.notification.model

import kotlinx.serialization.Serializable

/**
 * page and pageSize are sent as given, with no range check here.
 */
@Serializable
data class MessagesRequest(val session: String, val page: Int, val pageSize: Int)

/**
 * This request and UnreadCountRequest each carry only the session, with no default, so encoding
 * always writes it.
 */
@Serializable
data class MarkReadRequest(val session: String)

@Serializable
data class UnreadCountRequest(val session: String)

/**
 * A missing count decodes to 0, the same as no unread messages.
 */
@Serializable
data class UnreadCountResponseData(val count: Int = 0)

/**
 * Same paging fields as MessagesRequest, but with no session.
 */
@Serializable
data class SubscriptionFeedRequest(val page: Int, val pageSize: Int)

/** 订阅动态全部已读：无参数。 */
@Serializable
class SubscriptionFeedReadRequest

/** 列表分页信息。 */
@Serializable
data class NoticePageInfoApi(
    val total: Long = 0L,
    val pages: Int = 0,
)

/** messages 响应：会话上下文 + 消息信封 + 分页。 */
@Serializable
data class MessagesResponseData(
    val context: SessionContextApi? = null,
    val messages: List<NoticeEnvelopeApi>? = null,
    val pageinfo: NoticePageInfoApi? = null,
)

/**
 * participants stays null when absent, unlike the list fields elsewhere that default to empty.
 */
@Serializable
data class SessionContextApi(
    val sessionId: String = "",
    val sessionType: String = "",
    val sessionName: String = "",
    val participants: List<ParticipantApi>? = null,
)

@Serializable
data class ParticipantApi(
    val id: String = "",
    val name: String = "",
    val avatar: String = "",
    val role: String = "",
)

/**
 * avatarFrame is null when absent; the other fields default to empty or false.
 */
@Serializable
data class ActorApi(
    val id: String = "",
    val name: String = "",
    val avatar: String = "",
    val isVip: Boolean = false,
    val avatarFrame: String? = null,
)

/**
 * Serves as both the replying comment and the user's own comment in Reply and Like payloads.
 */
@Serializable
data class CommentRefApi(
    val id: String = "",
    val text: String = "",
    val isDeleted: Boolean = false,
    val isLiked: Boolean = false,
)

/**
 * isAvailable defaults to false, so a video without that key reads as unavailable.
 */
@Serializable
data class VideoRefApi(
    val id: String = "",
    val title: String = "",
    val episodeLabel: String = "",
    val cover: String = "",
    val isAvailable: Boolean = false,
)

/**
 * The video reference that Subscription payloads carry.
 */
@Serializable
data class VideoBriefApi(
    val id: String = "",
    val title: String = "",
    val cover: String = "",
)

/**
 * episodeNumber and totalEpisodes are 0 when absent.
 */
@Serializable
data class UpdateInfoApi(
    val type: String = "",
    val episodeNumber: Int = 0,
    val totalEpisodes: Int = 0,
)

/**
 * Segments keep the order they are sent in.
 */
@Serializable
data class RichTextApi(
    val segments: List<RichTextSegmentApi> = emptyList(),
)

/**
 * type is a plain string rather than an enum, so segment types not known here still decode.
 */
@Serializable
data class RichTextSegmentApi(
    val type: String = "",
    val content: String = "",
)

/**
 * params maps string keys to string values.
 */
@Serializable
data class RouteActionApi(
    val route: String = "",
    val params: Map<String, String> = emptyMap(),
)

/**
 * lastReplyAt stays null when absent, which keeps it apart from a zero time.
 */
@Serializable
data class ReplyStatusApi(
    val state: String = "",
    val lastReplyAt: Long? = null,
)

@Serializable
data class FeedbackTagApi(
    val label: String = "",
    val type: String = "",
)

/** 订阅动态响应：按业务日期分组 + 分页。 */
@Serializable
data class SubscriptionFeedResponseData(
    val groups: List<SubscriptionFeedGroupApi> = emptyList(),
    val pageinfo: NoticePageInfoApi? = null,
)

/**
 * date is kept as the raw string sent.
 */
@Serializable
data class SubscriptionFeedGroupApi(
    val date: String = "",
    val items: List<SubscriptionFeedItemApi> = emptyList(),
)
