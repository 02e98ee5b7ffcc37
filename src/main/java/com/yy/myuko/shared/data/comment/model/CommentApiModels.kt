/*
 * Request and reply shapes of the RDIC `comment.*` ops. Every reply field has a default, so a
 * reply that lacks a key still decodes.
 */
package com.yy.myuko.shared.data.comment.model

import com.yy.myuko.shared.data.user.model.UserTitleApiData
import kotlinx.serialization.Serializable

/** One comment as the server sends it; createUnix is in seconds. */
@Serializable
data class CommentApiItem(
    val id: String = "",
    val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val content: String = "",
    val createUnix: Long = 0,
    val likeCount: Long = 0,
    val replyCount: Int = 0,
    val replies: List<CommentApiItem> = emptyList(),
    val isTop: Boolean = false,
    val isDeleted: Boolean = false,
    val voteStatus: Int = 0,
    val levelId: String = "",
    val userTitles: List<UserTitleApiData> = emptyList(),
    val replyToUserId: String = "",
    val replyToUserName: String = "",
    val status: Int = 1,
    val videoTitle: String = "",
    val videoCover: String = "",
    val authorType: String = "user",
    val isSelf: Boolean = false,
    val canReport: Boolean = false,
    val canBlock: Boolean = false,
)

@Serializable
data class CommentPageInfoApiData(
    val page: Int = 0,
    val total: Int = 0,
    val pages: Int = 0,
)

@Serializable
data class CommentListApiData(
    val comments: List<CommentApiItem> = emptyList(),
    val pageinfo: CommentPageInfoApiData = CommentPageInfoApiData(),
)

@Serializable
data class CommentRepliesApiData(
    val replies: List<CommentApiItem> = emptyList(),
    val pageinfo: CommentPageInfoApiData = CommentPageInfoApiData(),
)

@Serializable
data class CommentConfigApiData(
    val enabled: Boolean = true,
    val displayMode: Int = 0,
)

@Serializable
data class MyCommentsRequest(
    val page: Int,
    val pageSize: Int,
)

/** [status] carries the episode number of the video [id] whose comments are listed. */
@Serializable
data class CommentListRequest(
    val id: String,
    val page: Int,
    val pageSize: Int,
    val status: Int,
    val type: Int,
)

@Serializable
data class CommentRepliesRequest(
    val id: String,
    val page: Int,
    val pageSize: Int,
    val type: Int,
)

/**
 * A new comment on video [targetId], episode [type]; a reply also names its parent ([quoteId]),
 * the root of its thread ([imageUrl]), and the user ([audioUrl]) and comment ([tag]) it answers.
 */
@Serializable
data class CreateCommentRequest(
    val targetId: String,
    val type: Int,
    val content: String,
    val quoteId: String? = null,
    val imageUrl: String? = null,
    val audioUrl: String? = null,
    val tag: String? = null,
)

/** [blockAuthor] is 1 to block the comment's author with the report, else 0. */
@Serializable
data class CommentReportRequest(
    val id: String,
    val reason: String,
    val content: String,
    val blockAuthor: Int,
)
