/*
 * Holds one comment as shown on an episode screen, with its replies nested as further Comment
 * values.
 */
package com.yy.myuko.shared.presentation.screen.episode.domain

import com.yy.myuko.shared.domain.user.model.UserTitle

/**
 * Only name, date, comment and totalLikes have no defaults, and other fields fall back to values
 * such as status 1 and authorType "user". replyCount is set apart from replies, so the two need
 * not match.
 */
data class Comment(
    val id: String = "",
    val userId: String = "",
    val name: String,
    val date: Long,
    val comment: String,
    val totalLikes: Long,
    val replyCount: Int = 0,
    val replies: List<Comment> = emptyList(),
    val isTop: Boolean = false,
    val isDeleted: Boolean = false,
    val voteStatus: Int = 0,
    val isLiked: Boolean = false,
    val levelId: String? = null,
    val titles: List<UserTitle> = emptyList(),
    val replyToUserName: String = "",
    val status: Int = 1,
    val videoTitle: String = "",
    val videoCover: String = "",
    val avatarUrl: String = "",
    val authorType: String = "user",
    val isSelf: Boolean = false,
    val canReport: Boolean = false,
    val canBlock: Boolean = false,
    val replyToUserId: String = "",
    val isLocallyPosted: Boolean = false,
    val isSending: Boolean = false,
    val isSendFailed: Boolean = false,
)
