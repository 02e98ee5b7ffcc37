/*
 * Posts a comment on an episode, or a reply when a parent is given, through the repository and
 * returns the created comment, or a failure turned into a GenericError.
 */
package com.yy.myuko.shared.domain.comment.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.comment.repository.CommentRepository
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

/**
 * 发表评论 / 回复 UseCase
 */
class PostCommentUseCase(private val repository: CommentRepository) {
    /**
     * A top-level comment leaves the reply fields null; a reply names its parent, the root of its
     * thread, and the user and comment it answers.
     */
    suspend operator fun invoke(
        videoId: String,
        episodeNum: Int,
        content: String,
        parentId: String? = null,
        rootId: String? = null,
        replyToUserId: String? = null,
        replyToCommentId: String? = null,
    ): Either<GenericError, Comment> =
        repository.createComment(
            videoId,
            episodeNum,
            content,
            parentId,
            rootId,
            replyToUserId,
            replyToCommentId,
        ).mapLeftGenericError()
}
