/*
 * Sends each feedback operation as a semantic call named feedback.*. Its params are encoded as a
 * JSON string through rdicParamsJson, and the reply is decoded by the given serializer. Every
 * method hands the invoker and the session manager, either of which may be null, straight to
 * invokeSemantic, so invokeSemantic decides what happens when one is missing. The three reading
 * calls (types, list, replies) pass true as the last argument, while the two writing calls
 * (submit, reply) pass false. Results come back as Either, with DomainError on the left.
 */
package com.yy.myuko.shared.data.feedback.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.feedback.model.FeedbackListApiData
import com.yy.myuko.shared.data.feedback.model.FeedbackPageRequest
import com.yy.myuko.shared.data.feedback.model.FeedbackRepliesApiData
import com.yy.myuko.shared.data.feedback.model.FeedbackReplyApiItem
import com.yy.myuko.shared.data.feedback.model.FeedbackTypesApiData
import com.yy.myuko.shared.data.feedback.model.ReplyFeedbackRequest
import com.yy.myuko.shared.data.feedback.model.SubmitFeedbackApiData
import com.yy.myuko.shared.data.feedback.model.SubmitFeedbackRequest

/** The feedback ops over RDIC; both dependencies may be missing (null). */
class FeedbackApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * Takes no params, so it sends the literal empty JSON object.
     */
    suspend fun getFeedbackTypes(): Either<DomainError, FeedbackTypesApiData> =
        rdicInvoker.invokeSemantic("feedback.types", "{}", FeedbackTypesApiData.serializer(), authSessionManager, true)

    /**
     * The whole request is encoded as given, including any video context fields.
     */
    suspend fun submitFeedback(request: SubmitFeedbackRequest): Either<DomainError, SubmitFeedbackApiData> =
        rdicInvoker.invokeSemantic(
            "feedback.submit",
            rdicParamsJson.encodeToString(SubmitFeedbackRequest.serializer(), request),
            SubmitFeedbackApiData.serializer(),
            authSessionManager,
            false,
        )

    /**
     * feedbackId stays at its default, so the list op gets only page and pageSize.
     */
    suspend fun getFeedbackList(page: Int, pageSize: Int): Either<DomainError, FeedbackListApiData> =
        rdicInvoker.invokeSemantic(
            "feedback.list",
            rdicParamsJson.encodeToString(FeedbackPageRequest.serializer(), FeedbackPageRequest(page, pageSize)),
            FeedbackListApiData.serializer(),
            authSessionManager,
            true,
        )

    /**
     * Reuses the list's page request with feedbackId filled in, so list and replies share one
     * param shape.
     */
    suspend fun getFeedbackReplies(feedbackId: String, page: Int, pageSize: Int): Either<DomainError, FeedbackRepliesApiData> =
        rdicInvoker.invokeSemantic(
            "feedback.replies",
            rdicParamsJson.encodeToString(FeedbackPageRequest.serializer(), FeedbackPageRequest(page, pageSize, feedbackId)),
            FeedbackRepliesApiData.serializer(),
            authSessionManager,
            true,
        )

    /**
     * Returns the single reply the server stored, decoded as one FeedbackReplyApiItem rather than
     * a list.
     */
    suspend fun replyFeedback(request: ReplyFeedbackRequest): Either<DomainError, FeedbackReplyApiItem> =
        rdicInvoker.invokeSemantic(
            "feedback.reply",
            rdicParamsJson.encodeToString(ReplyFeedbackRequest.serializer(), request),
            FeedbackReplyApiItem.serializer(),
            authSessionManager,
            false,
        )
}
