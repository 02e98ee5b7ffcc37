package com.yy.myuko.shared.presentation.screen.welfare

import co.touchlab.kermit.Logger
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.membership.usecase.GetMembershipCatalogUseCase
import com.yy.myuko.shared.domain.welfare.error.toFriendlyMessage
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.domain.welfare.usecase.CompleteTaskUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetSignInDoubleStatusUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetSignInRewardPreviewUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipCenterInfoUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipPlansUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWatchDurationStatusUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWelfarePageSnapshotUseCase
import com.yy.myuko.shared.domain.welfare.usecase.MakeupSignInUseCase
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import kotlin.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.LocalDate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WelfareViewModel : AbsMviViewModel<WelfareState, WelfareAction, WelfareEffect>(), KoinComponent {
    private val authRepository: AuthRepository by inject()
    private val getSignInRewardPreviewUseCase: GetSignInRewardPreviewUseCase by inject()
    private val getSignInDoubleStatusUseCase: GetSignInDoubleStatusUseCase by inject()
    private val getTaskListUseCase: GetTaskListUseCase by inject()
    private val getWatchDurationStatusUseCase: GetWatchDurationStatusUseCase by inject()
    private val getVipPlansUseCase: GetVipPlansUseCase by inject()
    private val getVipCenterInfoUseCase: GetVipCenterInfoUseCase by inject()
    private val makeupSignInUseCase: MakeupSignInUseCase by inject()
    private val completeTaskUseCase: CompleteTaskUseCase by inject()
    private val loginOverlay: LoginOverlay by inject()
    private val getMembershipCatalogUseCase: GetMembershipCatalogUseCase by inject()
    private val adTaskRewardRunnerLazy: Lazy<AdTaskRewardRunner>
    private val adTaskRewardRunner: AdTaskRewardRunner get() = adTaskRewardRunnerLazy.value
    private val getWelfarePageSnapshotUseCase: GetWelfarePageSnapshotUseCase by inject()

    /**
     * Each key pairs an owner key with a business date; clearSignInState resets these four
     * together.
     */
    private var signInSummaryKey: Pair<String, LocalDate>? = null
    private var diskSignInKey: Pair<String, LocalDate>? = null
    private var crossDayTemplateKey: Pair<String, LocalDate>? = null
    private var crossDayCarriedSignDaysKey: Pair<String, LocalDate>? = null
    private var autoPromptAfterPreviewKey: Pair<String, LocalDate>? = null
    internal var pageCacheJob: Job? = null
    /**
     * Incremented on every reset so earlier responses can be told apart.
     */
    private var signInRequestVersion = 0L
    private var signInCalendarJob: Job? = null
    private var signInCalendarRequestKey: Pair<String, LocalDate>? = null
    private var signInCalendarCacheOwnerKey: String? = null
    private var signInCalendarCacheDate: LocalDate? = null
    private var signInDoubleStatusJob: Job? = null
    private var signInDoubleStatusOwnerKey: String? = null
    private var signInDoubleStatusDate: LocalDate? = null
    private var signInDoubleStatusRequestVersion = 0L
    private val businessDateProvider: () -> LocalDate

    private val log: Logger

    // Gives a page snapshot read that is still running a bounded time to finish.
    internal suspend fun awaitPageSnapshotRead() {
        val job = pageCacheJob ?: return
        if (!job.isActive) return
        // A timeout only stops this wait, not the read itself, so after PAGE_SNAPSHOT_WAIT the
        // caller goes on while the read may still be running.
        withTimeoutOrNull(PAGE_SNAPSHOT_WAIT) { job.join() }
    }

    private suspend fun autoCompleteRegisterTaskIfNeeded(tasks: List<WelfareTask>) {
        // Only the first unfinished register task is handled; a failure is just logged and shows
        // the user nothing.
        val registerTask = tasks.firstOrNull { it.taskType == TaskType.Register && !it.isCompleted } ?: return
        completeTaskUseCase(registerTask.id).fold(
            ifLeft = { error -> log.w { "自动完成注册任务失败: $error" } },
            ifRight = { refreshAfterAction() },
        )
    }

    private suspend fun completeWatchAdTask(task: WelfareTask) {
        // Without a task code no ad is started and only a message is shown.
        val taskCode = task.taskCode ?: run {
            poseEffect(WelfareEffect.ShowMessage("该任务暂不可用，请稍后重试"))
            return
        }
        // Prefer the task's current state over the possibly stale one that was passed in.
        val completedCount = (state.value.tasks.find { it.id == task.id } ?: task).completedCount
        // Cancelled and NeedLogin results show nothing; each emitted Success is applied with the
        // count read before the ad started.
        adTaskRewardRunner.run(taskCode).collect { result ->
            when (result) {
                is AdTaskRewardRunner.Result.Success -> applyAdTaskSuccess(task, result, completedCount)
                is AdTaskRewardRunner.Result.Cancelled -> {}
                is AdTaskRewardRunner.Result.Failed -> poseEffect(WelfareEffect.ShowMessage(result.message))
                is AdTaskRewardRunner.Result.NeedLogin -> {}
            }
        }
    }

    private suspend fun completeNormalTask(action: WelfareAction.CompleteTask) {
        completeTaskUseCase(action.task.id, reportNonce = action.nonce).fold(
            ifLeft = { error -> poseEffect(WelfareEffect.ShowMessage(error.toFriendlyMessage())) },
            ifRight = { result ->
                val reward = taskRewardOverlay(
                    title = "任务完成",
                    rewardType = result.rewardType,
                    rewardAmount = result.rewardAmount,
                    levelName = action.task.rewardLevelName,
                    message = result.message,
                )
                // Fall back to a plain success message when there is no reward to show.
                val effect = reward?.let { WelfareEffect.ShowReward(it) }
                    ?: rewardSentenceOrNull(result.message)?.let { WelfareEffect.TaskCompleteSuccess(it) }
                effect?.let { poseEffect(it) }
                refreshAfterAction()
                notifyTaskPageChangedIfStandalone()
            },
        )
    }

    /**
     * All sign-in date checks go through this provider, so tests can move the business day.
     */
    private fun currentSignInCalendarDate(): LocalDate = businessDateProvider()

    /**
     * Every check must hold: same logged-in owner, same business day, a valid calendar cache, and
     * no loading, failure, signed-in day or visible sign-in context.
     */
    private fun canShowAutomaticSignInPrompt(ownerKey: String, calendarDate: LocalDate): Boolean {
        val authState = authRepository.loginState.value
        val current = state.value
        return authState is LoginState.LoggedIn &&
            authState.signInCalendarOwnerKey() == ownerKey &&
            currentSignInCalendarDate() == calendarDate &&
            isSignInCalendarCacheValid(ownerKey, calendarDate) &&
            !current.isLoading &&
            !current.todaySigned &&
            !current.isCalendarLoading &&
            !current.isCalendarLoadFailed &&
            !current.hasVisibleSignInContext()
    }

    private fun cancelSignInCalendarRequest() {
        val job = signInCalendarJob
        // The job and its key are detached before cancelling, so this job is no longer tracked as
        // the current request by the time cancellation runs.
        signInCalendarJob = null
        signInCalendarRequestKey = null
        autoPromptAfterPreviewKey = null
        job?.cancel()
    }

    private fun cancelSignInDoubleStatusRequest() {
        val job = signInDoubleStatusJob
        signInDoubleStatusJob = null
        // Bumping the version makes any response still in flight stale.
        signInDoubleStatusRequestVersion++
        job?.cancel()
    }

    // Drops the double-reward status observed for an earlier business day of the same owner.
    private fun clearExpiredSignInDoubleObservation(ownerKey: String, calendarDate: LocalDate) {
        val current = state.value
        // Returns early unless the observation belongs to this same logged-in owner and to
        // calendarDate, and the business day has since moved past calendarDate.
        if (!current.hasSignInDoubleContext() ||
            authRepository.loginState.value.signInCalendarOwnerKey() != ownerKey ||
            currentSignInCalendarDate() == calendarDate ||
            signInDoubleStatusOwnerKey != ownerKey ||
            signInDoubleStatusDate != calendarDate
        ) {
            return
        }
        // Only the date is reset; the owner key and any activated reward stay, unlike
        // clearSignInDoubleStatus.
        signInDoubleStatusDate = null
        updateState {
            copy(
                nextSignInDoubleReward = null,
                isSignInDoubleSystemUnavailable = false,
            )
        }
    }

    private fun clearSignInCalendarCache(ownerKey: String) {
        cancelSignInCalendarRequest()
        // The cache now belongs to the new owner but has no date, so it matches no day until a
        // load sets one.
        signInCalendarCacheOwnerKey = ownerKey
        signInCalendarCacheDate = null
        updateState {
            copy(
                isCalendarLoading = false,
                isCalendarLoadFailed = false,
                displayedCalendarDays = null,
            )
        }
    }

    private fun clearSignInDoubleStatus(ownerKey: String) {
        cancelSignInDoubleStatusRequest()
        signInDoubleStatusOwnerKey = ownerKey
        signInDoubleStatusDate = null
        updateState {
            copy(
                nextSignInDoubleReward = null,
                activatedSignInDoubleReward = null,
                isSignInDoubleStatusLoading = false,
                isSignInDoubleSystemUnavailable = false,
            )
        }
    }

    private fun clearSignInState(ownerKey: String) {
        // Bumping the version makes any sign-in response still in flight stale, like the
        // double-status version.
        signInRequestVersion++
        signInSummaryKey = null
        diskSignInKey = null
        crossDayTemplateKey = null
        crossDayCarriedSignDaysKey = null
        // Both helpers cancel their own in-flight requests before resetting, so no late result
        // refills the cleared state.
        clearSignInCalendarCache(ownerKey)
        clearSignInDoubleStatus(ownerKey)
        updateState {
            copy(
                isSigningIn = false,
                todaySigned = false,
                isMakeupSigningIn = false,
                isSignInSummaryLoaded = false,
                signInSummary = null,
                signInRewardPreview = null,
                crossDayTemplate = null,
                signInDialogReward = null,
                isSignInDialogVisible = false,
                isMakeupCardVisible = false,
                hasShownSignInResult = false,
                signedDays = 0,
                carriedSignDays = 0,
                isAutoSignInPromptShown = false,
                canShowMakeupSignIn = false,
                signInRewardsByDay = emptyMap(),
            )
        }
    }

    private companion object {
        private val PAGE_SNAPSHOT_WAIT: Duration
    }
}
