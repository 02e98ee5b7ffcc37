package com.yy.myuko.shared.data.notification.mapper

import com.yy.myuko.shared.data.notification.model.ActorApi
import com.yy.myuko.shared.data.notification.model.CommentRefApi
import com.yy.myuko.shared.data.notification.model.FeedbackTagApi
import com.yy.myuko.shared.data.notification.model.MessagesResponseData
import com.yy.myuko.shared.data.notification.model.NoticeEnvelopeApi
import com.yy.myuko.shared.data.notification.model.NoticePayloadApi
import com.yy.myuko.shared.data.notification.model.ParticipantApi
import com.yy.myuko.shared.data.notification.model.ReplyStatusApi
import com.yy.myuko.shared.data.notification.model.RichTextApi
import com.yy.myuko.shared.data.notification.model.RichTextSegmentApi
import com.yy.myuko.shared.data.notification.model.RouteActionApi
import com.yy.myuko.shared.data.notification.model.SessionContextApi
import com.yy.myuko.shared.data.notification.model.SessionOverviewApi
import com.yy.myuko.shared.data.notification.model.SessionsResponseData
import com.yy.myuko.shared.data.notification.model.UpdateInfoApi
import com.yy.myuko.shared.data.notification.model.VideoBriefApi
import com.yy.myuko.shared.data.notification.model.VideoRefApi
import com.yy.myuko.shared.domain.notification.model.Actor
import com.yy.myuko.shared.domain.notification.model.CommentRef
import com.yy.myuko.shared.domain.notification.model.FeedbackTag
import com.yy.myuko.shared.domain.notification.model.MessageListResult
import com.yy.myuko.shared.domain.notification.model.MsgCenterData
import com.yy.myuko.shared.domain.notification.model.Notice
import com.yy.myuko.shared.domain.notification.model.NoticeAction
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.domain.notification.model.NoticeSessionIds
import com.yy.myuko.shared.domain.notification.model.NoticeType
import com.yy.myuko.shared.domain.notification.model.Participant
import com.yy.myuko.shared.domain.notification.model.ReplyStatus
import com.yy.myuko.shared.domain.notification.model.RichText
import com.yy.myuko.shared.domain.notification.model.RichTextSegment
import com.yy.myuko.shared.domain.notification.model.SessionContext
import com.yy.myuko.shared.domain.notification.model.SessionLastMessageSource
import com.yy.myuko.shared.domain.notification.model.SessionOverview
import com.yy.myuko.shared.domain.notification.model.UpdateInfo
import com.yy.myuko.shared.domain.notification.model.VideoBrief
import com.yy.myuko.shared.domain.notification.model.VideoRef

// ---- SessionOverview ----

/** 反馈会话列表项是否本端过滤隐藏：无内容 / 用户自行追加的兜底消息。 */
private fun shouldHideFeedbackSession(overview: SessionOverview): Boolean =
    overview.sessionId == "feedback"
        && (overview.lastMessageSource == SessionLastMessageSource.USER_FALLBACK
        || (overview.lastMessageSource == SessionLastMessageSource.UNSPECIFIED
        && overview.lastMessageContent.startsWith("您提交了反馈："))
        || (overview.unreadCount == 0L && overview.lastMessageContent.isNotBlank().not()
        && overview.lastMessageTime <= 0L))
/**
 * sessions → [MsgCenterData]：按固定宫格补齐（缺失的以空 [SessionOverview] 填充），
 * 其余会话过滤后单独列出。
 */
internal fun SessionsResponseData.toDomain(): MsgCenterData {
    // A null sessions list is treated as empty, so the grid then holds only SessionOverview.empty
    // placeholders and the dynamic list is empty.
    val all = (sessions ?: emptyList()).map { it.toDomain() }
    // associateBy keeps the last entry for a repeated sessionId, so only the later duplicate can
    // fill a grid slot.
    val byId = all.associateBy { it.sessionId }
    // Grid order and length come from fixedGrid, not from the response; with a grid of A, B, C and
    // a response holding C and X, grid becomes [empty(A), empty(B), C] and X goes to the dynamic
    // list.
    val grid = NoticeSessionIds.fixedGrid.map { id ->
        byId[id] ?: SessionOverview.empty(id)
    }
    // Dynamic entries keep server order and any duplicates, since they come from the full list.
    // The feedback filter applies only here. A "feedback" session is hidden when its source is
    // USER_FALLBACK, or when its source is UNSPECIFIED and its content starts with the
    // submitted-feedback prefix, or when it has zero unread, blank content and a time of 0 or
    // less.
    val nonGrid = all
        .filterNot { NoticeSessionIds.isFixedGrid(it.sessionId) }
        .filterNot { shouldHideFeedbackSession(it) }
    return MsgCenterData(grid = grid, dynamic = nonGrid)
}

/**
 * lastMessageSource is the only field that is converted, through SessionLastMessageSource.from;
 * the other fields are copied unchanged.
 */
internal fun SessionOverviewApi.toDomain(): SessionOverview = SessionOverview(
    sessionId = sessionId,
    category = category,
    sessionName = sessionName,
    avatar = avatar,
    unreadCount = unreadCount,
    lastMessageContent = lastMessageContent,
    lastMessageTime = lastMessageTime,
    lastMessageSource = SessionLastMessageSource.from(lastMessageSource),
)

// ---- 消息会话聚合 ----

/** messages 响应 → [MessageListResult]：context + messages + pageinfo。 */
internal fun MessagesResponseData.toDomain(): MessageListResult<NoticePayload> = MessageListResult(
    context = context?.toDomain()
        ?: SessionContext(sessionId = "", sessionType = "", sessionName = "", participants = emptyList()),
    messages = (messages ?: emptyList()).map { it.toDomain() },
    totalCount = pageinfo?.total ?: 0L,
    totalPages = pageinfo?.pages ?: 0,
)

/**
 * A null participants list becomes an empty list, so callers never see null participants.
 */
internal fun SessionContextApi.toDomain(): SessionContext = SessionContext(
    sessionId = sessionId,
    sessionType = sessionType,
    sessionName = sessionName,
    participants = (participants ?: emptyList()).map { it.toDomain() },
)

internal fun ParticipantApi.toDomain(): Participant = Participant(
    id = id, name = name, avatar = avatar, role = role,
)

/** 信封 → 通用 [Notice]。 */
internal fun NoticeEnvelopeApi.toDomain(): Notice<NoticePayload> = Notice(
    id = id,
    type = NoticeType.from(type),
    isRead = isRead == 1,
    createdAt = createdAt,
    payload = payload.toDomain(),
)

/** payload 按结构分支映射为领域 [NoticePayload]。 */
internal fun NoticePayloadApi.toDomain(): NoticePayload = when (this) {
    is NoticePayloadApi.Reply -> NoticePayload.Reply(
        actors = actors.map { it.toDomain() }, totalActors = totalActors,
        replyComment = replyComment?.toDomain(), myComment = myComment.toDomain(), video = video.toDomain(),
    )
    is NoticePayloadApi.Like -> NoticePayload.Like(
        actors = actors.map { it.toDomain() }, totalActors = totalActors,
        replyComment = replyComment?.toDomain(), myComment = myComment.toDomain(), video = video.toDomain(),
    )
    is NoticePayloadApi.Subscription -> NoticePayload.Subscription(
        video = video.toDomain(), update = update.toDomain(),
    )
    is NoticePayloadApi.System -> NoticePayload.System(
        title = title, body = body.toDomain(), action = action?.toDomain(),
    )
    is NoticePayloadApi.FeedbackThread -> NoticePayload.FeedbackThread(
        type = type, typeLabel = typeLabel, myExcerpt = myExcerpt, submittedAt = submittedAt,
        replyStatus = replyStatus.toDomain(), rawStatus = status,
    )
    is NoticePayloadApi.FeedbackMessage -> NoticePayload.FeedbackMessage(
        senderId = senderId, body = body, tag = tag?.toDomain(),
    )
    is NoticePayloadApi.SocialPm -> NoticePayload.SocialPm(senderId = senderId, body = body)
    // Unknown is matched as an object rather than with is; because this when has no else branch, a
    // new payload subtype will not compile until it is mapped here.
    NoticePayloadApi.Unknown -> NoticePayload.Unknown
}

// ---- 通用子结构 ----

internal fun ActorApi.toDomain(): Actor = Actor(
    id = id, name = name, avatar = avatar, isVip = isVip, avatarFrame = avatarFrame,
)

/**
 * Deletion and like flags pass through as sent; nothing here filters out deleted comments.
 */
internal fun CommentRefApi.toDomain(): CommentRef = CommentRef(
    id = id, text = text, isDeleted = isDeleted, isLiked = isLiked,
)

/**
 * All fields pass through unchanged.
 */
internal fun VideoRefApi.toDomain(): VideoRef = VideoRef(
    id = id, title = title, episodeLabel = episodeLabel, cover = cover, isAvailable = isAvailable,
)

internal fun VideoBriefApi.toDomain(): VideoBrief = VideoBrief(
    id = id, title = title, cover = cover,
)

internal fun UpdateInfoApi.toDomain(): UpdateInfo = UpdateInfo(
    type = type, episodeNumber = episodeNumber, totalEpisodes = totalEpisodes,
)

/**
 * Segment order is preserved, and each segment's type and content are copied without
 * interpretation.
 */
internal fun RichTextApi.toDomain(): RichText = RichText(segments = segments.map { it.toDomain() })

internal fun RichTextSegmentApi.toDomain(): RichTextSegment = RichTextSegment(
    type = type, content = content,
)

/**
 * route and params pass through untouched; a System payload gets an action only when the API sent
 * one.
 */
internal fun RouteActionApi.toDomain(): NoticeAction = NoticeAction(route = route, params = params)

/**
 * For feedback threads this mapped status is stored next to the raw status string, which is copied
 * separately as rawStatus.
 */
internal fun ReplyStatusApi.toDomain(): ReplyStatus = ReplyStatus(
    state = state, lastReplyAt = lastReplyAt,
)

/**
 * The label and type are copied as sent; a feedback message has a tag only when the API included
 * one.
 */
internal fun FeedbackTagApi.toDomain(): FeedbackTag = FeedbackTag(label = label, type = type)
