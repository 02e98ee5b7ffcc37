/*
 * Five use cases, one for each FeedbackRepository method. Each forwards its arguments and returns
 * the repository's Either unchanged. The only thing added is the shared default page size for the
 * two paged reads.
 */
package com.yy.myuko.shared.domain.feedback.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.feedback.FeedbackRepository
import com.yy.myuko.shared.domain.feedback.error.FeedbackError
import com.yy.myuko.shared.domain.feedback.model.FeedbackListResult
import com.yy.myuko.shared.domain.feedback.model.FeedbackReply
import com.yy.myuko.shared.domain.feedback.model.FeedbackReplyListResult
import com.yy.myuko.shared.domain.feedback.model.FeedbackType
import com.yy.myuko.shared.domain.feedback.model.ReplyFeedbackInput
import com.yy.myuko.shared.domain.feedback.model.SubmitFeedbackInput

/** 反馈列表与回复的每页条数。 */
const val FEEDBACK_PAGE_SIZE = 20

/** 可选的反馈类型。 */
class GetFeedbackTypesUseCase(private val repository: FeedbackRepository) {
    suspend operator fun invoke(): Either<FeedbackError, List<FeedbackType>> = repository.getFeedbackTypes()
}

/** 提交反馈，返回新反馈的 ID。 */
class SubmitFeedbackUseCase(private val repository: FeedbackRepository) {
    suspend operator fun invoke(input: SubmitFeedbackInput): Either<FeedbackError, String> = repository.submitFeedback(input)
}

/** "我的反馈"第 [page] 页。 */
class GetFeedbackListUseCase(private val repository: FeedbackRepository) {
    /**
     * page is forwarded as given, with no range check. A caller can pass another pageSize, such as
     * 50, in place of the default 20.
     */
    suspend operator fun invoke(page: Int, pageSize: Int = FEEDBACK_PAGE_SIZE): Either<FeedbackError, FeedbackListResult> =
        repository.getFeedbackList(page, pageSize)
}

/** 反馈 [feedbackId] 的第 [page] 页回复。 */
class GetFeedbackRepliesUseCase(private val repository: FeedbackRepository) {
    /**
     * Uses the same default page size as the feedback list, so both screens page in steps of 20
     * unless the caller passes another size.
     */
    suspend operator fun invoke(feedbackId: String, page: Int, pageSize: Int = FEEDBACK_PAGE_SIZE): Either<FeedbackError, FeedbackReplyListResult> =
        repository.getFeedbackReplies(feedbackId, page, pageSize)
}

/** 追加回复。 */
class ReplyFeedbackUseCase(private val repository: FeedbackRepository) {
    suspend operator fun invoke(input: ReplyFeedbackInput): Either<FeedbackError, FeedbackReply> = repository.replyFeedback(input)
}
