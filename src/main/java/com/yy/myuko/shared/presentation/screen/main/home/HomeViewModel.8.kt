package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicTransportConnectState
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.data.cache.CachePolicy
import com.yy.myuko.shared.presentation.common.ReconnectRefreshPolicy
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipBannerDecisionCache
import kotlin.time.TimeSource
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Timing parameters are in milliseconds and the lists hold retry delays. Dispatchers and shared
 * state flows come in through defaults, so callers can pass their own.
 */
class HomeViewModel(
    internal val noticeFirstScreenWaitMillis: Long = 3000L,
    private val noticeLateDeferMillis: Long = 8000L,
    private val reconnectBackoffMillis: List<Long> =
        ReconnectRefreshPolicy.DEFAULT_NETWORK_BACKOFF_MS,
    private val reconnectVisibleRetryMillis: List<Long> =
        ReconnectRefreshPolicy.DEFAULT_VISIBLE_RETRY_MS,
    internal val categoriesRetryBackoffMillis: List<Long> = CATEGORIES_RETRY_BACKOFF_MS,
    internal val noticeRetryBackoffMillis: List<Long> = NOTICE_RETRY_BACKOFF_MS,
    private val noticeFirstCheckGateMillis: Long = 15000L,
    private val contentRetryBackoffMillis: List<Long> = CONTENT_FIRST_LOAD_RETRY_BACKOFF_MS,
    internal val contentErrorSettleReloadMillis: Long = 3000L,
    internal val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    internal val transportRecoveryCount: StateFlow<Long> =
        RdicTransportConnectState.recoveryCount,
    private val transportDown: StateFlow<Boolean> = RdicTransportConnectState.isDown,
    internal val coreFirstReadyCount: StateFlow<Long> =
        RdicCoreReadiness.process.firstReadyCount,
    private val onFirstContentResponse: () -> Unit = {},
    private val cachePurges: Flow<String> = CachePolicy.purgedCaches,
    internal val continueWatchingPrompt: ContinueWatchingPromptSession =
        ContinueWatchingPromptSession.process,
) : StateMachineMviViewModel<HomeState, HomeAction, HomeEffect>(), KoinComponent {
    // Koin inject is lazy: each dependency is resolved on first access, and a missing definition
    // fails there rather than at construction.
    private val getPopupNoticesUseCase: GetPopupNoticesUseCase by inject()
    private val rememberPopupNoticesUseCase: RememberPopupNoticesUseCase by inject()
    private val reportPopupNoticesReadUseCase: ReportPopupNoticesReadUseCase by inject()
    private val getUnreadCountUseCase: GetUnreadCountUseCase by inject()
    private val authRepository: AuthRepository by inject()
    private val getCategoriesUseCase: GetCategoriesUseCase by inject()
    private val getCachedCategoriesUseCase: GetCachedCategoriesUseCase by inject()
    private val networkMonitor: DownloadNetworkMonitor by inject()
    private val getGuidesUseCase: GetGuidesUseCase by inject()
    private val getCategoryContentUseCase: GetCategoryContentUseCase by inject()
    private val imagePrewarmer: ImagePrewarmer by inject()
    private val getRecommendationsUseCase: GetRecommendationsUseCase by inject()
    private val playHistoryRepository: PlayHistoryRepository by inject()
    private val getTaskListUseCase: GetTaskListUseCase by inject()
    private val adFreeIncentiveOverlay: AdFreeIncentiveOverlay by inject()
    private val adTaskRewardRunner: AdTaskRewardRunner by inject()
    private val refreshMembership: RefreshMembershipUseCase by inject()
    private val adOverlay: AdOverlay by inject()
    // Resolved with getOrNull, so a missing Koin definition gives null instead of throwing, and
    // every use must handle null.
    private val adSlotVipExemption: AdSlotVipExemption? by lazy { getKoin().getOrNull() }
    private val watchAdVipBannerCache: WatchAdVipBannerDecisionCache? by lazy { getKoin().getOrNull() }

    internal val homeInterstitialSeenOnScreen = atomic(false)

    internal val vipRedeemQuotaRefreshCoordinator = VipRedeemQuotaRefreshCoordinator()
    internal val firstScreenTrace = HomeFirstScreenTrace.process
    private val skeletonMinVisibleCredit = SkeletonMinVisibleCredit()

    // Init blocks and property initializers run in declaration order, so anything this block
    // touches synchronously must be declared above it.
    init {
        firstScreenTrace.mark(HomeFirstScreenPoint.SkeletonShown)
        // 预热横幅决策缓存（可能未注册）。
        backgroundScope.launch {
            watchAdVipBannerCache?.warmUp()
        }
        backgroundScope.launch {
            observeCachePurges()
        }
    }

    // 网络从离线恢复为在线时发出一次。
    private val networkRecovery: Flow<Unit> =
        flow {
            // Seeded with the current value so a monitor that is already online when collection
            // starts emits nothing. Only a false to true change emits: online values false, true,
            // true, false, true give two emissions.
            var lastOnline = networkMonitor.isOnline.value
            networkMonitor
                .isOnline
                .collect { online ->
                    if (!lastOnline && online) {
                        emit(Unit)
                    }
                    // Updated after the check so each value is compared with the one just before
                    // it.
                    lastOnline = online
                }
        }

    internal val noticeDeferredByOverlay = atomic(false)
    // Holds an immutable set, so an update swaps in a whole new set atomically instead of changing
    // it in place.
    internal val contentErrorSettleReloaded = atomic(emptySet<String>())

    private val prefetchMutex = Mutex()
    // Plain collections with no locking of their own. Coroutines here run on ioDispatcher threads,
    // so access to them needs prefetchMutex held.
    private val prefetchInFlight: MutableSet<String> = mutableSetOf()
    private val prefetchMarks: MutableMap<String, TimeSource.Monotonic.ValueTimeMark> = mutableMapOf()

    // SupervisorJob keeps one failed prefetch from cancelling the other prefetches or this scope.
    private val prefetchScope =
        CoroutineScope(SupervisorJob() + ioDispatcher)

    // Lazy, so the consumer is built on first use from the constructor's backoff lists.
    private val reconnectRefresh: ReconnectRefreshConsumer by lazy {
        ReconnectRefreshConsumer(reconnectBackoffMillis, reconnectVisibleRetryMillis)
    }

    internal var nextVisibleTrigger: ReconnectRefreshPolicy.Trigger = ReconnectRefreshPolicy.Trigger.Visible

    private val reconnectRefreshWaiter = atomic<ReconnectRefreshWaiter?>(null)
    internal val categoriesBackgroundRefreshFailed = atomic(false)
    internal val purgedChannelsPending = atomic(false)
    internal val purgedContentPending = atomic(false)
    internal val categoriesRetryAfterRestore = atomic(false)
    private val autoReloadedContentError = atomic<CategoryContentState.Error?>(null)
    private val firstContentResponseSeen = atomic(false)
    private val noticeFetchFailedByTransport = atomic(false)
    private val noticeFetchInFlight = atomic(false)
    private val noticeRefetchAfterRestore = atomic(false)
    internal val splashOverlayCompletedMark = atomic<TimeSource.Monotonic.ValueTimeMark?>(null)

    private val initialize: (FlowReduxStateMachineFactory<HomeState, HomeAction>) -> Unit =
        { factory -> initializeStateMachine(factory) }
    private val spec: (FlowReduxBuilder<HomeState, HomeAction>) -> Unit =
        { builder -> buildSpec(builder) }
}
