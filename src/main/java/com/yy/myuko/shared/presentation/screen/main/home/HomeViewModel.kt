/*
 * Runs the home tab as a FlowRedux state machine. Entering the state fetches the popup notice plan
 * and then connects login, transport, network and cache-purge flows, user actions and state
 * conditions to separate step classes, most of which get this view model. Channel tabs come from
 * the local cache first, always behind a fixed recommend tab, while a background job retries the
 * real list and resets its retry budget when the transport reconnects. The selected category runs
 * a child content machine whose states are written back into categoryContents. Atomic flags and
 * job fields shared by these coroutines track notice, category, purge and silent refetches.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.ad.AdSlotVipExemption
import com.yy.myuko.shared.domain.notice.error.NoticeListError
import com.yy.myuko.shared.domain.notice.model.PopupNoticePlan
import com.yy.myuko.shared.domain.notice.usecase.ReportPopupNoticesReadUseCase
import com.yy.myuko.shared.presentation.common.ReconnectRefreshPolicy
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.time.TimeSource
import arrow.core.left
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.shared.domain.ad.AdvertisingState
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.category.model.CategoriesResult
import com.yy.myuko.shared.domain.category.usecase.GetCachedCategoriesUseCase
import com.yy.myuko.shared.domain.category.usecase.GetCategoriesUseCase
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.guide.usecase.GetGuidesUseCase
import com.yy.myuko.shared.domain.home.CategoryImagePrewarmer
import com.yy.myuko.shared.domain.home.usecase.GetCategoryContentUseCase
import com.yy.myuko.shared.domain.home.usecase.GetRecommendationsUseCase
import com.yy.myuko.shared.domain.membership.usecase.RefreshMembershipUseCase
import com.yy.myuko.shared.domain.notice.model.PopupNotice
import com.yy.myuko.shared.domain.notice.usecase.GetPopupNoticesUseCase
import com.yy.myuko.shared.domain.notice.usecase.RememberPopupNoticesUseCase
import com.yy.myuko.shared.domain.notification.usecase.GetUnreadCountUseCase
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlay
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipBannerDecisionCache
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import java.util.concurrent.CancellationException
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toUiModel
import kotlinx.coroutines.sync.withLock
import androidx.compose.runtime.internal.StabilityInferred
import com.yy.myuko.business.base.rdic.isRdicGatewayTransient
import com.yy.myuko.shared.domain.common.isChannelDisconnected
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.IdentityBuilder
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import org.koin.core.component.get
import com.yy.myuko.component.ktor.addressing.rdic.RdicStartupConnectState
import kotlinx.coroutines.cancel
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicTransportConnectState
import com.yy.myuko.shared.data.cache.CachePolicy
import kotlinx.coroutines.flow.flow
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.notification.model.NoticeSessionIds
import com.yy.myuko.shared.presentation.screen.episode.prewrite
import kotlin.jvm.internal.Ref

/**
 * The timing lists are backoff schedules, where entry n is the wait before retry n+1.
 * transportRecoveryCount, transportDown and coreFirstReadyCount default to fresh flows that
 * nothing writes, so they stay at 0 or false unless a caller passes shared flows. By default,
 * onFirstContentResponse opens the first-screen gate.
 */
class HomeViewModel(
    val noticeFirstScreenWaitMillis: Long = 800,
    private val noticeLateDeferMillis: Long = (-1),
    private val reconnectBackoffMillis: List<Long> = listOf(2000, 5000, 15000, 30000),
    private val reconnectVisibleRetryMillis: List<Long> = listOf(1000, 3000, 5000, 10000),
    val categoriesRetryBackoffMillis: List<Long> = listOf(1000, 2000, 4000, 8000, 16000),
    val noticeRetryBackoffMillis: List<Long> = listOf(2000, 5000, 10000, 30000),
    private val noticeFirstCheckGateMillis: Long = 5000,
    private val contentRetryBackoffMillis: List<Long> = listOf(1000, 2000, 4000, 8000),
    val contentErrorSettleReloadMillis: Long = 2000,
    val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    val transportRecoveryCount: StateFlow<Long> = MutableStateFlow(0L),
    private val transportDown: StateFlow<Boolean> = MutableStateFlow(false),
    val coreFirstReadyCount: StateFlow<Long> = MutableStateFlow(0L),
    private val onFirstContentResponse: () -> Unit = {
        RdicFirstScreenGate.process.open("home_content_response")
    },
    private val cachePurges: Flow<String> = emptyFlow(),
    val continueWatchingPrompt: ContinueWatchingPromptSession =
        ContinueWatchingPromptSession(),
) : StateMachineMviViewModel<HomeState, HomeAction, HomeEffect>(), KoinComponent {
    // Holds the last error state that was auto-reloaded. reloadErrorContentOnce compares it by
    // identity, so each distinct Error instance causes at most one Load.
    private val autoReloadedContentError: AtomicRef<CategoryContentState.Error?> =
        atomic<CategoryContentState.Error?>(null)
    // Flips to true once, in markFirstContentResponse. Until then reconnectRefresh treats the page
    // as stale.
    private val firstContentResponseSeen: AtomicBoolean = atomic(false)
    // Set when a notice fetch fails for a transport reason. requestNoticeRefetchIfFailed clears it
    // with compareAndSet, so each failure leads to at most one refetch.
    private val noticeFetchFailedByTransport: AtomicBoolean = atomic(false)
    // True for the whole fetch in checkPopupNotices, retries included. A connectivity recovery
    // that arrives during the fetch is then remembered instead of lost.
    private val noticeFetchInFlight: AtomicBoolean = atomic(false)
    // Set when connectivity comes back while a fetch is in flight. If that fetch then fails by
    // transport and the device is online, one NetworkRestored refetch follows. Every other outcome
    // clears it.
    private val noticeRefetchAfterRestore: AtomicBoolean = atomic(false)
    val splashOverlayCompletedMark: AtomicRef<TimeSource.Monotonic.ValueTimeMark?> = atomic(null)
    // Guards prefetchInFlight and prefetchMarks. prefetchCategory can run for several categories
    // at once, while these collections are plain mutable ones.
    private val prefetchMutex = Mutex()
    private val prefetchInFlight: MutableSet<String> = mutableSetOf()
    // The time of the last successful, non-fallback prefetch per category. A new prefetch is
    // refused until ContentPrefetchConfig.TTL has passed.
    private val prefetchMarks: MutableMap<String, TimeSource.Monotonic.ValueTimeMark> = mutableMapOf()
    // Adding a fresh SupervisorJob replaces backgroundScope's Job in the context. As a result, a
    // failing child does not cancel its siblings, and this scope is not cancelled along with
    // backgroundScope, which is why onCleared cancels it. limitedParallelism(1) runs its
    // coroutines one at a time on Default.
    private val prefetchScope: CoroutineScope = backgroundScope +
            SupervisorJob() +
            Dispatchers.Default.limitedParallelism(1)
    // The use cases and repositories are resolved from Koin on first access, not at construction.
    private val getPopupNoticesUseCase: GetPopupNoticesUseCase by inject()
    internal val rememberPopupNoticesUseCase: RememberPopupNoticesUseCase by inject()
    internal val reportPopupNoticesReadUseCase: ReportPopupNoticesReadUseCase by inject()
    private val getUnreadCountUseCase: GetUnreadCountUseCase by inject()
    private val authRepository: AuthRepository by inject()
    private val getCategoriesUseCase: GetCategoriesUseCase by inject()
    private val getCachedCategoriesUseCase: GetCachedCategoriesUseCase by inject()
    internal val networkMonitor: NetworkMonitor by inject()
    internal val getGuidesUseCase: GetGuidesUseCase by inject()
    private val getCategoryContentUseCase: GetCategoryContentUseCase by inject()
    private val imagePrewarmer: ImagePrewarmer by inject()
    private val getRecommendationsUseCase: GetRecommendationsUseCase by inject()
    internal val playHistoryRepository: PlayHistoryRepository by inject()
    private val getTaskListUseCase: GetTaskListUseCase by inject()
    internal val adFreeIncentiveOverlay: AdFreeIncentiveOverlay by inject()
    internal val adTaskRewardRunner: AdTaskRewardRunner by inject()
    internal val refreshMembership: RefreshMembershipUseCase by inject()
    private val adOverlay: AdOverlay by inject()
    // Looked up in Koin's root scope and null when not registered. requestHomeInterstitial then
    // sends every request straight to the ad overlay.
    private val adSlotVipExemption: AdSlotVipExemption? by lazy {
        getKoin().scopeRegistry.rootScope.getOrNull<AdSlotVipExemption>()
    }
    // Resolved optionally, so this is null when no WatchAdVipBannerCache is registered.
    internal val watchAdVipBannerCache: WatchAdVipBannerCache? by lazy { getKoin().getOrNull<WatchAdVipBannerCache>() }
    // Only ever set to true, by watchHomeInterstitialOnScreen once the interstitial is reported on
    // screen.
    val homeInterstitialSeenOnScreen: AtomicBoolean = atomic(false)
    // Queues VIP redeem quota refresh requests from refreshVipRedeemQuota. The single loop in
    // runVipRedeemQuotaRefreshes serves them.
    val vipRedeemQuotaRefreshCoordinator: VipRedeemQuotaRefreshCoordinator = VipRedeemQuotaRefreshCoordinator()
    // Trace points are stamped with firstScreenElapsedMs, which reads -1 until loadCategories
    // starts the clock, and each trace line goes to the info log.
    val firstScreenTrace: HomeFirstScreenTrace = HomeFirstScreenTrace(::firstScreenElapsedMs) { line -> logger.i { line } }
    private val skeletonMinVisibleCredit: SkeletonMinVisibleCredit = SkeletonMinVisibleCredit()

    // Emits once each time the network comes back online.
    private val networkRecovery: Flow<Unit> = networkMonitor.isOnline.drop(1).filter { it }.map { }
    // Built lazily so that state and the collaborators exist before its lambdas are first called.
    // refreshOnce returns false when no category is selected, and otherwise returns whether a
    // silent refresh got a successful response. Being offline-to-visible, the page counts as stale
    // while the transport is down or before any content response has been seen.
    internal val reconnectRefresh: ReconnectRefreshPolicy by lazy {
        ReconnectRefreshPolicy(
            page = "home",
            scope = backgroundScope,
            isOnline = { networkMonitor.isOnline.value },
            isVisible = { state.value.isScreenActive && state.value.isAppForeground },
            isStale = { transportDown.value || !firstContentResponseSeen.value },
            isRefreshInFlight = ::isCurrentContentRefreshing,
            refreshOnce = { state.value.selectedCategoryId?.let { refreshSilentlyOnce(it) } == true },
            log = { line -> logger.i { line } },
            networkBackoffMillis = reconnectBackoffMillis,
            visibleRetryMillis = reconnectVisibleRetryMillis,
        )
    }
    // Set to Foreground when the app returns to the foreground. The visible condition reads it
    // once on entry and clears it, so each foregrounding reaches reconnectRefresh once.
    var nextVisibleTrigger: ReconnectRefreshPolicy.Trigger? = null
    // At most one silent refresh is tracked at a time. While it names a category, content messages
    // for that category are suppressed, and that category's next content response completes it.
    private val reconnectRefreshWaiter: AtomicRef<ReconnectRefreshWaiter?> =
        atomic<ReconnectRefreshWaiter?>(null)
    // Started by the first loadCategories call and never reset, so firstScreenElapsedMs keeps
    // measuring from that first Loading.
    private var firstScreenStartMark: TimeSource.Monotonic.ValueTimeMark? = null
    // True when the last background category refresh ended without a usable list. Readers claim it
    // with compareAndSet so that only one of them restarts the refresh.
    val categoriesBackgroundRefreshFailed: AtomicBoolean = atomic(false)
    // These two flags are set by cache purges and consumed by refreshPurgedCachesIfVisible, which
    // does one refresh per flag once the page is visible.
    val purgedChannelsPending: AtomicBoolean = atomic(false)
    val purgedContentPending: AtomicBoolean = atomic(false)
    // Asks a failed background category refresh to try again once after the network comes back.
    // The end of refreshCategoriesInBackground consumes it with getAndSet.
    val categoriesRetryAfterRestore: AtomicBoolean = atomic(false)
    // The most recently launched background category refresh. It is checked with isActive so a
    // second refresh is not started, and joined by refreshPurgedCachesIfVisible. Launching a new
    // one replaces the reference without cancelling the old job.
    var categoriesRefreshJob: Job? = null
    var vipRewardJob: Job? = null
    var vipRedeemQuotaJob: Job? = null
    var adFreeIncentiveJob: Job? = null
    private var startupPrefetchJob: Job? = null
    // Makes the first-screen image prewarm a one-shot: the first Content state sets it, whichever
    // kind of Content that is.
    private var firstScreenContentSeen: Boolean = false
    var firstContentRenderLogged: Boolean = false

    // Sets the initial state first and then installs the spec. initialHomeState reads the current
    // login state at that moment.
    override val initialize: FlowReduxStateMachineFactory<HomeState, HomeAction>.() -> Unit = {
        initializeHomeState()
        spec(this@HomeViewModel.spec)
    }
    override val spec: FlowReduxBuilder<HomeState, HomeAction>.() -> Unit = {
        inState<HomeState> {
            // Passing null makes this the first notice check, which is bounded by
            // noticeFirstCheckGateMillis and always marks the notice as checked.
            onEnter { state -> checkPopupNotices(state, null) }
            specHomeSteps(this)
        }
    }

    // The home tab's steps: each action, flow and state condition hands over to its step class.
    private fun specHomeSteps(builder: InStateBuilder<HomeState, HomeState, HomeAction>) = with(builder) {
        val vm = this@HomeViewModel
        onEnter { GuidesLoadChange(vm)(this) }
        onEnter { ContinueWatchingLoader(vm)(this) }
        // Each entry into HomeState launches another quota loop and stores its job in
        // vipRedeemQuotaJob.
        onEnter { vipRedeemQuotaJob = backgroundScope.launch { runVipRedeemQuotaRefreshes() }; noChange() }
        // The first emission is dropped, so only later history changes reach
        // ContinueWatchingLoadSpec.
        collectWhileInState(playHistoryRepository.getRecentVideoHistory().drop(1)) { ContinueWatchingLoadSpec(vm)(this, it) }
        collectWhileInState(authRepository.loginState) { onLoginStateChanged(this, it) }
        // drop(1) discards the count the StateFlow replays, so only reconnects after collection
        // starts are delivered. coreFirstReadyCount is collected without drop, so its current
        // value is delivered as well.
        collectWhileInState(transportRecoveryCount.drop(1)) { onTransportConnected(this, it) }
        collectWhileInState(coreFirstReadyCount) { onTransportFirstConnect(this, it) }
        collectWhileInState(networkRecovery) { CategoriesRestoreHandler(vm)(this, Unit) }
        // Purge names from the constructor flow and from CachePolicy.purgedCaches go through the
        // same invalidation step.
        collectWhileInState(merge(cachePurges, CachePolicy.purgedCaches)) { HomeCacheInvalidationSpec(vm)(this, it) }

        on<HomeAction.SelectCategory> { SelectCategoryReducer()(this, it) }
        on<HomeAction.RetryLoadCategories> { RetryLoadCategoriesReducer()(this, it) }
        on<HomeAction.CategoriesRefreshed> { CategoriesRefreshedChange(vm)(this, it) }
        on<HomeAction.CategoryContentPrefetched>(ExecutionPolicy.Ordered) { CategoryContentPrefetchedReducer()(this, it) }
        on<HomeAction.Content.Load> { LoadReducer(vm)(this, it) }
        on<HomeAction.Content.Refresh> { RefreshReducer(vm)(this, it) }
        on<HomeAction.ChangeScreenActive> { ChangeScreenActiveAction(vm)(this, it) }
        on<HomeAction.ChangeAppForeground> { action ->
            if (action.foreground) nextVisibleTrigger = ReconnectRefreshPolicy.Trigger.Foreground
            mutate { withAppForeground(action.foreground) }
        }
        on<HomeAction.UserInteracted> { UserInteractedReducer()(this, it) }
        on<HomeAction.SplashOverlayCompleted> { SplashOverlayCompletedSpec(vm)(this, it) }
        on<HomeAction.RefetchPopupNotices> { RefetchPopupNoticesChange(vm)(this, it) }
        on<HomeAction.NoticePresented> { NoticePresentedHandler(vm)(this, it) }
        on<HomeAction.CloseNotice> { NoticeCloseHandler()(this, it) }
        on<HomeAction.NoticePresentationCompleted> { NoticePresentationCompletedReducer()(this, it) }
        on<HomeAction.DismissContinueWatching> { DismissContinueWatchingSpec(vm)(this, it) }
        on<HomeAction.WatchVipReward> { WatchVipRewardReducer(vm)(this, it) }
        on<HomeAction.VipRewardFinished> { VipRewardFinishedReducer()(this, it) }
        on<HomeAction.CloseVipRedeem> { CloseVipRedeemReducer()(this, it) }
        on<HomeAction.RefreshVipRedeemQuota> { RefreshVipRedeemQuotaSpec(vm)(this, it) }
        on<HomeAction.ResumeVipRedeemQuota> { ResumeVipRedeemQuotaSpec(vm)(this, it) }
        on<HomeAction.VipRedeemQuotaLoaded>(ExecutionPolicy.Ordered) { VipRedeemQuotaLoadedSpec(vm)(this, it) }
        on<HomeAction.SubscriptionUnreadLoaded> { action -> mutate { copy(subscriptionUnreadCount = action.count) } }
        on<HomeAction.AdFreeIncentiveCompleted> { AdFreeIncentiveCompletedReducer()(this, it) }
        on<HomeAction.AdFreeIncentiveReleased> { AdFreeIncentiveReleasedReducer()(this, it) }

        // Entering Loading runs the category load. That load switches straight to Loaded, with
        // cached tabs or the recommend tab alone.
        condition({ it.categoriesLoadState is CategoriesLoadState.Loading }) {
            onEnter { LoadCategoriesReducer(vm)(this) }
        }
        // The prefetch and the child content machine run only once the tab list is Loaded, which
        // the cast in startCategoryContentStateMachine relies on.
        condition({ it.categoriesLoadState is CategoriesLoadState.Loaded }) {
            onEnter { StartupPrefetchReducer(vm)(this) }
            // The selected category's content machine restarts whenever the selection changes.
            untilIdentityChanges({ it.selectedCategoryId }) { startCategoryContentStateMachine(this) }
        }
        // ContentErrorSettle runs once per distinct erroring category id and runs again when the
        // id changes.
        condition({ currentErrorCategoryId(it) != null }) {
            untilIdentityChanges({ currentErrorCategoryId(it) }) { onEnter { ContentErrorSettle(vm)(this) } }
        }
        // Fires each time the page becomes both active and foreground. It passes any pending
        // trigger to reconnectRefresh and retries a notice fetch that failed by transport, with
        // force set.
        condition({ it.isScreenActive && it.isAppForeground }) {
            onEnter {
                nextVisibleTrigger?.let { reconnectRefresh.onVisible(it) }
                nextVisibleTrigger = null
                requestNoticeRefetchIfFailed(NoticeRefetchTrigger.Visible)
                noChange()
            }
            // The subscription badge is read again on each return and for each session.
            untilIdentityChanges({ it.subscriptionAuthSessionKey }) { onEnter { loadSubscriptionUnread(this) } }
        }
        // Each of these conditions runs its step on entry only. Leaving a condition and entering
        // it again runs the step again.
        condition({ it.shouldWaitNoticeForFirstScreen }) { onEnter { NoticeTimeoutHandler(vm)(this) } }
        condition({ !it.isFirstScreenSettled && it.isFirstScreenContentSettledNow() }) {
            onEnter { NoticeGateOpenHandler(vm)(this) }
        }
        condition({ it.shouldRequestHomeInterstitial }) { onEnter { InterstitialRequestingSpec()(this) } }
        condition({ it.shouldExecuteHomeInterstitial }) { onEnter { HomeInterstitialFirstRequestAction(vm)(this) } }
        condition({ it.shouldAttemptHomeInterstitialMakeup }) { onEnter { HomeInterstitialRetryAction(vm)(this) } }
        condition({ it.shouldRequestAdFreeIncentive }) { onEnter { AdFreeIncentiveStartAction(vm)(this) } }
        condition({ it.isContinueWatchingPresented }) { onEnter { ContinueWatchingPromptLogSpec(vm)(this) } }
    }

    /** The subscription badge: the unread count of the "subscribe" session while logged in, 0 otherwise. */
    private suspend fun loadSubscriptionUnread(state: ChangeableState<HomeState>): ChangedState<HomeState> {
        // Without a session key, such as when logged out, the badge is cleared with no request.
        if (state.snapshot.subscriptionAuthSessionKey == null) {
            return state.mutate { copy(subscriptionUnreadCount = 0) }
        }
        // A failed count keeps the previous badge. A success is applied through
        // SubscriptionUnreadLoaded, not mutated here.
        val count = getUnreadCountUseCase(NoticeSessionIds.SUBSCRIBE).getOrNull() ?: return state.noChange()
        dispatchAction(HomeAction.SubscriptionUnreadLoaded(count))
        return state.noChange()
    }

    /**
     * Serves the VIP redeem quota refreshes the coordinator lets through: loads the task center,
     * prewrites the watch-ad banner cache and hands the availability on with the claim's
     * generation. No task-center cache is kept here, so no normal request is skipped for one.
     */
    private suspend fun runVipRedeemQuotaRefreshes() {
        while (true) {
            // A null claim from the coordinator is skipped, and the loop goes on to the next one.
            val claim = vipRedeemQuotaRefreshCoordinator.receive { false } ?: continue
            // A failed task-list load neither marks the coordinator loaded nor dispatches anything
            // for this claim.
            val taskCenterInfo = getTaskListUseCase().getOrNull() ?: continue
            vipRedeemQuotaRefreshCoordinator.markLoaded()
            prewriteWatchAdVipBanner(taskCenterInfo)
            // Login is read when the result is dispatched, not when the claim was taken.
            val isLoggedIn = authRepository.loginState.value is LoginState.LoggedIn
            dispatchAction(
                HomeAction.VipRedeemQuotaLoaded(
                    resolveVipRedeemAvailability(taskCenterInfo, isLoggedIn),
                    claim.generation,
                ),
            )
        }
    }

    /** Prewrites the banner cache for the current viewer; membership comes from the repository if one is registered. */
    private suspend fun WatchAdVipBannerCache.prewrite(taskCenterInfo: TaskCenterInfo?) {
        // A null task-center info returns before any membership lookup. Membership is passed as
        // null when no MembershipRepository is registered.
        prewrite(
            taskCenterInfo ?: return,
            { authRepository.loginState.value },
            getKoin().getOrNull<MembershipRepository>()?.currentMembership,
        )
    }
    val noticeDeferredByOverlay: AtomicBoolean = atomic(false)
    val contentErrorSettleReloaded: AtomicRef<Set<String>> = atomic(setOf())

    suspend fun awaitCurrentCategoryLoaded() {
        state.first { it.isCurrentCategoryLoaded }
    }

    // Fetches the popup notice plan; without [sessionReported] the first check is bounded by
    // noticeFirstCheckGateMillis and a missing answer is treated as a timeout.
    internal suspend fun checkPopupNotices(
        state: ChangeableState<HomeState>,
        sessionReported: Boolean?,
    ): ChangedState<HomeState> {
        // Only whether sessionReported is null matters. Non-null means a refetch, which has no
        // time gate and leaves the state alone on error.
        val firstScreenRefresh: Boolean = sessionReported != null
        noticeFetchInFlight.value = true
        // One call plus up to one retry per backoff entry, stopping at the first Right. With the
        // defaults there are at most five calls and 47s of waiting in total.
        val fetchWithRetry: suspend () -> Either<NoticeListError, PopupNoticePlan> = {
            var outcome = getPopupNoticesUseCase(firstScreenRefresh)
            for (backoffMillis in noticeRetryBackoffMillis) {
                if (outcome.isRight()) break
                delay(backoffMillis)
                outcome = getPopupNoticesUseCase(firstScreenRefresh)
            }
            outcome
        }
        val fetchedResult: Either<NoticeListError, PopupNoticePlan> =
            try {
                if (firstScreenRefresh) {
                    fetchWithRetry()
                } else {
                    // The first check is cut off as a whole. Example: the call fails at once, then
                    // after the 2000ms wait the retry fails again, and during the next 5000ms wait
                    // the 5000ms gate expires, so the block returns null.
                    withTimeoutOrNull(noticeFirstCheckGateMillis) {
                        fetchWithRetry()
                    } ?: run {
                        logger.i {
                            "NoticeGate｜第一次检查到 " +
                                "${noticeFirstCheckGateMillis}ms 上限仍没结果 ⇒ 按超时处理"
                        }
                        // A gate expiry becomes a network-timeout Left, so it goes down the same
                        // error path as a transport failure.
                        Either.Left(NoticeListError.Generic(GenericError.Network.Timeout))
                    }
                }
            } finally {
                // Cleared in finally, so a cancelled or thrown fetch does not leave the in-flight
                // flag set.
                noticeFetchInFlight.value = false
            }
        return when (fetchedResult) {
            is Either.Left -> {
                val err: NoticeListError =
                    fetchedResult.value
                when (isNoticeTransportFailure(err)) {
                    true -> {
                        noticeFetchFailedByTransport.value = true
                        // True only for a first check whose error counts as a timeout. Refetches
                        // never take the immediate background refetch.
                        val timedFirstCheck: Boolean =
                            if (!firstScreenRefresh) {
                                isNoticeTimeout(err)
                            } else {
                                false
                            }
                        logger.i {
                            "NoticeGate｜公告列表没取到 reason=" +
                                "${if (!isNoticeTimeout(err)) {
                                    "channel_disconnected"
                                } else {
                                    "timeout"
                                }} refetch=$firstScreenRefresh ⇒ " +
                                "${if (!timedFirstCheck) {
                                    "网络恢复 / 回到首页时再取"
                                } else {
                                    "放行后面的浮层，后台自动补取一轮"
                                }}"
                        }
                        when {
                            // After a timed-out first check, the flag set just above is handed
                            // straight to a FirstCheckTimeout refetch. Any pending restore request
                            // is dropped, since that refetch covers it.
                            timedFirstCheck -> {
                                noticeRefetchAfterRestore.value = false
                                requestNoticeRefetchIfFailed(
                                    trigger = NoticeRefetchTrigger.FirstCheckTimeout,
                                )
                            }
                            // getAndSet consumes a restore request that arrived during the fetch.
                            // A refetch is requested only if the device is online by now.
                            noticeRefetchAfterRestore.getAndSet(false) -> if (networkMonitor.isOnline.value) {
                                requestNoticeRefetchIfFailed(
                                    trigger = NoticeRefetchTrigger.NetworkRestored,
                                )
                            }
                        }
                    }
                    else -> {
                        // A failure not caused by transport clears the restore request and
                        // schedules no refetch.
                        noticeRefetchAfterRestore.value = false
                    }
                }
                // A failed refetch keeps the current notices. A failed first check still marks the
                // notice as checked, so the first screen does not wait for it.
                when (firstScreenRefresh) {
                    true -> state.noChange()
                    else -> state.mutate {
                        copy(
                            isNoticeChecked = true,
                        )
                    }
                }
            }
            is Either.Right -> {
                val plan: PopupNoticePlan =
                    fetchedResult.value
                // Once a plan arrives, any restore-driven refetch is no longer needed.
                noticeRefetchAfterRestore.value = false
                plan.watermarkToSeed?.let {
                    rememberPopupNoticesUseCase.seedWatermark(it)
                }
                if (plan.noticesToReport.isNotEmpty()) {
                    // Read reports are sent in the background and not awaited, so the state update
                    // below does not wait for them.
                    backgroundScope.launch {
                        reportPopupNoticesReadUseCase(plan.noticesToReport)
                    }
                }
                plan.noticesToShow.firstOrNull()?.let { notice ->
                    logger.d {
                        buildString {
                            append("首屏打点｜引导结束后弹窗=公告弹窗(PopupNotice) 展示 ")
                            append(plan.noticesToShow.size)
                            append(" 条, 首个 id=")
                            append(notice.id)
                            append(" title=")
                            append(notice.title)
                        }
                    }
                }
                // Only a refetch with nothing to show keeps the current state. A first check
                // always writes its list, even an empty one.
                val rememberThisSession: Boolean =
                    if (firstScreenRefresh) {
                        plan.noticesToShow.isEmpty()
                    } else {
                        false
                    }
                when (rememberThisSession) {
                    true -> state.noChange()
                    else -> state.mutate {
                        copy(
                            isNoticeChecked = true,
                            popupNotices = plan.noticesToShow,
                        )
                    }
                }
            }
        }
    }

    /** 当前分类内容已加载但上次刷新失败时返回该分类 id，否则返回 null。 */
    internal fun currentContentCategoryIdIfRefreshFailed(): String? {
        // Gives a category id only when the tabs are Loaded, the index is in range, the id is
        // non-null and that category's content is Loaded with refreshFailed set. Every other case
        // gives null.
        val current = state.value
        val categories = (current.categoriesLoadState as? CategoriesLoadState.Loaded)?.categories
            ?: return null
        val category = categories.getOrNull(current.categoryIndex) ?: return null
        val categoryId = category.id ?: return null

        val contentState =
            current.categoryContents[categoryId] as? CategoryContentState.Content.Loaded
                ?: return null
        return categoryId.takeIf { contentState.refreshFailed }
    }

    /** 当前分类内容是否正在刷新。 */
    private fun isCurrentContentRefreshing(): Boolean {
        // Reads the state snapshot at call time. It is used by reconnectRefresh to skip starting a
        // refresh while one is already running for the current tab.
        val current = state.value
        val categories = (current.categoriesLoadState as? CategoriesLoadState.Loaded)?.categories
            ?: return false
        val category = categories.getOrNull(current.categoryIndex) ?: return false
        val categoryId = category.id ?: return false
        return current.categoryContents[categoryId] is CategoryContentState.Content.Refreshing
    }

    /**
     * 预热用图片：[model] 中非空的 banner 图，加上去空、去重后的前 6 张影片封面。
     */
    private fun collectPrewarmImageUrls(model: CategoryContentUiModel): List<String> {
        // Banner images are only filtered for blanks, not deduplicated. Example: banners "a", ""
        // and "a", plus films with 8 covers of which 2 repeat, give "a", "a" and the first 6
        // distinct covers, 8 URLs in all.
        val bannerUrls = model.banners.map { it.imageUrl }.filter { it.isNotBlank() }
        val videoUrls = model.videoModules.asSequence()
            .flatMap { it.films.asSequence() }
            .map { it.coverUrl }
            .filter { it.isNotBlank() }
            .distinct()
            .take(6)
            .toList()
        return bannerUrls + videoUrls
    }

    private suspend fun fetchCategoriesOnce(
    ): Either<GenericError, CategoriesResult>? {
        // The 15s cap covers the whole call. null means a timeout and is kept apart from a Left
        // error, and callers label and retry the two differently.
        return withTimeoutOrNull(15_000L) {
            try {
                getCategoriesUseCase()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other exception is logged and becomes an Unknown error, so a throwing use
                // case does not end the retry loop.
                logger.w(e) { "categories_fetch_crash_caught page=home error=${e::class.simpleName}" }
                GenericError.Unknown.left()
            }
        }
    }

    /** 首屏计时开始至今的毫秒数；尚未开始计时返回 -1。 */
    internal fun firstScreenElapsedMs(): Long {
        val startMark = firstScreenStartMark
        // -1 stands for a clock that has not started, since elapsed time itself is never negative.
        return startMark?.elapsedNow()?.inWholeMilliseconds ?: -1L
    }

    // Ad client and advertising state are looked up optionally at each call. What null means is up
    // to isHomeInterstitialPreloaded.
    internal fun isHomeInterstitialReadyNow(): Boolean =
        isHomeInterstitialPreloaded(
            getKoin().getOrNull<AdClient>(),
            getKoin().getOrNull<AdvertisingState>(),
        )

    /** 公告检查结束且无公告需要展示时的状态。 */
    private fun HomeState.withPopupNoticesSkipped(): HomeState =
        copy(isNoticeChecked = true, isNoticePresentationCompleted = true)

    /**
     * 公告拉取完成后写入状态；闪屏浮层结束较久且用户已操作、或有其他浮层占用时推迟展示。
     */
    private fun HomeState.withFetchedPopupNotices(
        notices: List<PopupNotice>,
        overlayBusy: Boolean?,
        isRefetch: Boolean,
    ): HomeState {
        val sinceSplashEndMs = splashOverlayCompletedMark.value?.elapsedNow()?.inWholeMilliseconds
        val lateInteracted =
            hasUserInteracted && sinceSplashEndMs != null && sinceSplashEndMs > noticeLateDeferMillis
        val deferReason = if (notices.isNotEmpty()) {
            if (overlayBusy != null) {
                refetchedNoticeDeferReason(overlayBusy == true, lateInteracted)
            } else {
                if (lateInteracted) NoticeDeferReason.LateInteracted else null
            }
        } else {
            null
        }
        val deferred = deferReason != null
        noticeDeferredByOverlay.value = deferReason == NoticeDeferReason.OverlayBusy
        if (deferred) {
            logger.i {
                val outcome = if (deferReason == NoticeDeferReason.OverlayBusy) "等别的浮层结束" else "延到回首页"
                "NoticeGate｜公告晚回 sinceSplashEndMs=$sinceSplashEndMs userInteracted=$hasUserInteracted " +
                    "refetch=$isRefetch reason=${deferReason?.logName} ⇒ $outcome"
            }
        }
        return copy(
            isNoticeChecked = true,
            showNoticeDialog = notices.isNotEmpty() && !deferred,
            isNoticePresentationCompleted = notices.isEmpty(),
            popupNotices = notices,
            isNoticeDeferredToHomeReturn = deferred,
        )
    }

    private fun FlowReduxStateMachineFactory<HomeState, HomeAction>.initializeHomeState() {
        // The initial state carries the subscription session key derived from the login state when
        // the machine is created.
        initializeWith { initialHomeState(this@HomeViewModel) }
    }

    companion object {
        private fun initialHomeState(vm: HomeViewModel): HomeState = HomeState(
            subscriptionAuthSessionKey = vm.authRepository.loginState.value.homeSubscriptionSessionKey(),
        )
    }

    internal fun launchStartupPrefetch() {
        // Only one startup prefetch runs at a time. A call while one is active is ignored, and a
        // finished one can be relaunched.
        val job = startupPrefetchJob
        if (job == null || !job.isActive) {
            startupPrefetchJob = prefetchScope.launch { startupPrefetchBlock(this@HomeViewModel) }
        }
    }

    /** 频道列表：先用本机缓存；本机没有时先落「推荐」单页签，频道列表后台取。 */
    internal suspend fun loadCategories(state: ChangeableState<HomeState>): ChangedState<HomeState> {
        // The clock starts only on the first load, so later Loading states do not reset the
        // first-screen timing.
        if (firstScreenStartMark == null) {
            firstScreenStartMark = TimeSource.Monotonic.markNow()
        }
        getLogger().d { "首屏打点｜骨架屏出现(首页频道列表 Loading)" }
        // An empty cached list is treated as no cache at all.
        val cached = getCachedCategoriesUseCase()?.categories?.map { it.toUiModel() }?.takeIf { it.isNotEmpty() }
        if (cached != null) {
            firstScreenTrace.mark(HomeFirstScreenPoint.CategoriesResponseReceived, "result=cache")
            getLogger().d { "首屏打点｜频道列表先用本机缓存(${cached.size} 个) +${firstScreenElapsedMs()}ms" }
            // With a cache the background refresh always starts, even if one is already running.
            // Without a cache it is skipped while an earlier refresh is active.
            refreshCategoriesInBackground()
        } else {
            // 已在补拉就不另起
            getLogger().d { "首屏打点｜本机没有频道列表,先落「推荐」单页签,频道列表后台取 +${firstScreenElapsedMs()}ms" }
            if (categoriesRefreshJob?.isActive != true) {
                refreshCategoriesInBackground(categoriesRetryBackoffMillis)
            }
        }

        // The recommend tab is always first. Example: 3 cached tabs give 4 tabs and clamp the
        // index to 0..3. No cache gives 1 tab, index 0 and isBaselineFallback true. The list is
        // never empty, so coerceIn always gets a valid range.
        val channelTabs = listOf(recommendChannelTab()) + (cached ?: emptyList())
        return state.mutate {
            copy(
                categoryIndex = categoryIndex.coerceIn(0, channelTabs.lastIndex),
                categoriesLoadState = CategoriesLoadState.Loaded(channelTabs, cached == null),
                categoryContents = channelTabs.associate { it.id to CategoryContentState.Idle },
            )
        }
    }

    /** 首个分类内容响应的单次信号：缓存命中时在这里触发。 */
    private fun markFirstContentResponse() {
        // compareAndSet makes the callback fire once even when the cache-hit path and the content
        // response call this concurrently.
        if (firstContentResponseSeen.compareAndSet(expect = false, update = true)) {
            onFirstContentResponse()
        }
    }

    /** 按分类内容状态记录首屏打点。 */
    internal fun markFirstScreenContent(categoryId: String, state: CategoryContentState) {
        when (state) {
            is CategoryContentState.Loading -> {
                firstScreenTrace.mark(HomeFirstScreenPoint.ContentRequestSent, "category=$categoryId cache=miss")
            }
            is CategoryContentState.Content.Refreshing -> {
                firstScreenTrace.mark(HomeFirstScreenPoint.ContentRequestSent, "category=$categoryId cache=hit")
                firstScreenTrace.mark(HomeFirstScreenPoint.FirstContentReady, "category=$categoryId source=cache")
                markFirstContentResponse()
            }
            is CategoryContentState.Content.Loaded -> {
                // A Loaded state with refreshFailed set is labelled cache, since the network
                // refresh did not replace it.
                firstScreenTrace.mark(
                    HomeFirstScreenPoint.FirstContentReady,
                    "category=$categoryId source=${if (state.refreshFailed) "cache" else "network"}"
                )
            }
            is CategoryContentState.Error -> {
                firstScreenTrace.mark(HomeFirstScreenPoint.FirstContentFailed, "category=$categoryId")
            }
            else -> Unit
        }
    }

    /** 预取分类内容：在途或 TTL 内不重复拉取；成功后回填并预热封面图。 */
    internal suspend fun prefetchCategory(categoryId: String) {
        // The in-flight check, the TTL check and the reservation happen under one lock, so two
        // callers cannot both start the same category.
        val shouldStart = prefetchMutex.withLock {
            if (prefetchInFlight.contains(categoryId)) return@withLock false
            val lastMark = prefetchMarks[categoryId]
            if (lastMark != null && lastMark.elapsedNow() < ContentPrefetchConfig.TTL) {
                return@withLock false
            }
            prefetchInFlight.add(categoryId)
            true
        }
        if (!shouldStart) return
        try {
            when (val result = getCategoryContentUseCase(categoryId)) {
                is Either.Right -> {
                    val data = result.value
                    // A cache fallback records no TTL and dispatches nothing, so the next prefetch
                    // of this category tries the network again.
                    if (data.isCacheFallback) {
                        getLogger().d { "启动预取｜category=$categoryId result=cache_fallback ⇒ 不回填、不记 TTL" }
                    } else {
                        // The TTL mark is taken before dispatching, so a prefetch started during
                        // the dispatch is already refused.
                        prefetchMutex.withLock { prefetchMarks[categoryId] = TimeSource.Monotonic.markNow() }
                        val model = data.toUiModel()
                        dispatchAction(HomeAction.CategoryContentPrefetched(categoryId, model))
                        val urls = collectPrewarmImageUrls(model)
                        if (urls.isNotEmpty()) {
                            // Prewarming is launched on prefetchScope and not awaited. The
                            // in-flight entry is released without waiting for the images.
                            prefetchScope.launch { imagePrewarmer.prewarm(urls) }
                        }
                    }
                }
                is Either.Left -> Unit
            }
        } finally {
            // Errors and Left results also release the reservation, so a failed category can be
            // prefetched again right away.
            prefetchMutex.withLock { prefetchInFlight.remove(categoryId) }
        }
    }

    /** 首屏内容（含本地缓存渲染）后，为当前分类即将渲染的前 N 张图发起主动预热。只触发一次。 */
    internal fun prewarmFirstScreenImagesOnCacheHit(logicalCategoryId: String, contentState: CategoryContentState) {
        if (firstScreenContentSeen) return
        if (contentState !is CategoryContentState.Content) return
        // The one-shot is used up by the first Content state of any kind. If that state is Loaded
        // from the network and not Refreshing from cache, no prewarm ever happens.
        firstScreenContentSeen = true
        if (contentState !is CategoryContentState.Content.Refreshing) return
        val images = collectFirstScreenPrewarmImages(contentState.content)
        if (images.isEmpty()) return

        firstScreenTrace.mark(
            HomeFirstScreenPoint.FirstScreenImagesPrewarmStarted,
            "category=$logicalCategoryId images=${images.size}",
        )
        launchFirstScreenPrewarm(
            scope = prefetchScope,
            images = images,
            prewarmer = imagePrewarmer,
        ) { outcome, timedOut ->
            firstScreenTrace.mark(
                HomeFirstScreenPoint.FirstScreenImagesPrewarmed,
                "category=$logicalCategoryId loaded=${outcome.loaded}" +
                    " failed=${outcome.failed}" +
                    " network=${outcome.fromNetwork}" +
                    " pending=${outcome.pending}" +
                    " timedOut=$timedOut",
            )
        }
    }

    private fun prewriteWatchAdVipBanner(taskCenterInfo: TaskCenterInfo?) {
        // With no banner cache registered this does nothing. Otherwise the prewrite runs in the
        // background and is not awaited.
        val cache = watchAdVipBannerCache ?: return
        backgroundScope.launch { cache.prewrite(taskCenterInfo) }
    }

    // The recommend tab is built locally with a fixed id, so the first screen has a tab before any
    // network reply.
    internal fun recommendChannelTab(): CategoryUiModel =
        CategoryUiModel(id = "99", name = "推荐", alias = "recommend")

    internal fun refetchBaselineCategoriesIfFailed(
        currentState: HomeState,
        refetchLogReason: String,
    ) {
        // Only a tab list still in baseline fallback is retried, and only after a background
        // refresh has failed. compareAndSet claims the failure, so concurrent triggers start one
        // refresh.
        val categoriesState = currentState.categoriesLoadState as? CategoriesLoadState.Loaded ?: return
        if (!categoriesState.isBaselineFallback) return
        if (!categoriesBackgroundRefreshFailed.compareAndSet(expect = true, update = false)) return

        logger.i { "categories_retry page=home trigger=$refetchLogReason" }
        refreshCategoriesInBackground(retryBackoffMillis = categoriesRetryBackoffMillis)
    }

    internal fun refreshCategoriesInBackground(
        retryBackoffMillis: List<Long> = categoriesRetryBackoffMillis,
    ) {
        categoriesRefreshJob =
            prefetchScope.launch {
                // The recovery count when the job started. Any later change shows that the
                // transport reconnected during the job.
                var lastSeenRecovery = transportRecoveryCount.value
                firstScreenTrace.mark(
                    HomeFirstScreenPoint.CategoriesRequestSent,
                    "background=true",
                )
                var firstResult = fetchCategoriesOnce()
                firstScreenTrace.mark(
                    HomeFirstScreenPoint.CategoriesResponseReceived,
                    "result=${categoriesOutcomeLabel(firstResult == null, firstResult?.isRight() == true)} background=true",
                )
                var attempt = 0
                // An empty backoff list skips the loop, so only the first fetch is made.
                while (retryBackoffMillis.isNotEmpty()) {
                    // 超时（null）、通道断开、网络超时或网关瞬时错误才重试
                    val retryable =
                        when (val current = firstResult) {
                            null -> true
                            is Either.Right -> false
                            is Either.Left -> {
                                val error = current.value
                                // Retried cases are a fetch timeout (null), a disconnected
                                // channel, a network timeout or a transient gateway error. Any
                                // other error, or success, ends the loop.
                                error.isChannelDisconnected() ||
                                    error is GenericError.Network.Timeout ||
                                    error.isRdicGatewayTransient()
                            }
                        }
                    if (!retryable) break
                    val currentRecovery = transportRecoveryCount.value
                    // A reconnect since the last check resets the budget, so the retries start
                    // again from the first backoff.
                    if (currentRecovery != lastSeenRecovery) {
                        lastSeenRecovery = currentRecovery
                        attempt = 0
                        logger.i { "categories_retry page=home trigger=transport_connected budget=reset" }
                    }
                    // Example with the default list [1000, 2000, 4000, 8000, 16000] and steady
                    // failures: five retries after waits of 1s, 2s, 4s, 8s and 16s, then the loop
                    // stops.
                    if (attempt >= retryBackoffMillis.size) break
                    val delayMillis = retryBackoffMillis[attempt]
                    logger.i {
                        "categories_retry page=home reason=${categoriesRetryReason(firstResult)}" +
                            " retry=${attempt + 1}/${retryBackoffMillis.size} waitMs=$delayMillis"
                    }
                    attempt += 1
                    val recoveredSequence =
                        withTimeoutOrNull(delayMillis) {
                            transportRecoveryCount.first { it != lastSeenRecovery }
                        }
                    if (recoveredSequence != null) {
                        lastSeenRecovery = recoveredSequence
                        attempt = 0
                        logger.i { "categories_retry page=home trigger=transport_connected budget=reset" }
                    }
                    firstResult = fetchCategoriesOnce()
                }
                val result = firstResult
                val categories =
                    result?.getOrNull()?.takeIf { !it.isCacheFallback }?.categories?.map { it.toUiModel() }
                logger.d { "首屏打点｜后台频道列表返回(result=${if (result == null) "timeout" else if (categories == null) "failed" else "ok"}) +${firstScreenElapsedMs()}ms" }
                // Written before the branches below, so their compareAndSet calls see this job's
                // outcome.
                categoriesBackgroundRefreshFailed.value = categories == null
                // A failed job that saw a reconnect after its last fetch claims the failure and
                // starts over with the same schedule, instead of waiting for a network restore.
                if (categories == null && retryBackoffMillis.isNotEmpty() && transportRecoveryCount.value != lastSeenRecovery &&
                    categoriesBackgroundRefreshFailed.compareAndSet(expect = true, update = false)
                ) {
                    categoriesRetryAfterRestore.value = false
                    logger.i { "categories_retry page=home trigger=transport_connected" }
                    refreshCategoriesInBackground(retryBackoffMillis)
                } else if (
                    categories != null ||
                    !categoriesRetryAfterRestore.getAndSet(false) ||
                    !networkMonitor.isOnline.value
                ) {
                    if (categories?.isNotEmpty() == true) {
                        // 等首批分类加载完成后再派发刷新结果
                        state.first { it.categoriesLoadState is CategoriesLoadState.Loaded }
                        dispatchAction(HomeAction.CategoriesRefreshed(categories))
                    }
                } else {
                    // Failed, a restore retry was requested, and the device is online: after the
                    // first reconnect backoff (2000ms by default), one fresh refresh starts if the
                    // device is still online and the failure is still unclaimed.
                    delay(reconnectBackoffMillis.firstOrNull() ?: 0L)
                    if (networkMonitor.isOnline.value && categoriesBackgroundRefreshFailed.compareAndSet(expect = true, update = false)) {
                        logger.i { "reconnect_refresh page=home target=categories trigger=network_restored retry=1" }
                        refreshCategoriesInBackground()
                    }
                }
            }
    }


    /**
     * 前台恢复时补刷一次缓存清除标记的分类。
     *
     * 内容补刷会触发静默刷新并等待结果。
     */
    internal suspend fun refreshPurgedCachesIfVisible() {
        val currentState = state.value
        // When the page is not visible the pending flags stay set, so a later call can do the
        // refresh.
        if (!(currentState.isScreenActive && currentState.isAppForeground)) return
        if (purgedChannelsPending.compareAndSet(true, false)) {
            // Purged channels are refreshed only once a tab list exists. The result reflects the
            // joined background job, whether it was started here or was already running.
            val result = if (state.value.categoriesLoadState !is CategoriesLoadState.Loaded) {
                "skipped"
            } else {
                if (categoriesRefreshJob?.isActive != true) refreshCategoriesInBackground()
                categoriesRefreshJob?.join()
                if (categoriesBackgroundRefreshFailed.value) "failed" else "ok"
            }
            logger.i { "cache_purge_refresh page=home part=channels result=$result" }
        }
        if (!purgedContentPending.compareAndSet(true, false)) return
        val visibleState = state.value
        val visibleCategoryId = (visibleState.categoriesLoadState as? CategoriesLoadState.Loaded)
            ?.categories
            ?.getOrNull(visibleState.categoryIndex)
            ?.id
        // Only content that is Loaded is refreshed silently. Other states are reported as skipped,
        // and the flag stays consumed.
        val result = when {
            visibleCategoryId == null ||
                visibleState.categoryContents[visibleCategoryId] !is CategoryContentState.Content.Loaded -> "skipped"

            refreshSilentlyOnce(visibleCategoryId) -> "ok"
            else -> "failed"
        }
        logger.i { "cache_purge_refresh page=home part=content category=${visibleCategoryId.orEmpty()} result=$result" }
    }

    /**
     * 静默刷新一次分类内容，返回是否在超时前收到成功回执。
     */
    internal suspend fun refreshSilentlyOnce(categoryId: String): Boolean {
        // Registering a waiter replaces any earlier one. From here on, messages for this category
        // are suppressed until it is cleared.
        val waiter = ReconnectRefreshWaiter(categoryId)
        reconnectRefreshWaiter.value = waiter
        return try {
            dispatchAction(HomeAction.Content.Refresh(categoryId))
            // True only when a response for this category arrives within 19s and reports ok. A
            // timeout gives false.
            val matched = withTimeoutOrNull(19_000L) {
                waiter.await()
            } == true
            // Gives the fetch up to 1s more to clear fetchingCategoryId, so callers see a settled
            // state. The outcome does not depend on this wait.
            withTimeoutOrNull(1_000L) {
                state.first { it.fetchingCategoryId != categoryId }
            }
            matched
        } finally {
            // Clears the waiter only if it is still this one, so a newer silent refresh keeps its
            // own waiter.
            reconnectRefreshWaiter.compareAndSet(waiter, null)
        }
    }

    internal fun refreshVipRedeemQuota(force: Boolean = false) {
        vipRedeemQuotaRefreshCoordinator.enqueue(force)
    }

    internal fun reloadErrorContentOnce(
        categoryId: String,
        currentErrorState: CategoryContentState.Error,
        tag: String,
        coreReadyReason: String? = null,
    ) {
        // Identity comparison: the same Error instance reaching here again does nothing, while a
        // new Error instance, even an equal one, triggers one more Load.
        if (autoReloadedContentError.getAndSet(currentErrorState) === currentErrorState) return
        val reasonSuffix = coreReadyReason?.let { " reason=$it" }.orEmpty()
        logger.i {
            "content_auto_reload page=home category=$categoryId " +
                "trigger=$tag$reasonSuffix"
        }
        dispatchAction(HomeAction.Content.Load(categoryId))
    }

    internal suspend fun requestHomeInterstitial(
        request: AdRequest,
    ): Either<AdError, AdSuccess> = adSlotVipExemption
        ?.requestOrSkip(request) { remainingRequest -> adOverlay.request(remainingRequest) }
        ?: adOverlay.request(request)

    internal fun requestNoticeRefetchIfFailed(trigger: NoticeRefetchTrigger) {
        // Only the Visible trigger forces the refetch.
        val shouldForce = trigger == NoticeRefetchTrigger.Visible
        // A transport failure is consumed once and turned into a single refetch.
        if (noticeFetchFailedByTransport.compareAndSet(true, false)) {
            logger.i { "NoticeGate｜公告列表再取一轮 trigger=${trigger.logName}" }
            dispatchAction(HomeAction.RefetchPopupNotices(shouldForce))
            return
        }
        // Nothing has failed yet, but a fetch is running. A connectivity recovery is remembered so
        // that a transport failure of that fetch can refetch afterwards.
        if (trigger.isConnectivityRecovery && noticeFetchInFlight.value) {
            noticeRefetchAfterRestore.value = true
        }
    }

    internal fun shouldDeferContentReloadToTransport(): Boolean = transportDown.value

    private fun showContentMessageIfVisible(
        categoryId: String,
        message: String,
    ) {
        val currentState = state.value
        // A silent refresh for this category, or a page that is not visible, suppresses the
        // message. It is logged instead.
        val isSilent = reconnectRefreshWaiter.value?.categoryId == categoryId
        val isVisible = currentState.isScreenActive && currentState.isAppForeground
        if (isSilent || !isVisible) {
            val reason = if (isSilent) "silent_refresh" else "invisible"
            logger.i { "首页内容提示不弹 reason=$reason category=$categoryId" }
            return
        }
        poseEffect(HomeEffect.ShowMessage(message))
    }

    // 为当前选中分类启动内容状态机，分类索引变化时重新启动。
    private fun startCategoryContentStateMachine(builder: IdentityBuilder<HomeState, HomeState, HomeAction>) {
        // Set inside the factory lambda when the child machine starts; the step reads it for each
        // child state and writes that state back into categoryContents under this id.
        val childCategoryId = Ref.ObjectRef<String?>()
        // Only the three content actions reach the child (toCategoryContentAction maps the rest to
        // null).
        builder.onEnterStartStateMachine(
            {
                // Runs only in the Loaded condition and is restarted when the selected id changes.
                // The cast holds, and the index comes from the snapshot at start.
                val category =
                    (snapshot.categoriesLoadState as CategoriesLoadState.Loaded).categories[snapshot.categoryIndex]
                childCategoryId.element = category.id
                // The child starts from the stored content state for this id, or Idle. Its
                // callbacks record first-screen trace points, retry logs and silent-refresh
                // results in this view model.
                CategoryContentStateMachine(
                    categoryId = category.id,
                    getCategoryContentUseCase = getCategoryContentUseCase,
                    getRecommendationsUseCase = getRecommendationsUseCase,
                    onMessage = { message -> showContentMessageIfVisible(category.id, message) },
                    initialState = snapshot.categoryContents[category.id] ?: CategoryContentState.Idle,
                    onContentResponse = { result ->
                        markFirstContentResponse()
                        firstScreenTrace.mark(
                            HomeFirstScreenPoint.ContentResponseReceived,
                            "category=${category.id} result=$result",
                        )
                        // 完成正在等待该分类响应的重连刷新
                        reconnectRefreshWaiter.value
                            ?.takeIf { it.categoryId == category.id }
                            ?.result
                            ?.complete(result == "ok")
                    },
                    consumeSkeletonCredit = ::consumeSkeletonCredit,
                    firstLoadRetryBackoffMillis = ::currentContentRetryBackoff,
                    onFirstLoadRetry = { attempt, waitMs, reason -> logContentRetry(category, attempt, waitMs, reason) },
                    isAwaitingChannel = ::isAwaitingFirstReady,
                    awaitChannelSettled = { awaitCoreFirstReady() },
                    channelWaitCapMillis = contentChannelWaitCapMillis,
                    onTimeoutDeferred = { waitedMs -> logDeferredTimeout(category, waitedMs) },
                    onFirstLoadRetryBudgetExhausted = { elapsedMs, budgetMs -> logRetryBudgetExhausted(category, elapsedMs, budgetMs) },
                    onResponseParseGrace = { graceMs, done -> logTimeoutParseGrace(category, graceMs, done) },
                    onFirstLoadPartsRetry = { attempt, kept, refetch -> logRetryParts(category, attempt, kept, refetch) },
                    onContentPartial = { reason -> logContentPartial(category, reason) },
                    onBannerBackfill = { attempts, filled -> logContentBannerBackfill(category, attempts, filled) },
                    onFirstLoadResponseArrived = ::onContentResponse,
                )
            },
            { it.toCategoryContentAction() },
        ) { contentState -> CategoryContentStateMachineStep(this@HomeViewModel, childCategoryId)(this, contentState) }
    }


    // State machine steps run on the constructor's dispatcher, Default unless one is passed in.
    override val stateMachineDispatcher: CoroutineDispatcher
        get() = coroutineDispatcher

    private fun logContentPartial(category: CategoryUiModel, reason: String) {
        logger.i { "content_partial page=home category=${category.id} reason=$reason" }
    }

    private fun logContentBannerBackfill(
        category: CategoryUiModel,
        attempts: Int,
        filled: Boolean
    ) {
        logger.i {
            "content_banner_backfill page=home category=${category.id} attempts=$attempts filled=$filled"
        }
    }

    // Only the home load operation counts as the first content response.
    private fun onContentResponse(operation: String) {
        // Other operation names, such as refreshes, do not count toward the first content
        // response.
        if (operation == "home.load") {
            markFirstContentResponse()
        }
    }

    // The credit counter is shared by all category machines started from this view model.
    private fun consumeSkeletonCredit(): Boolean = skeletonMinVisibleCredit.consume()

    // Retries only make sense while the network is online.
    private fun currentContentRetryBackoff(): List<Long> =
        if (networkMonitor.isOnline.value) {
            // When offline, the list is empty, so the first content load is not retried.
            contentRetryBackoffMillis
        } else {
            emptyList()
        }

    private fun logContentRetry(
        category: CategoryUiModel,
        retryCount: Int,
        waitMs: Long,
        reason: String
    ) {
        // The denominator is the full configured list even when the offline schedule is empty.
        logger.i {
            "content_retry page=home category=${category.id} reason=$reason " +
                "retry=$retryCount/${contentRetryBackoffMillis.size} waitMs=$waitMs"
        }
    }

    private fun logRetryParts(
        category: CategoryUiModel,
        retryCount: Int,
        keptSections: String,
        refetchSections: String
    ) {
        logger.i {
            "content_retry_parts page=home category=${category.id} retry=$retryCount " +
                "keep=$keptSections refetch=$refetchSections"
        }
    }

    private fun logTimeoutParseGrace(
        category: CategoryUiModel,
        graceMs: Long,
        completed: Boolean
    ) {
        logger.i {
            "content_timeout_parse_grace page=home category=${category.id} waitedMs=$graceMs done=$completed"
        }
    }

    private fun logRetryBudgetExhausted(
        category: CategoryUiModel,
        elapsedMs: Long,
        budgetMs: Long
    ) {
        logger.i {
            "content_retry_budget_exhausted page=home category=${category.id} elapsedMs=$elapsedMs budgetMs=$budgetMs"
        }
    }

    private fun logDeferredTimeout(category: CategoryUiModel, waitedMs: Long) {
        logger.i {
            "content_timeout_deferred page=home category=${category.id} waitedMs=$waitedMs " +
                "capMs=$contentChannelWaitCapMillis coreReady=${coreFirstReadyCount.value > 0L}"
        }
    }

    internal fun watchHomeInterstitialOnScreen(correlationId: String) {
        // Waits up to 60s for the interstitial with this correlation id to be seen. After a
        // timeout the flag is left unchanged.
        backgroundScope.launch(coroutineDispatcher) {
            val seen = withTimeoutOrNull(
                timeMillis = 60_000L,
            ) {
                ScreenshotKitScreenLifecycle.awaitHomeInterstitialSeen(correlationId)
            }
            if (seen == null) return@launch
            homeInterstitialSeenOnScreen.value = true
        }
    }

    private fun isAwaitingFirstReady(): Boolean =
        RdicStartupConnectState.isAwaitingFirstConnect() || coreFirstReadyCount.value == 0L

    public override fun onCleared() {
        // The prefetch scope has its own SupervisorJob and is not cancelled with backgroundScope,
        // so it is cancelled explicitly before the base cleanup.
        prefetchScope.cancel()
        super.onCleared()
    }

    init {
        // The skeleton trace point is stamped at construction, before the first-screen clock
        // starts in loadCategories.
        firstScreenTrace.mark(HomeFirstScreenPoint.SkeletonShown)
        // 预热横幅决策缓存（可能未注册）。
        backgroundScope.launch {
            watchAdVipBannerCache?.warmUp()
        }
        backgroundScope.launch {
            observeCachePurges()
        }
    }
}

/**
 * Only the three content actions map to child actions. Everything else maps to null, and the child
 * machine never sees it.
 */
private fun HomeAction.toCategoryContentAction(): CategoryContentAction? =
    when (this) {
        is HomeAction.Content.Refresh -> CategoryContentAction.Refresh(
            categoryId,
            userInitiated
        )

        is HomeAction.Content.Load -> CategoryContentAction.Load(categoryId)
        is HomeAction.Content.LoadMore -> CategoryContentAction.LoadMore(categoryId)
        else -> null
    }
