/*
 * Contract for the feedback feature: list feedback types, submit feedback, page through your own
 * feedback, page through a feedback's replies and add a reply. Each call fails with FeedbackError.
 */
package com.yy.myuko.shared.domain.feedback

import arrow.core.Either
import com.yy.myuko.shared.domain.feedback.error.FeedbackError
import com.yy.myuko.shared.domain.feedback.model.FeedbackListResult
import com.yy.myuko.shared.domain.feedback.model.FeedbackReply
import com.yy.myuko.shared.domain.feedback.model.FeedbackReplyListResult
import com.yy.myuko.shared.domain.feedback.model.FeedbackType
import com.yy.myuko.shared.domain.feedback.model.ReplyFeedbackInput
import com.yy.myuko.shared.domain.feedback.model.SubmitFeedbackInput

/** 意见反馈的数据来源。 */
interface FeedbackRepository {
    suspend fun getFeedbackTypes(): Either<FeedbackError, List<FeedbackType>>

    /** 提交反馈，返回新反馈的 ID。 */
    suspend fun submitFeedback(input: SubmitFeedbackInput): Either<FeedbackError, String>

    /**
     * page and pageSize arrive unchanged from the use cases, which default pageSize to
     * FEEDBACK_PAGE_SIZE.
     */
    suspend fun getFeedbackList(page: Int, pageSize: Int): Either<FeedbackError, FeedbackListResult>

    /**
     * Replies are paged per feedbackId. The result also carries the original feedback and the
     * total page count.
     */
    suspend fun getFeedbackReplies(feedbackId: String, page: Int, pageSize: Int): Either<FeedbackError, FeedbackReplyListResult>

    /**
     * Returns the created FeedbackReply itself, not just an id.
     */
    suspend fun replyFeedback(input: ReplyFeedbackInput): Either<FeedbackError, FeedbackReply>
}
