package com.yy.myuko.shared.data.comment.mapper

import com.yy.myuko.shared.data.comment.model.CommentApiItem
import com.yy.myuko.shared.data.user.model.toDomain
import com.yy.myuko.shared.domain.user.authorDisplayName
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

/**
 * createUnix is read as seconds and multiplied by 1000 for millis; a blank levelId becomes null,
 * a negative like count 0, and a blank nickname the fallback author name. voteStatus 1 is a like.
 */
fun CommentApiItem.toDomain(): Comment =
    Comment(
        id = id,
        userId = userId,
        name = authorDisplayName(nickname, userId),
        date = createUnix * 1000,
        comment = content,
        totalLikes = likeCount.coerceAtLeast(0),
        replyCount = replyCount,
        replies = replies.map { it.toDomain() },
        isTop = isTop,
        isDeleted = isDeleted,
        voteStatus = voteStatus,
        isLiked = voteStatus == 1,
        levelId = levelId.ifBlank { null },
        titles = userTitles.map { it.toDomain() },
        replyToUserName = replyToUserName,
        status = status,
        videoTitle = videoTitle,
        videoCover = videoCover,
        avatarUrl = avatar,
        authorType = authorType,
        isSelf = isSelf,
        canReport = canReport,
        canBlock = canBlock,
        replyToUserId = replyToUserId,
    )
