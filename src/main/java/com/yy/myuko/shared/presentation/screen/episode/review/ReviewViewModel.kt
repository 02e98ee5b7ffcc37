/*
 * Builds the review screen's view model. It resolves repositories and review use cases from Koin
 * and passes them, with login and display-name callbacks, into a ReviewStateMachineSpec, whose
 * initialize and spec the base class runs. The top-level helpers are pure ReviewState transforms:
 * they write a server score summary back, reset the editor draft or report form, restart paging
 * with a bumped loadToken, and check drafts against the review being edited. mergeReviews puts the
 * own review, if its content is non-blank, ahead of the extras and keeps the first entry per id.
 * toMessage turns each submit error into user-facing text.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.login.LoginEvent
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.report.BlockedAuthorStore
import com.yy.myuko.shared.domain.review.usecase.DeleteVideoReviewUseCase
import com.yy.myuko.shared.domain.review.usecase.GetVideoReviewOverviewUseCase
import com.yy.myuko.shared.domain.review.usecase.GetVideoReviewsUseCase
import com.yy.myuko.shared.domain.review.usecase.LikeVideoReviewUseCase
import com.yy.myuko.shared.domain.review.usecase.ReportVideoReviewUseCase
import com.yy.myuko.shared.domain.review.usecase.SubmitVideoReviewUseCase
import com.yy.myuko.shared.presentation.report.AccountSessionTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.yy.myuko.shared.domain.review.error.ReviewSubmitError
import com.yy.myuko.shared.domain.review.model.ReviewSummary
import com.yy.myuko.shared.domain.review.model.ReviewSummaryUpdate
import com.yy.myuko.shared.domain.review.model.VideoReview

/**
 * Property initializers run top to bottom, so the delegates and the tracker exist before machine
 * is built, and machine exists before initialize and spec read it.
 */
class ReviewViewModel :
    StateMachineMviViewModel<ReviewState, ReviewAction, ReviewEffect>(),
    KoinComponent {
    /**
     * Koin resolves this on first read, which happens during construction when the session tracker
     * is created, so the binding must be registered before this view model is built.
     */
    private val authRepository: AuthRepository by inject()
    /**
     * Read only inside the display-name callback, so it resolves on the first name lookup rather
     * than at construction; loginOverlay likewise resolves on the first login prompt.
     */
    private val profileRepository: ProfileRepository by inject()
    private val loginOverlay: LoginOverlay by inject()
    /**
     * This delegate and the others through blockedAuthorStore are passed as values when machine is
     * built, so they all resolve at construction.
     */
    private val getVideoReviewOverviewUseCase: GetVideoReviewOverviewUseCase by inject()
    private val getVideoReviewsUseCase: GetVideoReviewsUseCase by inject()
    private val submitVideoReviewUseCase: SubmitVideoReviewUseCase by inject()
    private val deleteVideoReviewUseCase: DeleteVideoReviewUseCase by inject()
    private val likeVideoReviewUseCase: LikeVideoReviewUseCase by inject()
    private val reportVideoReviewUseCase: ReportVideoReviewUseCase by inject()
    private val blockedAuthorStore: BlockedAuthorStore by inject()
    /**
     * Seeded with the login state value read once here; the machine receives the live loginState
     * through the callbacks below.
     */
    private val accountSessionTracker = AccountSessionTracker(authRepository.loginState.value)
    /**
     * The login callbacks read authRepository on every call, so they report the current state, not
     * a construction-time copy. The name resolver returns the cached name when the ids match or
     * either id is blank, otherwise an empty name: account "a1" with a cached profile "a2" gives
     * empty, while a profile with a blank id is accepted.
     */
    private val machine = ReviewStateMachineSpec(
        loginState = { authRepository.loginState },
        isLoggedIn = { authRepository.loginState.value is LoginState.LoggedIn },
        currentLoginState = { authRepository.loginState.value },
        showLoginPrompt = { loginOverlay.show(LoginEvent.Generic("登录后即可评分和发布影评")) },
        getVideoReviewOverview = getVideoReviewOverviewUseCase,
        getVideoReviews = getVideoReviewsUseCase,
        submitVideoReview = submitVideoReviewUseCase,
        deleteVideoReview = deleteVideoReviewUseCase,
        likeVideoReview = likeVideoReviewUseCase,
        reportVideoReview = reportVideoReviewUseCase,
        postEffect = ::poseEffect,
        blockedAuthorStore = blockedAuthorStore,
        accountSessionTracker = accountSessionTracker,
        // A cached profile that belongs to another account is ignored.
        resolveAccountDisplayName = { accountId ->
            profileRepository.cachedProfileOf(accountId)
                ?.takeIf { accountId.isBlank() || it.id.isBlank() || it.id == accountId }
                ?.name
                .orEmpty()
        },
    )

    /**
     * Passes the machine's setup and builder to the base class unchanged, so this class adds no
     * transitions of its own.
     */
    override val initialize: (FlowReduxStateMachineFactory<ReviewState, ReviewAction>) -> Unit = machine.initialize
    override val spec: (FlowReduxBuilder<ReviewState, ReviewAction>) -> Unit = machine.spec
}

/** 把服务端返回的评分汇总写回状态。 */
internal fun ReviewState.applySummaryUpdate(
    update: ReviewSummaryUpdate,
): ReviewState = copy(
    summary = summary.copy(score = update.score, ratingCount = update.ratingCount),
    reviewCount = update.reviewCount,
)

/** 丢弃正在编辑的影评草稿。 */
internal fun ReviewState.clearEditor(): ReviewState = copy(
    isEditorVisible = false,
    isSubmitting = false,
    editingReviewId = null,
    draftContent = "",
    isEditorExpanded = false,
    draftRating = null,
    isContentOverLimit = false,
)

/** 清空举报相关状态。 */
internal fun ReviewState.clearReport(): ReviewState = copy(
    reportReviewId = null,
    reportReason = null,
    reportDescription = "",
    reportBlockUser = false,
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
internal fun mergeReviews(own: VideoReview?, extras: List<VideoReview>): List<VideoReview> =
    (listOfNotNull(own?.takeIf { it.content.isNotBlank() }) + extras).distinctBy { it.id }

/** 强制重置分页并重新拉取一页影评。 */
internal fun ReviewState.restartLoad(): ReviewState = copy(
    pageIndex = 1,
    hasMore = false,
    isLoading = true,
    loadMoreErrorMessage = null,
    loadErrorMessage = null,
    loadToken = loadToken + 1,
    isLoadingMore = false,
)

/** 把写操作错误枚举映射为用户可读文案。 */
internal fun ReviewSubmitError.toMessage(): String = when (val error = this) {
    is ReviewSubmitError.AuthenticationRequired -> "登录状态已失效，请重新登录"
    // ContentTooLong puts its own limit into the text, so maxLength 500 shows "影评最多 500 字"; Failed
    // passes its message through unchanged.
    ReviewSubmitError.MissingRating -> "请先打个分"
    is ReviewSubmitError.ContentTooLong -> "影评最多 ${error.maxLength} 字"
    is ReviewSubmitError.Failed -> error.message
}
