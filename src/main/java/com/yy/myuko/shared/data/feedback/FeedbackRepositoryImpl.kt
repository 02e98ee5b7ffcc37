/*
 * Implements the feedback repository by forwarding each call to FeedbackApi. A successful reply is
 * turned into domain models through the feedback mappers, and a DomainError is turned into a
 * FeedbackError via toFeedbackError. Every method has the same shape: call the API, map the Right
 * side, then map the Left side, so failures stay in the returned Either rather than being handled
 * here. The class holds no state beyond the API, so its methods can be called in any order.
 */
package com.yy.myuko.shared.data.feedback

import arrow.core.Either
import com.yy.myuko.shared.data.feedback.api.FeedbackApi
import com.yy.myuko.shared.data.feedback.mapper.toDomain
import com.yy.myuko.shared.data.feedback.mapper.toRequest
import com.yy.myuko.shared.data.feedback.model.ReplyFeedbackRequest
import com.yy.myuko.shared.domain.feedback.FeedbackRepository
import com.yy.myuko.shared.domain.feedback.error.FeedbackError
import com.yy.myuko.shared.domain.feedback.error.toFeedbackError
import com.yy.myuko.shared.domain.feedback.model.FeedbackListResult
import com.yy.myuko.shared.domain.feedback.model.FeedbackReply
import com.yy.myuko.shared.domain.feedback.model.FeedbackReplyListResult
import com.yy.myuko.shared.domain.feedback.model.FeedbackType
import com.yy.myuko.shared.domain.feedback.model.ReplyFeedbackInput
import com.yy.myuko.shared.domain.feedback.model.SubmitFeedbackInput

/** [FeedbackRepository] over [FeedbackApi]: replies mapped to the domain, failures to [FeedbackError]. */
class FeedbackRepositoryImpl(
    private val feedbackApi: FeedbackApi,
) : FeedbackRepository {

    /**
     * Keeps only the id and name of each type; an empty list from the server gives an empty list,
     * not an error.
     */
    override suspend fun getFeedbackTypes(): Either<FeedbackError, List<FeedbackType>> =
        feedbackApi.getFeedbackTypes()
            .map { data -> data.list.map { FeedbackType(it.id, it.name) } }
            .mapLeft { it.toFeedbackError() }

    /**
     * Converts the input with toRequest, which fills the video fields from its context, and
     * returns only the id of the created feedback.
     */
    override suspend fun submitFeedback(input: SubmitFeedbackInput): Either<FeedbackError, String> =
        feedbackApi.submitFeedback(input.toRequest()).map { it.id }.mapLeft { it.toFeedbackError() }

    /**
     * page and pageSize pass through unchanged, and the reply's list and total become a
     * FeedbackListResult.
     */
    override suspend fun getFeedbackList(page: Int, pageSize: Int): Either<FeedbackError, FeedbackListResult> =
        feedbackApi.getFeedbackList(page, pageSize).map { it.toDomain() }.mapLeft { it.toFeedbackError() }

    /**
     * Returns one page of replies together with the original feedback's meta, which is null when
     * the reply carries no feedback.
     */
    override suspend fun getFeedbackReplies(
        feedbackId: String,
        page: Int,
        pageSize: Int,
    ): Either<FeedbackError, FeedbackReplyListResult> =
        feedbackApi.getFeedbackReplies(feedbackId, page, pageSize).map { it.toDomain() }.mapLeft { it.toFeedbackError() }

    /**
     * Builds the request straight from the input's feedbackId and content, and returns the stored
     * reply with its sender type resolved by the mapper.
     */
    override suspend fun replyFeedback(input: ReplyFeedbackInput): Either<FeedbackError, FeedbackReply> =
        feedbackApi.replyFeedback(ReplyFeedbackRequest(input.feedbackId, input.content))
            .map { it.toDomain() }
            .mapLeft { it.toFeedbackError() }
}
