/*
 * Converts feedback replies from the RDIC API into domain models, and domain input into the submit
 * request. Status codes go through feedbackStatusOf and sender types through a two-way check, so
 * an unlisted code lands on a default instead of failing. The list and replies mappers reuse the
 * single-item ones. toMeta gives the feedback's core fields without its reply counters.
 */
package com.yy.myuko.shared.data.feedback.mapper

import com.yy.myuko.shared.data.feedback.model.FeedbackApiItem
import com.yy.myuko.shared.data.feedback.model.FeedbackListApiData
import com.yy.myuko.shared.data.feedback.model.FeedbackRepliesApiData
import com.yy.myuko.shared.data.feedback.model.FeedbackReplyApiItem
import com.yy.myuko.shared.data.feedback.model.SubmitFeedbackRequest
import com.yy.myuko.shared.domain.feedback.model.FeedbackListResult
import com.yy.myuko.shared.domain.feedback.model.FeedbackMeta
import com.yy.myuko.shared.domain.feedback.model.FeedbackRecord
import com.yy.myuko.shared.domain.feedback.model.FeedbackReply
import com.yy.myuko.shared.domain.feedback.model.FeedbackReplyListResult
import com.yy.myuko.shared.domain.feedback.model.FeedbackSenderType
import com.yy.myuko.shared.domain.feedback.model.FeedbackStatus
import com.yy.myuko.shared.domain.feedback.model.SubmitFeedbackInput

/** 0 pending, 1 processing, 2 resolved, 3 closed; an unknown value reads as pending. */
fun feedbackStatusOf(code: Int): FeedbackStatus = when (code) {
    // Example: code 7 falls to the else branch and reads as Pending, the same as 0.
    1 -> FeedbackStatus.Processing
    2 -> FeedbackStatus.Resolved
    3 -> FeedbackStatus.Closed
    else -> FeedbackStatus.Pending
}

/**
 * The arguments are positional, so their order must follow FeedbackRecord's constructor. Several
 * neighbours share a type (typeName and content are both strings), so a swap would still compile.
 */
fun FeedbackApiItem.toDomain(): FeedbackRecord =
    FeedbackRecord(id, typeId, typeName, content, feedbackStatusOf(status), hasUnreadReply, replyCount, lastReplyAt, createdAt)

/**
 * Leaves out hasUnreadReply, replyCount and lastReplyAt, keeping only what describes the feedback
 * itself.
 */
fun FeedbackApiItem.toMeta(): FeedbackMeta = FeedbackMeta(id, typeId, typeName, content, feedbackStatusOf(status), createdAt)

/**
 * total is passed on as the server sent it, not recounted from the list.
 */
fun FeedbackListApiData.toDomain(): FeedbackListResult = FeedbackListResult(list.map { it.toDomain() }, total)

/** Sender type 2 is customer service, anything else the user. */
fun FeedbackReplyApiItem.toDomain(): FeedbackReply =
    FeedbackReply(
        id = id,
        senderType = if (senderType == 2) FeedbackSenderType.Admin else FeedbackSenderType.User,
        senderName = senderName,
        senderAvatar = senderAvatar,
        contentType = contentType,
        content = content,
        images = images,
        createdAt = createdAt,
    )

/**
 * A missing feedback stays null rather than failing the whole page; pages is passed through
 * unchanged.
 */
fun FeedbackRepliesApiData.toDomain(): FeedbackReplyListResult =
    FeedbackReplyListResult(list.map { it.toDomain() }, feedback?.toMeta(), pages)

/**
 * A null context leaves all four video fields null.
 */
fun SubmitFeedbackInput.toRequest(): SubmitFeedbackRequest =
    SubmitFeedbackRequest(
        typeId = typeId,
        content = content,
        images = images,
        contact = contact,
        videoId = context?.videoId,
        playerCode = context?.playerCode,
        episodeNum = context?.episodeNum,
        episodeName = context?.episodeName,
    )
