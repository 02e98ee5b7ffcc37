package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.welfare.error.toFriendlyMessage
import com.yy.myuko.shared.domain.welfare.model.MakeupResult
import com.yy.myuko.shared.domain.welfare.model.SignInMilestoneRewardDetail
import com.yy.myuko.shared.domain.welfare.model.SignInResult
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import kotlinx.datetime.LocalDate
import org.koin.core.component.KoinComponent

/**
 * 福利页核心 MVI 编排层，负责签到、补签、事件与奖励面板。
 */
class WelfareViewModel : AbsMviViewModel<WelfareState, WelfareAction, WelfareEffect>(), KoinComponent {

    private val adTaskRewardRunnerLazy: Lazy<AdTaskRewardRunner>

    private val firstFrameTrace = WelfareFirstFrameTrace()

    private suspend fun submitSignInMakeup(
        coinCost: Int,
        makeupKey: String,
        ownerKey: String,
        visibleDate: LocalDate?,
    ) {
        val result = getMakeupSignInUseCase().invoke(coinCost, makeupKey)
        // The use case suspends, so the login can change before it returns. The result is dropped
        // when the calendar owner no longer matches the owner captured at submit.
        if (signInCalendarOwnerKey(getAuthRepository().loginState.value) != ownerKey) return
        result
            .onRight { makeupResult ->
                if (!makeupResult.success) {
                    // A blank server message falls back to a generic failure text.
                    poseEffect(
                        WelfareEffect.ShowMessage(
                            makeupResult.message.ifBlank { "补签失败，请稍后再试" },
                        ),
                    )
                    return@onRight
                }
                poseEffect(
                    WelfareEffect.ShowReward(
                        signInMakeupRewardOverlay(
                            makeupResult.rewardAmount,
                            makeupResult.milestoneReward,
                        ),
                    ),
                )
                // The state patch applies only while the calendar still shows the date the makeup
                // started from. Otherwise another view's days would be marked as signed.
                val shouldRefreshVisibleCalendar = currentSignInCalendarDate() == visibleDate
                if (shouldRefreshVisibleCalendar) {
                    // The local patch happens before the wider refresh so the visible calendar
                    // updates at once. The calendar refetch for the same owner follows at the end.
                    updateState { submitSignInMakeupState(makeupResult, this) }
                }
                refreshAfterAction()
                notifyTaskPageChangedIfStandalone()
                if (shouldRefreshVisibleCalendar) {
                    refreshSignInCalendarAfterMakeup(ownerKey, visibleDate)
                }
            }
            .onLeft { error ->
                poseEffect(WelfareEffect.ShowMessage(toFriendlyMessage(error)))
            }
    }

    /**
     * 检查并自动展示签到弹窗，通过 SignInPromptStore 判重。
     */
    private suspend fun tryShowAutomaticSignInPrompt(
        loginUid: String?,
        today: LocalDate,
    ) {
        if (loginUid == null ||
            !canShowAutomaticSignInPrompt(
                loginUid,
                today,
            )
        ) {
            return
        }
        val loginState = getAuthRepository().loginState.value
        // The uid passed in may be stale by now. The prompt is skipped if the current login
        // belongs to another owner.
        if (signInCalendarOwnerKey(loginState) != loginUid) return
        val promptOwnerKey = signInPromptOwnerKey(loginState) ?: return
        // 通过 SignInPromptStore 判重，避免重复弹出。
        val store = getSignInPromptStore()
        // The store claim marks this owner and day as prompted, and a false return means it was
        // already claimed. The prompt therefore appears at most once per owner per day.
        val canClaim = store.claimAutoPrompt(promptOwnerKey, today)
        if (!canClaim) return
        // 领取成功后再次确认当前仍可展示。
        if (!canShowAutomaticSignInPrompt(loginUid, today)) {
            return
        }
        updateState { showAutomaticSignInPromptState(this) }
        // The double status was just reset to null, so this request fills it again.
        launchSignInDoubleStatusRequest(loginUid, today)
    }

    private fun watchAdRewardArrivedEffect(task: WelfareTask): WelfareEffect {
        val rewardItem = taskRewardOverlay("任务完成", task.rewardType, task.rewardAmount, task.rewardLevelName)
        // A plain text success message is used when no reward overlay can be built for the task.
        return if (rewardItem != null) WelfareEffect.ShowReward(rewardItem) else WelfareEffect.TaskCompleteSuccess("奖励已到账")
    }

    /**
     * 重新拉取任务列表，判断该任务的完成次数是否已超过 [previousCompletedCount]；取不到任务时返回 null。
     */
    private suspend fun watchAdTaskProgress(task: WelfareTask, previousCompletedCount: Int): Boolean? {
        // A task matches by id, or by taskCode when the original has one. The result is null if
        // the list fails or the task is absent, and true only when the completed count has grown.
        return getGetTaskListUseCase().invoke().getOrNull()?.tasks?.firstOrNull { current ->
            current.id == task.id || (task.taskCode != null && current.taskCode == task.taskCode)
        }?.let { current -> current.completedCount > previousCompletedCount }
    }

    public override fun onCleared() {
        // The runner is notified only if it was already created, so clearing never builds it just
        // to report hidden.
        if (adTaskRewardRunnerLazy.isInitialized()) {
            getAdTaskRewardRunner().onTaskCenterVisibilityChanged(false, this)
        }
        super.onCleared()
    }

    fun onFirstContentRendered() {
        firstFrameTrace.markFirstContentRender(isShowingCachedContent = state.value.isShowingCachedContent)
    }

    fun onFirstScreenRendered() {
        firstFrameTrace.markFirstFullRender(snapshotState = state.value)
    }

    fun onPageEnter() {
        firstFrameTrace.markEnter(
            hasCachedContent = false,
            hasResolvedAuthState = !state.value.isLoading,
        )
    }

    companion object {

        /**
         * 签到提交成功后直接用签到响应结算状态。
         */
        private fun submitSignInState(
            source: SignInSource,
            result: SignInResult,
            spotlightKey: String?,
            milestoneDetail: SignInMilestoneRewardDetail,
            rewardPending: Boolean,
            state: WelfareState,
        ): WelfareState = state.copy(
            // 仅从弹窗提交时保留弹窗可见状态。
            isSignInDialogVisible = if (source == SignInSource.Dialog) state.isSignInDialogVisible else false,
            isPageSignInReward = source == SignInSource.Page,
            isFirstSignInDialogSession = false,
            rewardMinutes = result.rewardAmount,
            hasPendingMinuteReward = rewardPending,
            signInSpotlightKey = spotlightKey.takeIf { source == SignInSource.Page },
            rewardAmount = result.rewardAmount.toFloat(),
            rewardDisplayType = TaskRewardType.Coin,
            continuousSignDays = result.newSignDays,
            hasSignedToday = true,
            calendar = state.calendar?.copy(
                pendingSignBubbleFly = true,
                totalSignDays = result.newSignDays,
                lastSignReward = result.rewardAmount,
                // 签到响应未返回 doubleCoin 时回退日历现值。
                doubleCoin = result.doubleCoin ?: state.calendar?.doubleCoin,
            ),
            signInDialogFreshResult = true,
            isSubmittingSignIn = false,
            confirmedSignInMilestoneMinutes = withConfirmedMilestone(
                state.confirmedSignInMilestoneMinutes,
                milestoneDetail,
                result.newSignDays,
            ),
        )

        /**
         * 直接把补签结果结算到当前日历与连续天数，不重拉状态。
         */
        private fun submitSignInMakeupState(result: MakeupResult, state: WelfareState): WelfareState {
            // The count never goes down. For example, 5 days in state and 3 days in the response
            // keeps 5.
            val updatedContinuousDays = maxOf(state.continuousSignDays, result.newSignDays)
            return state.copy(
                continuousSignDays = updatedContinuousDays,
                signInDoubleStatus = null,
                isSignInDoubleReady = false,
                isSignInDoubleGranted = false,
                calendar = state.calendar?.copy(
                    totalSignDays = updatedContinuousDays,
                    days = state.calendar.days.map { day ->
                        if (!day.isMakeup) return@map day
                        day.copy(
                            hasSigned = true,
                            isMakeup = false,
                        )
                    },
                    canMakeup = false,
                    makeupCard = null,
                ),
            )
        }

        /** 自动展示签到弹窗时的状态。 */
        private fun showAutomaticSignInPromptState(state: WelfareState): WelfareState = state.copy(
            isSignInDialogVisible = true,
            isPageSignInReward = false,
            isFirstSignInDialogSession = false,
            rewardMinutes = null,
            signInSpotlightKey = null,
            isRewardOverlayVisible = false,
            isRewardDoubled = false,
            rewardAmount = null,
            isSignInDoubleDialogVisible = false,
            signInDoubleStatus = null,
            isSignInDoubleReady = false,
        )
    }
}
