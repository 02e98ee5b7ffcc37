/*
 * Wraps each comment operation as one RDIC semantic call: the request is encoded with
 * rdicParamsJson and the reply decoded by its serializer. Reads are idempotent, writes are not.
 * Likes go through InteractionApi instead.
 */
package com.yy.myuko.shared.data.comment.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.comment.model.CommentApiItem
import com.yy.myuko.shared.data.comment.model.CommentConfigApiData
import com.yy.myuko.shared.data.comment.model.CommentIdRequest
import com.yy.myuko.shared.data.comment.model.CommentListApiData
import com.yy.myuko.shared.data.comment.model.CommentListRequest
import com.yy.myuko.shared.data.comment.model.CommentRepliesApiData
import com.yy.myuko.shared.data.comment.model.CommentRepliesRequest
import com.yy.myuko.shared.data.comment.model.CommentReportRequest
import com.yy.myuko.shared.data.comment.model.CreateCommentRequest
import com.yy.myuko.shared.data.comment.model.MyCommentsRequest
import com.yy.myuko.shared.data.report.ContentReportApiData
import kotlinx.serialization.encodeToString

/** 评论接口：每个方法对应一个 RDIC 语义 method。 */
class CommentApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * comment.list returns one page of a video's comments. The reified encodeToString picks the
     * request serializer, so none is passed explicitly.
     */
    suspend fun getComments(request: CommentListRequest): Either<DomainError, CommentListApiData> = rdicInvoker.invokeSemantic(
        "comment.list",
        rdicParamsJson.encodeToString(request),
        CommentListApiData.serializer(),
        authSessionManager,
        true,
    )

    /**
     * comment.replies returns a page of replies under the id in the request. Missing reply keys
     * fall back to empty lists and zeroed page info.
     */
    suspend fun getCommentReplies(request: CommentRepliesRequest): Either<DomainError, CommentRepliesApiData> = rdicInvoker.invokeSemantic(
        "comment.replies",
        rdicParamsJson.encodeToString(request),
        CommentRepliesApiData.serializer(),
        authSessionManager,
        true,
    )

    /**
     * comment.mine decodes into the same CommentListApiData shape as comment.list. Its request
     * names no user, only page and pageSize.
     */
    suspend fun getMyComments(request: MyCommentsRequest): Either<DomainError, CommentListApiData> = rdicInvoker.invokeSemantic(
        "comment.mine",
        rdicParamsJson.encodeToString(request),
        CommentListApiData.serializer(),
        authSessionManager,
        true,
    )

    /**
     * comment.config takes no params, so a literal empty JSON object is sent. Absent reply keys
     * decode to enabled = true and displayMode = 0.
     */
    suspend fun getCommentConfig(): Either<DomainError, CommentConfigApiData> = rdicInvoker.invokeSemantic(
        "comment.config",
        "{}",
        CommentConfigApiData.serializer(),
        authSessionManager,
        true,
    )

    /**
     * comment.create passes false, like the other writes. The reply decodes as a single
     * CommentApiItem, the same shape used for list entries.
     */
    suspend fun createComment(request: CreateCommentRequest): Either<DomainError, CommentApiItem> = rdicInvoker.invokeSemantic(
        "comment.create",
        rdicParamsJson.encodeToString(request),
        CommentApiItem.serializer(),
        authSessionManager,
        false,
    )

    /**
     * comment.delete has no reply body, so it goes through invokeSemanticUnit. The bare id is
     * wrapped in CommentIdRequest before encoding.
     */
    suspend fun deleteComment(commentId: String): Either<DomainError, Unit> = rdicInvoker.invokeSemanticUnit(
        "comment.delete",
        rdicParamsJson.encodeToString(CommentIdRequest(commentId)),
        authSessionManager,
        false,
    )

    /**
     * comment.report decodes into the shared ContentReportApiData reply. The request's blockAuthor
     * is an Int, 1 or 0, which toRequestBlockAuthor can build from a Boolean.
     */
    suspend fun reportComment(request: CommentReportRequest): Either<DomainError, ContentReportApiData> = rdicInvoker.invokeSemantic(
        "comment.report",
        rdicParamsJson.encodeToString(request),
        ContentReportApiData.serializer(),
        authSessionManager,
        false,
    )
}
