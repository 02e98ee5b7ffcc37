/*
 * Params and replies of the RDIC feedback.* ops (the user's feedback and its replies).
 */
package com.yy.myuko.shared.data.feedback.model

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackTypeApiData(
    val id: Int,
    val name: String = "",
)

/** Reply of `feedback.types`. */
@Serializable
data class FeedbackTypesApiData(
    val list: List<FeedbackTypeApiData> = emptyList(),
)

/**
 * Params of `feedback.submit`; the video fields are set when the feedback starts from the player.
 */
@Serializable
data class SubmitFeedbackRequest(
    val typeId: Int,
    val content: String,
    val images: List<String> = emptyList(),
    val contact: String = "",
    val videoId: String? = null,
    val playerCode: String? = null,
    val episodeNum: Int? = null,
    val episodeName: String? = null,
)

/** Reply of `feedback.submit`: the new feedback's id. */
@Serializable
data class SubmitFeedbackApiData(
    val id: String = "",
)

/** Params of `feedback.list` and `feedback.replies`: [page] from 1. */
@Serializable
data class FeedbackPageRequest(
    val page: Int,
    val pageSize: Int,
    val feedbackId: String? = null,
)

/**
 * One feedback of the user. [status] 0 pending, 1 processing, 2 resolved, 3 closed; times are
 * epoch milliseconds.
 */
@Serializable
data class FeedbackApiItem(
    val id: String,
    val typeId: Int = 0,
    val typeName: String = "",
    val content: String = "",
    val status: Int = 0,
    val hasUnreadReply: Boolean = false,
    val replyCount: Int = 0,
    val lastReplyAt: Long? = null,
    val createdAt: Long = 0,
)

/** Reply of `feedback.list`. */
@Serializable
data class FeedbackListApiData(
    val list: List<FeedbackApiItem> = emptyList(),
    val total: Int = 0,
)

/** One reply; [senderType] 1 the user, 2 customer service. */
@Serializable
data class FeedbackReplyApiItem(
    val id: String,
    val senderType: Int = 1,
    val senderName: String = "",
    val senderAvatar: String = "",
    val contentType: Int = 1,
    val content: String = "",
    val images: List<String> = emptyList(),
    val createdAt: Long = 0,
)

/** Reply of `feedback.replies`: newest first, with the original feedback. */
@Serializable
data class FeedbackRepliesApiData(
    val list: List<FeedbackReplyApiItem> = emptyList(),
    val feedback: FeedbackApiItem? = null,
    val pages: Int = 0,
)

/** Params of `feedback.reply`. */
@Serializable
data class ReplyFeedbackRequest(
    val feedbackId: String,
    val content: String,
)
