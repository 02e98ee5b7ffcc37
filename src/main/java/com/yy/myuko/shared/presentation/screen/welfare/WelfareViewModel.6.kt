package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.login.LoginEvent
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.model.MembershipStatus
import com.yy.myuko.shared.domain.welfare.SignInCellState
import com.yy.myuko.shared.domain.welfare.error.toFriendlyMessage
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.domain.welfare.usecase.GetWelfarePageSnapshotUseCase
import com.yy.myuko.shared.domain.welfare.usecase.SignInUseCase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import org.koin.core.component.KoinComponent

class WelfareViewModel(
    private val taskRepository: MyUkoTaskRepository,
    private val getActiveEventsUseCase: GetActiveEventsUseCase,
    private val getEventCountdownUseCase: GetEventCountdownUseCase,
    private val pityRepository: PityRepository,
    private val membershipRepository: MembershipRepository,
    private val signInUseCase: SignInUseCase,
    private val getSignInCalendarUseCase: GetSignInCalendarUseCase,
    private val getSignInMakeupUseCase: GetSignInMakeupUseCase,
    private val getSignInDoubleStatusUseCase: GetSignInDoubleStatusUseCase,
    private val getSignInMilestoneUseCase: GetSignInMilestoneUseCase,
    private val getResourceBalanceUseCase: GetResourceBalanceUseCase,
    private val getWalletMissionsParamProvider: () -> WalletMissionsParamDto,
    private val authRepository: AuthRepository,
    private val loginOverlay: LoginOverlay,
    private val ownerDataStore: OwnerDataStore,
    private val contactFeedbackGateway: ContactFeedbackGateway,
    private val getWelfarePageSnapshotUseCase: GetWelfarePageSnapshotUseCase? = null,
) : AbsMviViewModel<WelfareState, WelfareAction, WelfareEffect>(WelfareState()), KoinComponent {

    internal var autoPromptAfterPreviewKey: Pair<String, LocalDate>? = null

    var membershipFromSnapshot: Boolean = false

    private var lastLoggedInUserId: String? = null

    /** 上一次观察到登录态是否为 LoggedOut（用于检测「游客→登录」）。 */
    private var lastLoginWasGuest: Boolean = false

    private var signInCalendarJob: Job? = null

    private var signInCalendarRequestKey: Pair<String, LocalDate>? = null

    private var signInRequestVersion: Long = 0L

    internal var taskListFromSnapshotKey: Pair<String, LocalDate>? = null

    internal var taskListLoadedKey: Pair<String, LocalDate>? = null

    internal var walletFromSnapshotSessionKey: String? = null

    internal var walletOwnerSessionKey: String? = null

    val currentLevelIdFlow: MutableStateFlow<String?> = MutableStateFlow(null)

    /** 切换账号或「游客→登录」时清空页面数据与快照标记。 */
    internal fun resetPageIfAccountChanged() {
        val loginState = authRepository.loginState.value
        val isLoggedIn = loginState is LoginState.LoggedIn
        val userId = (loginState as? LoginState.LoggedIn)?.userId
        // Read the previous values before overwriting them; the comparison below depends on this
        // order.
        val previousUserId = lastLoggedInUserId
        val previousWasGuest = lastLoginWasGuest
        lastLoggedInUserId = userId
        lastLoginWasGuest = loginState is LoginState.LoggedOut
        val switchedFromUserId = previousUserId?.takeIf { it != userId }
        // Reset when a known user was replaced, including a switch to logged out (userId null), or
        // when a guest logs in. A first observation never resets, because both previous values
        // start empty.
        if (switchedFromUserId != null || (previousWasGuest && isLoggedIn)) {
            taskListLoadedKey = null
            walletOwnerSessionKey = null
            taskListFromSnapshotKey = null
            walletFromSnapshotSessionKey = null
            membershipFromSnapshot = false
            currentLevelIdFlow.value = null
            updateState {
                copy(
                    isLoading = true,
                    tasks = emptyList(),
                    isTasksFromSnapshot = false,
                    walletBalance = null,
                    membershipStatus = MembershipStatus(null, null),
                    totalPoints = 0L,
                    currentLevelId = null,
                    isWalletFromSnapshot = false,
                    isMembershipFromSnapshot = false,
                    isLevelFromSnapshot = false,
                    isEventsLoaded = false,
                )
            }
            // Only a real account switch invalidates the old user's snapshot. Guest to login has
            // no previous user to invalidate.
            if (switchedFromUserId != null) {
                getWelfarePageSnapshotUseCase?.let { snapshotUseCase ->
                    backgroundScope.launch { snapshotUseCase.invalidate(switchedFromUserId) }
                }
            }
        }
    }

    private fun selectSignInCell(day: Int, openDoubleDialog: Boolean) {
        invalidateSignInCalendarCacheIfNeeded()
        if (authRepository.loginState.value !is LoginState.LoggedIn) return
        val current = state.value
        // Cell taps do nothing without a rewarded ad or while a makeup request is running.
        if (!current.isRewardedAdAvailable || current.isSignInMakeupLoading) return
        when (current.calendar.signInCellStateOfDay(day, current.todaySigned, current.signInDoubleStatus == SignInDoubleStatus.Granted)) {
            SignInCellState.Makeup -> updateState {
                copy(
                    isSignInResultVisible = isSignInResultVisible && !openDoubleDialog,
                    isSignInDoubleDialogVisible = isSignInDoubleDialogVisible && !openDoubleDialog,
                    selectedSignInDay = day,
                    isSignInMakeupDialogVisible = openDoubleDialog,
                )
            }
            SignInCellState.TodaySignedNotDoubled -> {
                updateState { copy(selectedSignInDay = day, isSignInMakeupDialogVisible = false) }
                if (openDoubleDialog) showSignInDoubleDialogFromTodayCell()
            }
            else -> Unit
        }
    }

    /** 主数据加载完成后：缓存有效则直接尝试自动弹签到；否则等待进行中的请求或预加载签到预览。 */
    internal fun settleSignInPreviewAfterMainLoad(allowAutoPrompt: Boolean, ownerKey: String, date: LocalDate) {
        val requestKey = ownerKey to date
        if (isSignInCalendarCacheValid(ownerKey, date)) {
            if (allowAutoPrompt) {
                backgroundScope.launch { tryShowAutomaticSignInPrompt(ownerKey, date) }
            }
        } else {
            val calendarJob = signInCalendarJob
            // A matching request is still running, so auto-prompting is deferred by recording its
            // key instead of starting a second load.
            if (calendarJob != null && calendarJob.isActive && signInCalendarRequestKey == requestKey) {
                if (allowAutoPrompt) {
                    autoPromptAfterPreviewKey = requestKey
                }
            } else if (!state.value.isCalendarLoadFailed) {
                preloadSignInRewardPreviewIfNeeded(allowAutoPrompt, ownerKey, date)
            }
        }
    }

    private fun showSignInDoubleDialogFromTodayCell() {
        updateState {
            copy(
                isSignInDialogVisible = false,
                isSignInResultVisible = false,
                isSignInDoubleDialogVisible = true,
                isSignInMakeupDialogVisible = false,
            )
        }
        launchSignInDoubleStatusRequest(signInCalendarOwnerKey(authRepository.loginState.value), currentSignInCalendarDate())
    }

    private suspend fun awaitSignInDoubleStatus(deferred: CompletableDeferred<SignInDoubleStatus?>) =
        deferred.await()

    private suspend fun submitSignIn(source: SignInSource) {
        invalidateSignInCalendarCacheIfNeeded()
        // Guests get the login overlay instead of a sign-in request.
        if (authRepository.loginState.value !is LoginState.LoggedIn) {
            loginOverlay.show(LoginEvent.Generic("登录一下就能用啦～"))
            return
        }
        if (!canSubmitSignIn(state.value)) return
        val ownerKey = signInCalendarOwnerKey(authRepository.loginState.value)
        val todayCalendarDate = currentSignInCalendarDate()
        // Each submit takes a new version. After the suspend call, only the latest request may
        // apply its result.
        val requestVersion = signInRequestVersion + 1
        signInRequestVersion = requestVersion
        // Cancels any in-flight calendar request before signing in; the calendar is reloaded after
        // a successful sign-in.
        cancelSignInCalendarRequest()
        updateState {
            copy(
                isSigningIn = true,
                isSignInResultVisible = false,
                isSignInDoubleDialogVisible = false,
                signInResult = null,
                signInMilestoneLine = null,
                signInMilestoneReward = null,
                selectedSignInDay = null,
            )
        }
        val signInResult = signInUseCase()
        // The owner, the calendar date or the version changed while waiting, so this result is
        // dropped.
        if (!isCurrentSignInRequest(ownerKey, todayCalendarDate, requestVersion)) {
            // Only the latest request clears the sign-in state, using the current owner. If a
            // newer submit has started, this one leaves the state to it.
            if (requestVersion == signInRequestVersion) {
                clearSignInState(signInCalendarOwnerKey(authRepository.loginState.value))
            }
            return
        }
        signInResult.fold(
            ifLeft = { error ->
                poseEffect(WelfareEffect.ShowMessage(error.toFriendlyMessage()))
                updateState { copy(isSigningIn = false) }
            },
            ifRight = right@{ result ->
                if (!result.success) {
                    poseEffect(WelfareEffect.ShowMessage(result.message))
                    updateState { copy(isSigningIn = false) }
                    return@right
                }
                poseEffect(WelfareEffect.SignInSuccess(reward = result.rewardAmount, days = result.newSignDays))
                val milestoneReward = result.milestoneReward
                val milestoneText = milestoneReward.signInMilestoneLine()
                if (source == SignInSource.Dialog) {
                    // The reward overlay is only posted for sign-ins started from the dialog.
                    poseEffect(WelfareEffect.ShowReward(signInRewardOverlay(result.rewardAmount, milestoneReward)))
                }
                // Read before the state update below, so it reflects whether the sign-in dialog
                // was visible when the result arrived.
                val openDoubleDialog = source == SignInSource.Dialog && state.value.isSignInDialogVisible && state.value.isRewardedAdAvailable
                updateState { submitSignInResultState(source, result, milestoneText, milestoneReward, openDoubleDialog) }
                refreshAfterAction()
                notifyTaskPageChangedIfStandalone()
                // A membership milestone triggers a background membership refresh.
                if (milestoneReward?.isMembership == true) {
                    backgroundScope.launch { membershipRepository.refreshCurrentMembership(true) }
                }
                // 仅在需要立刻弹出翻倍弹窗时等待状态结果。
                if (openDoubleDialog) {
                    // The deferred is awaited in the background, so this method does not wait for
                    // the double status.
                    val doubleDeferred = CompletableDeferred<SignInDoubleStatus?>()
                    launchSignInDoubleStatusRequest(ownerKey, todayCalendarDate, deferred = doubleDeferred)
                    backgroundScope.launch { awaitSignInDoubleStatus(doubleDeferred) }
                } else {
                    launchSignInDoubleStatusRequest(ownerKey, todayCalendarDate)
                }
                refreshSignInCalendarAfterSuccess(ownerKey, todayCalendarDate)
            },
        )
    }

}
