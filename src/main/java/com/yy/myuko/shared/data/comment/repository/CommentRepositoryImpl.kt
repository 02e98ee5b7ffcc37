package com.yy.myuko.shared.data.comment.repository

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.comment.api.CommentApi
import com.yy.myuko.shared.data.comment.mapper.toDomain
import com.yy.myuko.shared.data.comment.model.CommentListRequest
import com.yy.myuko.shared.data.comment.model.CommentRepliesRequest
import com.yy.myuko.shared.data.comment.model.CommentReportRequest
import com.yy.myuko.shared.data.comment.model.CreateCommentRequest
import com.yy.myuko.shared.data.comment.model.MyCommentsRequest
import com.yy.myuko.shared.data.interaction.api.InteractionApi
import com.yy.myuko.shared.data.interaction.model.InteractionOperateResult
import com.yy.myuko.shared.data.report.toDomain
import com.yy.myuko.shared.domain.comment.repository.CommentConfig
import com.yy.myuko.shared.domain.comment.repository.CommentLikeResult
import com.yy.myuko.shared.domain.comment.repository.CommentPage
import com.yy.myuko.shared.domain.comment.repository.CommentRepository
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.domain.report.ContentReportResult
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

/**
 * Holds no state beyond the two injected APIs, so the order in which its methods are called does
 * not matter.
 */
class CommentRepositoryImpl(
    private val commentApi: CommentApi,
    private val interactionApi: InteractionApi,
) : CommentRepository {
    override suspend fun getMyComments(page: Int, pageSize: Int): Either<DomainError, CommentPage> = either {
        val data = commentApi.getMyComments(
            MyCommentsRequest(
                page = page,
                pageSize = pageSize,
            ),
        ).bind()
        // Comments keep the order the API returned them in; an empty list still gives a page
        // carrying the server's total and pages.
        CommentPage(
            data.comments.map { it.toDomain() },
            data.pageinfo.total,
            data.pageinfo.pages,
        )
    }

    override suspend fun getComments(
        id: String,
        page: Int,
        pageSize: Int,
        status: Int,
        type: CommentSortType,
    ): Either<DomainError, CommentPage> = either {
        // The sort type is sent as its apiValue, and status is passed through without any check.
        val data = commentApi.getComments(
            CommentListRequest(
                id = id,
                page = page,
                pageSize = pageSize,
                status = status,
                type = type.apiValue,
            ),
        ).bind()
        CommentPage(
            data.comments.map { it.toDomain() },
            data.pageinfo.total,
            data.pageinfo.pages,
        )
    }

    override suspend fun getCommentReplies(
        id: String,
        page: Int,
        pageSize: Int,
        type: CommentSortType,
    ): Either<DomainError, CommentPage> = either {
        val data = commentApi.getCommentReplies(
            CommentRepliesRequest(
                id = id,
                page = page,
                pageSize = pageSize,
                type = type.apiValue,
            ),
        ).bind()
        // Replies are read from the replies field, not comments, but the page is built the same
        // way as for top-level comments.
        CommentPage(
            data.replies.map { it.toDomain() },
            data.pageinfo.total,
            data.pageinfo.pages,
        )
    }

    override suspend fun getCommentConfig(): Either<DomainError, CommentConfig> = either {
        val data = commentApi.getCommentConfig().bind()
        // Only enabled and displayMode are copied from the response into CommentConfig.
        CommentConfig(data.enabled, data.displayMode)
    }

    // Sends an interaction operation on a comment and maps the resulting vote state.
    private suspend fun vote(id: String, operation: Int): Either<DomainError, CommentLikeResult> = either {
        interactionApi.operate(
            objectId = id,
            objectKind = COMMENT_OBJECT_KIND_COMMENT,
            operation = operation,
        ).bind().toCommentLikeResult()
    }

    /**
     * The returned result is the vote status and like count from the server's response, not a
     * value computed locally.
     */
    override suspend fun likeComment(id: String): Either<DomainError, CommentLikeResult> =
        vote(id, INTERACTION_OPERATION_LIKE)

    override suspend fun createComment(
        targetId: String,
        type: Int,
        content: String,
        quoteId: String?,
        imageUrl: String?,
        audioUrl: String?,
        tag: String?,
    ): Either<DomainError, Comment> = either {
        // Quote, image, audio and tag values are sent as given, including nulls, and the server's
        // created comment is mapped to the domain Comment.
        commentApi.createComment(
            CreateCommentRequest(
                targetId = targetId,
                type = type,
                content = content,
                quoteId = quoteId,
                imageUrl = imageUrl,
                audioUrl = audioUrl,
                tag = tag,
            ),
        ).bind().toDomain()
    }

    override suspend fun deleteComment(id: String): Either<DomainError, Unit> = either {
        // The response value is discarded, so a successful call always yields Right(Unit) and a
        // failure yields the API's DomainError.
        commentApi.deleteComment(id).bind()
        Unit
    }

    override suspend fun reportComment(
        id: String,
        reason: String,
        content: String,
        blockAuthor: Boolean,
    ): Either<DomainError, ContentReportResult> = either {
        // blockAuthor goes through toRequestBlockAuthor before it is put into the request.
        commentApi.reportComment(
            CommentReportRequest(
                id = id,
                reason = reason,
                content = content,
                blockAuthor = blockAuthor.toRequestBlockAuthor(),
            ),
        ).bind().toDomain()
    }

    private companion object {
        /**
         * Both constants equal 2 but fill different fields, object kind and operation, so changing
         * one must not change the other.
         */
        const val COMMENT_OBJECT_KIND_COMMENT = 2
        const val INTERACTION_OPERATION_LIKE = 2
    }

    /**
     * Reads only voteStatus and likeCount from the result's state.
     */
    private fun InteractionOperateResult.toCommentLikeResult(): CommentLikeResult =
        CommentLikeResult(state.voteStatus, state.likeCount)

}
