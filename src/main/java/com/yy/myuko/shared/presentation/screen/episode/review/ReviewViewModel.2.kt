/*
 * Pure helpers that map one ReviewState to a new one with copy, so no mutable state is shared
 * between calls. They cover applying the server's score and count summary, discarding the editor
 * draft or the report sheet, telling whether a draft differs from its source review, merging the
 * user's own review with extra reviews, restarting pagination by bumping loadToken, and turning
 * submit errors into messages.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.yy.myuko.shared.domain.review.error.ReviewSubmitError
import com.yy.myuko.shared.domain.review.model.ReviewSummary
import com.yy.myuko.shared.domain.review.model.ReviewSummaryUpdate
import com.yy.myuko.shared.domain.review.model.VideoReview

/** 把服务端返回的评分汇总写回状态。 */
private fun applySummaryUpdate(
    state: ReviewState,
    update: ReviewSummaryUpdate,
): ReviewState = state.copy(
    summary = state.summary.copy(score = update.score, ratingCount = update.ratingCount),
    reviewCount = update.reviewCount,
)

/** 丢弃正在编辑的影评草稿。 */
private fun clearEditor(state: ReviewState): ReviewState = state.copy(
    isEditorVisible = false,
    isSubmitting = false,
    editingReviewId = null,
    draftContent = "",
    isDiscardConfirmVisible = false,
    draftRating = null,
    isDeleteConfirmVisible = false,
)

/** 清空举报相关状态。 */
private fun clearReport(state: ReviewState): ReviewState = state.copy(
    reportTargetId = null,
    reportReason = null,
    reportDetail = "",
    isReportSheetVisible = false,
    isSubmittingReport = false,
)

/** 草稿是否相对原始影评发生过改动。 */
private fun hasEditedDraft(state: ReviewState): Boolean {
    // The own review is the baseline only when it is the one being edited; otherwise the baseline
    // is a null rating and empty content.
    val own = state.ownReview?.takeIf { it.id == state.editingReviewId }
    // Example: own review rated 4 with "好看" and a draft of 4 and "好看" gives false; changing the
    // rating to 5 gives true. With no baseline, a null rating and empty content give false.
    return state.draftRating != own?.rating || state.draftContent != (own?.content ?: "")
}

/** 指定影评当前是否持有待复用的未提交草稿。 */
private fun hasPendingDraftFor(state: ReviewState, review: VideoReview?): Boolean =
    state.editingReviewId == review?.id &&
        (state.draftContent.isNotEmpty() || state.draftRating != null)

/** 合并影评补充列表并按 id 去重（自有影评前置，补充列表顺延）。 */
private fun mergeReviews(own: VideoReview?, extras: List<VideoReview>): List<VideoReview> =
    (listOfNotNull(own?.takeIf { it.content.isNotBlank() }) + extras).distinctBy { it.id }

/** 强制重置分页并重新拉取一页影评。 */
private fun restartLoad(state: ReviewState): ReviewState = state.copy(
    page = 1,
    canLoadMore = true,
    isLoading = false,
    lastLoadedVideoId = null,
    loadError = null,
    loadToken = state.loadToken + 1,
    pendingLoadMore = false,
)

/** 把写操作错误枚举映射为用户可读文案。 */
private fun toMessage(error: ReviewSubmitError): String = when (error) {
    is ReviewSubmitError.AuthenticationRequired -> "登录状态已失效，请重新登录"
    // ContentTooLong puts its own limit into the text, so maxLength 500 shows "影评最多 500 字"; Failed
    // passes its message through unchanged.
    ReviewSubmitError.MissingRating -> "请先打个分"
    is ReviewSubmitError.ContentTooLong -> "影评最多 ${error.maxLength} 字"
    is ReviewSubmitError.Failed -> error.message
}
