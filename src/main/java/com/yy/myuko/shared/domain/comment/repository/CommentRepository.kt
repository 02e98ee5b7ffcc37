/*
 * Defines the suspend contract for loading, posting, liking, deleting and reporting comments and
 * for reading comment configuration. Every call returns an Arrow Either with a DomainError on the
 * Left rather than throwing, so callers branch on the result.
 */
package com.yy.myuko.shared.domain.comment.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.report.ContentReportResult
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

interface CommentRepository {
    /**
     * The replySize parameter is passed separately from size, so the top-level page size and the
     * reply count are chosen independently.
     */
    suspend fun getComments(
        episodeId: String,
        page: Int,
        size: Int,
        replySize: Int,
        sortType: CommentSortType,
    ): Either<DomainError, CommentPage>

    suspend fun getCommentReplies(
        commentId: String,
        page: Int,
        size: Int,
        sortType: CommentSortType,
    ): Either<DomainError, CommentPage>

    /**
     * Kotlin forbids overrides from redeclaring default values, so these defaults apply to every
     * implementation. A bare call requests page 1 with 20 items.
     */
    suspend fun getMyComments(page: Int = 1, size: Int = 20): Either<DomainError, CommentPage>

    suspend fun createComment(
        episodeId: String,
        parentId: Int,
        content: String,
        fingerprint: String?,
        password: String?,
        nickname: String?,
        password2: String?,
    ): Either<DomainError, Comment>

    suspend fun likeComment(commentId: String): Either<DomainError, CommentLikeResult>

    suspend fun deleteComment(commentId: String): Either<DomainError, Unit>

    suspend fun reportComment(
        commentId: String,
        reason: String,
        description: String,
        useReporterKey: Boolean,
    ): Either<DomainError, ContentReportResult>

    suspend fun getCommentConfig(): Either<DomainError, CommentConfig>
}
