package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.data.cache.CachePolicy
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.login.LoginEvent
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.common.ReconnectRefreshPolicy
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class WelfareViewModel(
    private val businessDateProvider: () -> LocalDate = { businessDateNow() },
    private val signInDoubleStatusPollInterval: Duration = DEFAULT_SIGN_IN_DOUBLE_STATUS_POLL_INTERVAL,
    private val firstFrameLog: ((String) -> Unit)? = null,
    // 缓存域清理信号，默认绑全局通道。
    private val cachePurges: Flow<String> = CachePolicy.purgedCaches,
    private val isStandalonePage: Boolean = false,
    private val notifyTaskPageChanged: () -> Unit = {},
) : AbsMviViewModel<WelfareState, WelfareAction, WelfareEffect>(), KoinComponent {
    private val authRepository: AuthRepository by inject()
    private val getSignInRewardPreviewUseCase: GetSignInRewardPreviewUseCase by inject()
    private val getSignInDoubleStatusUseCase: GetSignInDoubleStatusUseCase by inject()
    private val getTaskListUseCase: GetTaskListUseCase by inject()
    private val getWatchDurationStatusUseCase: GetWatchDurationStatusUseCase by inject()
    private val getVipPlansUseCase: GetVipPlansUseCase by inject()
    private val getVipCenterInfoUseCase: GetVipCenterInfoUseCase by inject()
    private val signInUseCase: SignInUseCase by inject()
    private val makeupSignInUseCase: MakeupSignInUseCase by inject()
    private val completeTaskUseCase: CompleteTaskUseCase by inject()
    private val reportShareUseCase: ReportShareUseCase by inject()
    private val loginOverlay: LoginOverlay by inject()
    private val signInPromptStore: SignInPromptStore by inject()

    private val getMembershipCatalogUseCase: GetMembershipCatalogUseCase by inject()
    private val membershipRepository: MembershipRepository by inject()
    private val currentLevelIdFlow = MutableStateFlow<String?>(null)

    private val adTaskRewardRunnerLazy: Lazy<AdTaskRewardRunner> = inject()
    private val pendingSignInDoubleNonces = mutableSetOf<String>()
    private val log = logger("WelfareViewModel")
    private val firstFrameTrace =
        WelfareFirstFrameTrace(firstFrameLog = firstFrameLog)

    // 回访 / 重连刷新策略
    private val reconnectRefresh: ReconnectRefreshPolicy by lazy {
        ReconnectRefreshPolicy(
            scope = backgroundScope,
            isOnline = { networkMonitor?.isOnline?.value != false },
            onRefresh = { loadData("reconnect") },
        )
    }

    private val networkMonitor: DownloadNetworkMonitor? by lazy {
        getKoin().getOrNull<DownloadNetworkMonitor>()
    }

    private val getWelfarePageSnapshotUseCase: WelfarePageSnapshotUseCase by lazy { get() }

    /**
     * 当前页面是否处于激活状态。
     */
    private var isScreenActive = true
    // Both flags start true, so the page counts as visible until told otherwise.
    private var isAppForeground = true

    override val initialState: WelfareState = WelfareState(
        isRewardedAdAvailable = adTaskRewardRunner.isRewardedAdAvailable(),
    )

    init {
        firstFrameTrace.markEnter(true)

        // 登录态变化后重新加载
        backgroundScope.launch {
            // distinctUntilChanged on the boolean means only logged-in/logged-out flips reload.
            // Changes between two LoggedIn values are collapsed.
            authRepository.loginState
                .map { it is LoginState.LoggedIn }
                .distinctUntilChanged()
                .collect { loadData("login_state") }
        }

        // 会员目录 × 当前等级 → 更新页面状态
        backgroundScope.launch {
            // combine waits until both flows have emitted. currentLevelIdFlow starts at null, so
            // the first catalog emission is paired with a null level id.
            combine(
                membershipRepository.catalog,
                currentLevelIdFlow,
            ) { catalog, levelId -> catalog to levelId }
                .collect { (catalog, levelId) ->
                    mutate { copy(membershipCatalog = catalog, currentLevelId = levelId) }
                }
        }

        // 网络由离线恢复为在线时重新加载
        backgroundScope.launch {
            // Seeded with the current value before collecting, so the first emission can never
            // count as a reconnect. Only an offline-to-online flip (false → true) reloads. With no
            // monitor registered, this coroutine ends and network recovery never triggers a reload
            // from here.
            val monitor = networkMonitor ?: return@launch
            var lastOnline = monitor.isOnline.value
            monitor.isOnline.collect { online ->
                val reconnected = online && !lastOnline
                lastOnline = online
                if (reconnected) {
                    loadData("network_reconnect")
                }
            }
        }

        // 缓存域被清理 → 页面可见时重新加载
        backgroundScope.launch {
            // The latest-updates scope is ignored, so purging it never reloads this page. Other
            // purges reload only while the screen is both active and in the foreground; purges
            // that arrive while hidden are left to reloadIfPurgedWhileHidden on the next visible
            // or foreground edge.
            cachePurges
                .filter { domain -> domain != WELFARE_LATEST_UPDATES_CACHE_SCOPE }
                .collect {
                    if (isScreenActive && isAppForeground) {
                        loadData("cache_purge")
                    }
                }
        }

        // becameVisible must be read before isScreenActive is overwritten. Otherwise a
        // hidden-to-visible change would never be detected.
        actionHandlers[WelfareAction.ChangeScreenActive::class] = action@{ change ->
            val becameVisible = change.active && !isScreenActive
            isScreenActive = change.active
            // 任务中心可见性变化时通知激励广告执行器
            adTaskRewardRunner.onTaskCenterVisibilityChanged(
                isScreenActive && isAppForeground,
                this@WelfareViewModel,
            )
            if (becameVisible) {
                reconnectRefresh.onVisible(ReconnectRefreshPolicy.Trigger.Visible, true)
                reloadIfPurgedWhileHidden("visible")
            }
        }
        actionHandlers[WelfareAction.ChangeAppForeground::class] = action@{ change ->
            val becameForeground = change.foreground && !isAppForeground
            isAppForeground = change.foreground
            adTaskRewardRunner.onTaskCenterVisibilityChanged(
                isScreenActive && isAppForeground,
                this@WelfareViewModel,
            )
            if (becameForeground) {
                reconnectRefresh.onVisible(ReconnectRefreshPolicy.Trigger.Foreground)
                reloadIfPurgedWhileHidden("foreground")
            }
        }
        actionHandlers[WelfareAction.Load::class] = action@{
            loadData("load_action")
        }
        actionHandlers[WelfareAction.RefreshAfterExchange::class] = action@{
            // The standalone task page is notified after the refresh is started, not after it
            // finishes.
            refreshAfterAction()
            notifyTaskPageChangedIfStandalone()
        }
        actionHandlers[WelfareAction.ShowSignInDialog::class] = action@{
            // 未登录 → 走登录兜底
            val loginState = authRepository.loginState.value
            if (loginState !is LoginState.LoggedIn) {
                // Logged-out users get the login overlay and no dialog state changes.
                loginOverlay.show(LoginEvent.Generic("登录一下就能用啦～"))
                return@action
            }

            val currentState = state.value
            // Without a known todayCell the dialog is not opened at all. Any previous cell
            // selection and its feedback are cleared, so the dialog always opens unselected.
            if (currentState.todayCell != null) {
                val todayCell = currentState.todayCell
                mutate {
                    copy(
                        signInDialogVisible = true,
                        selectedSignInCell = null,
                        selectedSignInCellFeedback = null,
                        todayCell = todayCell,
                    )
                }
            }
        }
        actionHandlers[WelfareAction.RetryLoadSignIn::class] = action@{
            // 重试前先清签到日历缓存，确保真发请求
            invalidateSignInCalendarCacheIfNeeded()
            val loginState = authRepository.loginState.value
            if (loginState is LoginState.LoggedIn) {
                preloadSignInRewardPreviewIfNeeded(
                    false,
                    signInCalendarOwnerKey(loginState),
                    currentSignInCalendarDate(),
                )
            }
        }
        actionHandlers[WelfareAction.DismissSignInDialog::class] = action@{
            mutate {
                copy(
                    signInDialogVisible = false,
                    isLoadingSignIn = false,
                    selectedSignInCell = null,
                    selectedSignInCellFeedback = null,
                )
            }
        }
        actionHandlers[WelfareAction.SignIn::class] = action@{
            submitSignIn(SignInSource.Dialog)
        }
        actionHandlers[WelfareAction.SignInFromPage::class] = action@{
            submitSignIn(SignInSource.Page)
        }

        actionHandlers[WelfareAction.ShowSignInResult::class] = action@{ result ->
            // 签到/补签结果弹层
            mutate {
                copy(
                    isSigningIn = false,
                    signInOutcome = SignInOutcomeState(
                        error = result.error,
                        consecutiveDays = result.consecutiveDays,
                        todayReward = result.todayReward,
                        totalBoostTimes = result.totalBoostTimes,
                        signInMakeupHintText = result.signInMakeupHintText,
                        signInCalendarDate = result.calendarDate,
                        signInCalendarEntries = result.calendarEntries,
                        hasAttempted = result.hasAttempted,
                        signInSource = result.source,
                    ),
                )
            }
        }
        actionHandlers[WelfareAction.DismissSignInResult::class] = action@{ dismiss ->
            // 关闭结果弹层；Page 来源时一并收起签到大页
            val closeSignInPage = dismiss.popOutSignInPage &&
                state.value.signInPageState.openTrigger == SignInPageState.Trigger.Page
            mutate {
                copy(
                    signInOutcome = SignInOutcomeState(),
                    signInPageState = if (closeSignInPage) SignInPageState() else signInPageState,
                )
            }
        }

        // ── 双倍确认弹层
        actionHandlers[WelfareAction.ShowSignInDoubleDialog::class] = action@{
            // The cache is cleared before the login check, so it is cleared even when the user is
            // logged out.
            invalidateSignInCalendarCacheIfNeeded()
            if (authRepository.loginState.value !is LoginState.LoggedIn) return@action
            val currentState = state.value
            // The prompt is shown at most once, and never while a double-status poll is active.
            // The flag is set in state first and then persisted, so it also suppresses the prompt
            // in later sessions.
            if (!currentState.hasSeenSignInDoublePrompt && !currentState.signInDoubleStatusPollActive) {
                val todayCell = currentState.todayCell
                mutate {
                    copy(
                        signInDoubleDialogVisible = true,
                        signInDoubleDialogTodayCell = todayCell,
                        hasSeenSignInDoublePrompt = true,
                    )
                }
                signInPromptStore.setHasSeenSignInDoublePrompt(true)
            }
        }
        // 任务行入口：仅在已登录、今日已签、激励广告可用且状态为 Claimable 时打开双倍确认弹层
        actionHandlers[WelfareAction.ShowSignInDoubleDialogFromTaskRow::class] = action@{
            // Guards run in order; the first one that fails ends the action silently. The cache is
            // still cleared even if every guard fails.
            invalidateSignInCalendarCacheIfNeeded()
            if (authRepository.loginState.value !is LoginState.LoggedIn) return@action
            val currentState = state.value
            if (!currentState.todaySigned) return@action
            if (!currentState.isRewardedAdAvailable) return@action
            if (currentState.signInDoubleStatus != SignInDoubleStatus.Claimable) return@action
            showSignInDoubleDialogFromTodayCell()
        }
        actionHandlers[WelfareAction.DismissSignInDoubleDialog::class] = action@{
            mutate {
                copy(
                    signInDoubleDialogVisible = false,
                    signInDoubleDialogTodayCell = null,
                    signInDoubleDialogMode = SignInDoubleDialogMode.Claimable,
                )
            }
        }
        actionHandlers[WelfareAction.WatchSignInDoubleAd::class] = action@{
            adTaskRewardRunner.showRewardIfReady(WELFARE_DOUBLE_REWARD_AD_POSITION, this@WelfareViewModel)
        }

        // ── 大页网格选格
        actionHandlers[WelfareAction.SelectSignInCell::class] = action@{ action ->
            selectSignInCell(action.day, false)
        }
        actionHandlers[WelfareAction.SelectSignInCellFromPage::class] = action@{ action ->
            selectSignInCell(action.day, true)
        }

        // ── 补签广告入口弹层：关闭 → 清空入口 payload
        actionHandlers[WelfareAction.DismissSignInMakeupDialog::class] = action@{
            mutate {
                copy(
                    signInDoubleDialogVisible = false,
                    signInDoubleDialogTodayCell = null,
                    signInDoubleDialogMode = SignInDoubleDialogMode.Claimable,
                    signInMakeupEntry = null,
                )
            }
        }
        actionHandlers[WelfareAction.WatchSignInMakeupAd::class] = action@{
            // The makeup ad uses the same ad position as the double-reward ad.
            adTaskRewardRunner.showRewardIfReady(WELFARE_DOUBLE_REWARD_AD_POSITION, this@WelfareViewModel)
        }

        // ── 任务完成上报
        actionHandlers[WelfareAction.CompleteTask::class] = action@{ action ->
            backgroundScope.launch {
                val result = completeTaskUseCase(
                    taskId = action.taskId,
                    completionKey = action.completionKey,
                )
                result.fold(
                    onSuccess = { coinsAdded ->
                        mutate { copy(toast = ToastMessage("已领取${coinsAdded}金币")) }
                    },
                    onFailure = { mutate { copy(toast = ToastMessage("领取失败，")) } },
                )
                // Runs after both success and failure, so a standalone task page is notified even
                // when claiming failed.
                notifyTaskPageChangedIfStandalone()
            }
        }
        // ── 分享上报
        actionHandlers[WelfareAction.ReportShare::class] = action@{ share ->
            backgroundScope.launch {
                reportShareUseCase(share.taskId)
            }
        }

        actionHandlers[WelfareAction.NavigateToHome::class] = action@{
            poseEffect(WelfareEffect.NavigateToHome)
        }
        actionHandlers[WelfareAction.NavigateToGoldCoinDetail::class] = action@{
            // 金币明细需登录，未登录走登录兜底
            if (authRepository.loginState.value is LoginState.LoggedIn) {
                poseEffect(WelfareEffect.NavigateToGoldCoinDetail)
            } else {
                loginOverlay.show(LoginEvent.Generic("登录一下就能用啦～"))
            }
        }
        actionHandlers[WelfareAction.ShowExchangeSheet::class] = action@{ action ->
            mutate {
                copy(
                    exchangeSheetVisible = true,
                    selectedExchangeTask = action.task,
                    errorType = action.errorType,
                )
            }
        }
        actionHandlers[WelfareAction.DismissExchangeSheet::class] = action@{
            // errorType is left as is; the next ShowExchangeSheet overwrites it.
            mutate { copy(exchangeSheetVisible = false, selectedExchangeTask = null) }
        }
        actionHandlers[WelfareAction.NavigateToRegister::class] = action@{
            poseEffect(WelfareEffect.NavigateToRegister)
        }
    }

}
