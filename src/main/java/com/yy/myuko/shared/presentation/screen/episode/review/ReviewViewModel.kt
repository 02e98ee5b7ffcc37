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

/**
 * Review screen view model. It only wires Koin-injected dependencies into ReviewStateMachineSpec,
 * which defines the state flow.
 */
class ReviewViewModel :
    StateMachineMviViewModel<ReviewState, ReviewAction, ReviewEffect>(),
    KoinComponent {
    private val authRepository: AuthRepository by inject()
    private val profileRepository: ProfileRepository by inject()
    private val loginOverlay: LoginOverlay by inject()
    private val getVideoReviewOverviewUseCase: GetVideoReviewOverviewUseCase by inject()
    private val getVideoReviewsUseCase: GetVideoReviewsUseCase by inject()
    private val submitVideoReviewUseCase: SubmitVideoReviewUseCase by inject()
    private val deleteVideoReviewUseCase: DeleteVideoReviewUseCase by inject()
    private val likeVideoReviewUseCase: LikeVideoReviewUseCase by inject()
    private val reportVideoReviewUseCase: ReportVideoReviewUseCase by inject()
    private val blockedAuthorStore: BlockedAuthorStore by inject()
    /**
     * Seeded with the login state at construction. Reading authRepository here resolves its lazy
     * injection immediately, so this must stay below that declaration or the delegate is not yet
     * set.
     */
    private val accountSessionTracker = AccountSessionTracker(authRepository.loginState.value)
    /**
     * Must come after accountSessionTracker, whose current value is passed in here. The login
     * lambdas read the repository on every call rather than capturing one state. The name resolver
     * accepts the cached profile when either id is blank, and yields an empty string when no
     * profile or name exists.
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
     * Both members read from machine during initialization, so they must stay declared after it.
     */
    override val initialize: (FlowReduxStateMachineFactory<ReviewState, ReviewAction>) -> Unit = machine.initialize
    override val spec: (FlowReduxBuilder<ReviewState, ReviewAction>) -> Unit = machine.spec
}
