/*
 * Drives the episode review panel as a FlowRedux state machine. Actions only set flags or ids in
 * ReviewState, and condition blocks watching those fields run the suspend work (loading pages,
 * submitting, deleting, liking, reporting) and write the results back. Loads compare loadToken so
 * that stale page results are dropped. Account-bound operations capture an AccountSessionTracker
 * snapshot first and discard their result if the session has changed since. Login prompts,
 * messages and score refreshes leave through callbacks rather than through state, and reviews are
 * filtered by the per-account BlockedAuthorStore and renamed for the viewer before they are
 * stored.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import arrow.core.getOrElse
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.report.BlockedAuthorStore
import com.yy.myuko.shared.domain.report.InMemoryBlockedAuthorStore
import com.yy.myuko.shared.domain.review.error.ReviewOperationError
import com.yy.myuko.shared.domain.review.error.ReviewSubmitError
import com.yy.myuko.shared.domain.review.model.VideoReview
import com.yy.myuko.shared.domain.review.usecase.DeleteVideoReviewUseCase
import com.yy.myuko.shared.domain.review.usecase.GetVideoReviewOverviewUseCase
import com.yy.myuko.shared.domain.review.usecase.GetVideoReviewsUseCase
import com.yy.myuko.shared.domain.review.usecase.LikeVideoReviewUseCase
import com.yy.myuko.shared.domain.review.usecase.ReportVideoReviewUseCase
import com.yy.myuko.shared.domain.review.usecase.SubmitVideoReviewUseCase
import com.yy.myuko.shared.domain.user.authorDisplayName
import com.yy.myuko.shared.domain.user.fallbackAuthorName
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.report.AccountSessionTracker
import com.yy.myuko.shared.presentation.report.contentReportSuccessMessage
import kotlinx.coroutines.flow.Flow

/**
 * isLoggedIn gates user actions at dispatch time. currentLoginState is compared against captured
 * session snapshots when results arrive. The loginState flow keeps the state's isLoggedIn and
 * session generation up to date.
 */
class ReviewStateMachineSpec(loginState: () -> Flow<LoginState>, private val isLoggedIn: () -> Boolean, private val currentLoginState: () -> LoginState, showLoginPrompt: () -> Unit, getVideoReviewOverview: GetVideoReviewOverviewUseCase, getVideoReviews: GetVideoReviewsUseCase, submitVideoReview: SubmitVideoReviewUseCase, deleteVideoReview: DeleteVideoReviewUseCase, likeVideoReview: LikeVideoReviewUseCase, reportVideoReview: ReportVideoReviewUseCase, postEffect: (ReviewEffect) -> Unit, private val initialState: ReviewState = ReviewState(), private val blockedAuthorStore: BlockedAuthorStore = InMemoryBlockedAuthorStore(), private val accountSessionTracker: AccountSessionTracker = AccountSessionTracker(LoginState.LoggedOut), resolveAccountDisplayName: (String) -> String = { "" }) {
    private val observeLoginState = loginState
    private val requestLogin = showLoginPrompt
    private val getVideoReviewOverviewUseCase = getVideoReviewOverview
    private val getVideoReviewsUseCase = getVideoReviews
    private val submitVideoReviewUseCase = submitVideoReview
    private val deleteVideoReviewUseCase = deleteVideoReview
    private val likeVideoReviewUseCase = likeVideoReview
    private val reportVideoReviewUseCase = reportVideoReview
    private val onEffect = postEffect
    private val selfNickname = resolveAccountDisplayName

    // Seeds the state with the login status and session generation as they are at creation. Later
    // snapshots are compared against this generation.
    val initialize: FlowReduxStateMachineFactory<ReviewState, ReviewAction>.() -> Unit = {
        initializeWith {
            initialState.copy(isLoggedIn = isLoggedIn(), accountSessionGeneration = accountSessionTracker.snapshot().generation)
        }
    }
    val spec: FlowReduxBuilder<ReviewState, ReviewAction>.() -> Unit = {
        inState<ReviewState> {
            // inState<ReviewState> matches every state, so this collection runs for the machine's
            // whole life. Each login emission rewrites isLoggedIn and the generation. A generation
            // change restarts every block below that is keyed on it.
            collectWhileInState(observeLoginState()) { loginState ->
                val loggedIn = loginState !is LoginState.LoggedOut
                val generation = accountSessionTracker.snapshot().generation
                mutate { copy(isLoggedIn = loggedIn, accountSessionGeneration = generation) }
            }
            // Keyed on loadToken: if the token changes while isLoading is still true, the running
            // load is cancelled and a fresh one starts.
            condition({ it.videoId.isNotBlank() && it.isLoading }) {
                untilIdentityChanges({ it.loadToken }) {
                    onEnter { loadFirstPage(this) }
                }
            }
            // Paging is also keyed on loadToken, so a reload started mid-page cancels the page
            // request.
            condition({ it.videoId.isNotBlank() && it.isLoadingMore }) {
                untilIdentityChanges({ it.loadToken }) {
                    onEnter { loadNextPage(this) }
                }
            }
            // Keyed only on the generation. A session change while isSubmitting is still true
            // cancels the running submission and enters submitDraft again.
            condition({ it.isSubmitting }) {
                untilIdentityChanges({ it.accountSessionGeneration }) {
                    onEnter { submitDraft(this) }
                }
            }
            // The pair key restarts the delete either when another review id is targeted or when
            // the session generation changes.
            condition({ it.deletingReviewId != null }) {
                untilIdentityChanges({ it.deletingReviewId to it.accountSessionGeneration }) {
                    onEnter { deleteOwnReview(this) }
                }
            }
            // Same keying as delete, applied to the review currently being liked.
            condition({ it.likingReviewId != null }) {
                untilIdentityChanges({ it.likingReviewId to it.accountSessionGeneration }) {
                    onEnter { toggleLike(this) }
                }
            }
            // Runs submitReport once per report, restarting only if the session generation changes
            // while the report is in flight.
            condition({ it.isSubmittingReport }) {
                untilIdentityChanges({ it.accountSessionGeneration }) {
                    onEnter { submitReport(this) }
                }
            }
            on<ReviewAction.Init> { action ->
                val loggedIn = isLoggedIn()
                // Login status is re-read here instead of relying on the collected flow, and
                // restartLoad triggers the first-page condition.
                mutate { copy(videoId = action.videoId, isLoggedIn = loggedIn).restartLoad() }
            }
            on<ReviewAction.LoadMore> {
                val current = snapshot
                // Ignored when there are no more pages or when any load is already running, so
                // rapid scroll events cannot start overlapping page requests.
                if (!current.hasMore || current.isLoading || current.isLoadingMore) {
                    noChange()
                } else {
                    mutate { copy(isLoadingMore = true, loadMoreErrorMessage = null) }
                }
            }
            on<ReviewAction.Retry> { mutate { restartLoad() } }
            on<ReviewAction.OpenEditor> {
                // A logged-out user gets a login prompt and the editor stays closed.
                if (!isLoggedIn()) {
                    requestLogin()
                    noChange()
                } else {
                    mutate { copy(isEditorVisible = true) }
                }
            }
            on<ReviewAction.DismissEditor> { mutate { clearEditor() } }
            on<ReviewAction.ToggleEditorExpanded> { mutate { copy(isEditorExpanded = !isEditorExpanded) } }
            on<ReviewAction.SelectRating> { action -> mutate { copy(draftRating = action.rating) } }
            on<ReviewAction.ChangeContent> { action -> mutate { copy(draftContent = action.content) } }
            on<ReviewAction.Submit> {
                // A Submit while one is in flight is dropped, which keeps the submit condition
                // from being re-entered with a duplicate request.
                if (!isLoggedIn()) {
                    requestLogin()
                    noChange()
                } else if (snapshot.isSubmitting) {
                    noChange()
                } else {
                    mutate { copy(isSubmitting = true) }
                }
            }
            on<ReviewAction.Edit> {
                // Does nothing when the user has no review of their own. Only the content is
                // prefilled; draftRating keeps whatever value it had.
                val ownReview = snapshot.ownReview ?: return@on noChange()
                if (!isLoggedIn()) {
                    requestLogin()
                    return@on noChange()
                }
                mutate { copy(isEditorVisible = true, draftContent = ownReview.content, menuReviewId = null) }
            }
            on<ReviewAction.Delete> {
                val ownReview = snapshot.ownReview ?: return@on noChange()
                if (!isLoggedIn()) {
                    requestLogin()
                    return@on noChange()
                }
                // Setting deletingReviewId is what starts deleteOwnReview; the menu is closed at
                // the same time.
                mutate { copy(deletingReviewId = ownReview.id, menuReviewId = null) }
            }
            on<ReviewAction.SelectSort> { action ->
                if (action.sortType == snapshot.sortType) {
                    // Picking the current sort again does not reload the list.
                    noChange()
                } else {
                    mutate { copy(sortType = action.sortType).restartLoad() }
                }
            }
            on<ReviewAction.ToggleLike> { action ->
                if (!isLoggedIn()) {
                    requestLogin()
                    noChange()
                } else if (snapshot.likingReviewId != null) {
                    noChange()
                } else {
                    mutate { copy(likingReviewId = action.reviewId) }
                }
            }
            on<ReviewAction.ShowMenu> { action -> mutate { copy(menuReviewId = action.reviewId) } }
            on<ReviewAction.DismissMenu> { mutate { copy(menuReviewId = null) } }
            on<ReviewAction.ShowReport> { action ->
                if (!isLoggedIn()) {
                    requestLogin()
                    noChange()
                } else {
                    // Opening the report form also closes the review's menu.
                    mutate { copy(reportReviewId = action.reviewId, menuReviewId = null) }
                }
            }
            on<ReviewAction.UpdateReportReason> { action -> mutate { copy(reportReason = action.reason) } }
            on<ReviewAction.UpdateReportDescription> { action -> mutate { copy(reportDescription = action.description) } }
            on<ReviewAction.UpdateReportBlockUser> { action -> mutate { copy(reportBlockUser = action.blockUser) } }
            on<ReviewAction.SubmitReport> {
                // Guards against duplicate report submissions the same way Submit guards drafts.
                if (!isLoggedIn()) {
                    requestLogin()
                    noChange()
                } else if (snapshot.isSubmittingReport) {
                    noChange()
                } else {
                    mutate { copy(isSubmittingReport = true) }
                }
            }
            on<ReviewAction.DismissReport> { mutate { clearReport() } }
        }
    }

    // The token is captured before any call. The overview is fetched first and then page 1; if the
    // overview fails, the page is never requested. Either failure ends the load with that error's
    // message.
    private suspend fun loadFirstPage(state: ChangeableState<ReviewState>): ChangedState<ReviewState> {
        val videoId = state.snapshot.videoId
        val sortType = state.snapshot.sortType
        val token = state.snapshot.loadToken
        val overview = getVideoReviewOverviewUseCase(videoId).getOrElse { error ->
            notifyLoadError(error)
            return finishLoading(state, token, error.message)
        }
        val page = getVideoReviewsUseCase(videoId, sortType, 1).getOrElse { error ->
            notifyLoadError(error)
            return finishLoading(state, token, error.message)
        }
        // Blocked authors are removed using the current account id before names are resolved.
        val pageReviews = withSelfAuthorNames(withoutBlockedAuthors(page.items, accountSessionTracker.snapshot().accountId))
        return state.mutate {
            // A newer load was started meanwhile; its result wins.
            if (loadToken != token) return@mutate this
            // The overview's own review takes precedence over the one returned with the page.
            val myReview = (overview.myReview ?: page.myReview)?.let { withSelfAuthorName(it) }
            copy(summary = overview.summary, ownReview = myReview, reviews = mergeReviews(myReview, pageReviews), reviewCount = overview.reviewCount, pageIndex = page.page, hasMore = page.hasMore, isLoading = false, loadErrorMessage = null)
        }
    }

    // Requests the page after pageIndex; after page 1 has loaded, for example, this asks for page
    // 2.
    private suspend fun loadNextPage(state: ChangeableState<ReviewState>): ChangedState<ReviewState> {
        val token = state.snapshot.loadToken
        val nextPageIndex = state.snapshot.pageIndex + 1
        return getVideoReviewsUseCase(state.snapshot.videoId, state.snapshot.sortType, nextPageIndex).fold(
            { error ->
                notifyOperationError(error)
                state.mutate {
                    // The error effect fires even for a stale token, but state is only touched
                    // when the token still matches.
                    if (loadToken != token) this else copy(isLoadingMore = false, loadMoreErrorMessage = error.message)
                }
            },
            { page ->
                state.mutate {
                    if (loadToken != token) return@mutate this
                    // distinctBy keeps the first occurrence. A review already in the list, such as
                    // the merged own review or one that shifted between pages, keeps its position
                    // and its older data.
                    val merged = (reviews + withSelfAuthorNames(withoutBlockedAuthors(page.items, accountSessionTracker.snapshot().accountId))).distinctBy { it.id }
                    copy(reviews = merged, pageIndex = page.page, hasMore = page.hasMore, isLoadingMore = false, loadMoreErrorMessage = null)
                }
            },
        )
    }

    // Shared failure path for the first page. A load superseded by a newer token leaves state as
    // it is.
    private fun finishLoading(state: ChangeableState<ReviewState>, token: Long, message: String?): ChangedState<ReviewState> =
        state.mutate { if (loadToken != token) this else copy(isLoading = false, loadErrorMessage = message) }

    // hadOwnReview is read before the request so the published message appears only for a first
    // submission, not an edit.
    private suspend fun submitDraft(state: ChangeableState<ReviewState>): ChangedState<ReviewState> {
        val hadOwnReview = state.snapshot.ownReview != null
        val session = accountSessionTracker.snapshot()
        return submitVideoReviewUseCase(state.snapshot.videoId, state.snapshot.draftRating, state.snapshot.draftContent).fold(
            { error ->
                // Results that arrive after the account changed are dropped.
                if (!isCurrentSession(session)) return state.mutate { this }
                // An authentication failure opens the login prompt; any other error is shown as a
                // message.
                if (error is ReviewSubmitError.AuthenticationRequired) requestLogin() else onEffect(ReviewEffect.ShowMessage(error.toMessage()))
                // Clearing the flag re-enables Submit so the user can retry.
                state.mutate { copy(isSubmitting = false) }
            },
            { submission ->
                if (!isCurrentSession(session)) return state.mutate { this }
                // Shows a fixed message only when this is a first submission.
                if (!hadOwnReview) onEffect(ReviewEffect.ShowMessage("评分已发布"))
                onEffect(ReviewEffect.RefreshVideoDetailScore)
                state.mutate {
                    val review = withSelfAuthorName(submission.review)
                    // Any entries marked as own are replaced by the returned review. The summary
                    // is then updated, the editor closed, and the list reloaded.
                    copy(ownReview = review, reviews = mergeReviews(review, reviews.filter { !it.isOwn }))
                        .applySummaryUpdate(submission.summary)
                        .clearEditor()
                        .restartLoad()
                }
            },
        )
    }

    private suspend fun deleteOwnReview(state: ChangeableState<ReviewState>): ChangedState<ReviewState> {
        // deletingReviewId is null only if the state changed before entry; in that case nothing
        // happens.
        val reviewId = state.snapshot.deletingReviewId ?: return state.noChange()
        val session = accountSessionTracker.snapshot()
        return deleteVideoReviewUseCase(state.snapshot.videoId, reviewId).fold(
            { error ->
                if (!isCurrentSession(session)) return state.mutate { this }
                notifyOperationError(error)
                state.mutate { copy(deletingReviewId = null) }
            },
            { update ->
                if (!isCurrentSession(session)) return state.mutate { this }
                onEffect(ReviewEffect.RefreshVideoDetailScore)
                state.mutate {
                    // Removes the deleted review by id and clears ownReview before applying the
                    // new summary and reloading.
                    copy(ownReview = null, reviews = reviews.filter { it.id != reviewId }, deletingReviewId = null)
                        .applySummaryUpdate(update)
                        .clearEditor()
                        .restartLoad()
                }
            },
        )
    }

    private suspend fun toggleLike(state: ChangeableState<ReviewState>): ChangedState<ReviewState> {
        // The target is looked up only in reviews, not in ownReview. If it is missing, the flag is
        // cleared and no request is sent.
        val likingReviewId = state.snapshot.likingReviewId ?: return state.noChange()
        val session = accountSessionTracker.snapshot()
        val target = state.snapshot.reviews.firstOrNull { it.id == likingReviewId }
            ?: return state.mutate { copy(likingReviewId = null) }
        // Requests the opposite of the review's current liked flag.
        return likeVideoReviewUseCase(target.id, !target.isLiked).fold(
            { error ->
                if (!isCurrentSession(session)) return state.mutate { this }
                notifyOperationError(error)
                state.mutate { copy(likingReviewId = null) }
            },
            { result ->
                if (!isCurrentSession(session)) return state.mutate { this }
                state.mutate {
                    // Copies the server's like count and liked flag onto whichever review has the
                    // returned id, in both ownReview and the list.
                    val applyLike = { review: VideoReview ->
                        if (review.id != result.reviewId) review else review.copy(likeCount = result.likeCount, isLiked = result.isLiked)
                    }
                    copy(ownReview = ownReview?.let(applyLike), reviews = reviews.map(applyLike), likingReviewId = null)
                }
            },
        )
    }

    // A missing review id or reason clears the in-flight flag without sending a report.
    private suspend fun submitReport(state: ChangeableState<ReviewState>): ChangedState<ReviewState> {
        val reviewId = state.snapshot.reportReviewId ?: return state.mutate { copy(isSubmittingReport = false) }
        val reason = state.snapshot.reportReason ?: return state.mutate { copy(isSubmittingReport = false) }
        val session = accountSessionTracker.snapshot()
        return reportVideoReviewUseCase(reviewId, reason.reasonType, state.snapshot.reportDescription, state.snapshot.reportBlockUser).fold(
            { error ->
                if (accountSessionTracker.isCurrent(session, currentLoginState())) notifyOperationError(error)
                state.mutate { copy(isSubmittingReport = false) }
            },
            { report ->
                if (!accountSessionTracker.isCurrent(session, currentLoginState())) return state.mutate { copy(isSubmittingReport = false) }
                // A response that does not mark the report as succeeded shows a fixed retry
                // message and leaves the form open.
                if (!report.isReportSucceeded) {
                    onEffect(ReviewEffect.ShowMessage("举报失败，请重试"))
                    return state.mutate { copy(isSubmittingReport = false) }
                }
                // The author counts as blocked only if blocking succeeded. The block is recorded
                // under the account captured before the request.
                val blockedUserId = report.blockedUserId.takeIf { report.isBlockSucceeded }
                blockedUserId?.let { blockedAuthorStore.record(session.accountId, it) }
                // A blank target id from the response falls back to the id that was reported.
                val targetId = report.targetId.ifBlank { reviewId }
                // Only removed reviews with text count toward the review total.
                val removedCount = state.snapshot.reviews
                    .filter { it.id == targetId || (blockedUserId != null && it.authorId == blockedUserId) }
                    .count { it.content.isNotBlank() }
                // The message depends on whether blocking was requested and whether it succeeded.
                onEffect(ReviewEffect.ShowMessage(contentReportSuccessMessage(state.snapshot.reportBlockUser, report.isBlockSucceeded, "已举报")))
                state.mutate {
                    // The removal count comes from the pre-mutation snapshot, but the filter runs
                    // on the list as it is at mutation time. The count is clamped so it never goes
                    // below zero.
                    copy(
                        reviews = reviews.filter { it.id != targetId && (blockedUserId == null || it.authorId != blockedUserId) },
                        reviewCount = (reviewCount - removedCount).coerceAtLeast(0),
                    ).clearReport()
                }
            },
        )
    }

    // True only while the tracker still considers the captured snapshot valid for the present
    // login state.
    private fun isCurrentSession(snapshot: AccountSessionSnapshot)
        = accountSessionTracker.isCurrent(snapshot, currentLoginState())

    // Load errors only trigger the login prompt; their message reaches the UI through
    // loadErrorMessage in state, not as an effect.
    private fun notifyLoadError(error: ReviewOperationError) {
        if (error is ReviewOperationError.AuthenticationRequired) {
            requestLogin()
        }
    }

    // Used for paging, delete, like and report failures, where the message is shown as a transient
    // effect.
    private fun notifyOperationError(error: ReviewOperationError) {
        if (error is ReviewOperationError.AuthenticationRequired) {
            requestLogin()
        } else {
            onEffect(ReviewEffect.ShowMessage(error.message))
        }
    }

    // Applies only to reviews flagged as own, or whose author id equals a non-blank account id.
    // The name is replaced only when it still equals the fallback name for that author id, and a
    // blank author id falls back to the account id.
    private fun withSelfAuthorName(review: VideoReview): VideoReview {
        val accountId = accountSessionTracker.snapshot().accountId
        if (!review.isOwn && (accountId.isBlank() || review.authorId != accountId)) return review
        if (review.authorName != fallbackAuthorName(review.authorId)) return review
        val selfId = review.authorId.ifBlank { accountId }
        val resolvedName = authorDisplayName("", selfId, selfId, selfNickname(accountId))
        return review.copy(authorName = resolvedName)
    }

    // Resolves names for a whole page with the account id read once per review.
    private fun withSelfAuthorNames(reviews: List<VideoReview>)
        = reviews.map { review -> withSelfAuthorName(review = review) }

    // Filtering is scoped to the given account, so blocks recorded under one account do not hide
    // reviews for another.
    private fun withoutBlockedAuthors(reviews: List<VideoReview>, accountId: String)
        = blockedAuthorStore.filter(accountId, reviews) { it.authorId }
}
