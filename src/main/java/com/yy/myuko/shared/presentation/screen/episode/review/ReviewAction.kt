/*
 * The closed set of inputs the review page sends, so a `when` over it must handle every case.
 * Actions about one review carry that review's id as a String. Editor, report and sort actions
 * carry only the new value, and paging and dismiss actions carry nothing.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.yy.myuko.shared.domain.review.model.ReviewRating
import com.yy.myuko.shared.domain.review.model.ReviewSortType
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason

/** What the review page asks of [ReviewStateMachineSpec]. */
sealed interface ReviewAction {
    data class Init(val videoId: String) : ReviewAction
    data object LoadMore : ReviewAction
    data object Retry : ReviewAction
    data object OpenEditor : ReviewAction
    data object DismissEditor : ReviewAction
    data object ToggleEditorExpanded : ReviewAction
    data class SelectRating(val rating: ReviewRating) : ReviewAction
    data class ChangeContent(val content: String) : ReviewAction
    data object Submit : ReviewAction
    /**
     * Edit and Delete carry no review id. ReviewPage sends them both from the summary header and
     * from a review's menu dialog.
     */
    data object Edit : ReviewAction
    data object Delete : ReviewAction
    data class SelectSort(val sortType: ReviewSortType) : ReviewAction
    data class ToggleLike(val reviewId: String) : ReviewAction
    data class ShowMenu(val reviewId: String) : ReviewAction
    data object DismissMenu : ReviewAction
    data class ShowReport(val reviewId: String) : ReviewAction
    data class UpdateReportReason(val reason: ReportReason) : ReviewAction
    data class UpdateReportDescription(val description: String) : ReviewAction
    data class UpdateReportBlockUser(val blockUser: Boolean) : ReviewAction
    data object SubmitReport : ReviewAction
    data object DismissReport : ReviewAction
}
