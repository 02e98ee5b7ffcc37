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
    private val autoReloadedContentError: AtomicRef<CategoryContentState.Error?> =
        atomic<CategoryContentState.Error?>(null)
    private val firstContentResponseSeen: AtomicBoolean = atomic(false)
    private val noticeFetchFailedByTransport: AtomicBoolean = atomic(false)
    private val noticeFetchInFlight: AtomicBoolean = atomic(false)
    private val noticeRefetchAfterRestore: AtomicBoolean = atomic(false)
    val splashOverlayCompletedMark: AtomicRef<TimeSource.Monotonic.ValueTimeMark?> = atomic(null)
    private val prefetchMutex = Mutex()
    private val prefetchInFlight: MutableSet<String> = mutableSetOf()
    private val prefetchMarks: MutableMap<String, TimeSource.Monotonic.ValueTimeMark> = mutableMapOf()
    // With parallelism limited to 1, coroutines in this scope never run at once. prefetchInFlight
    // and prefetchMarks are plain collections. The SupervisorJob keeps one failed prefetch from
    // cancelling the others.
    private val prefetchScope: CoroutineScope = backgroundScope +
            SupervisorJob() +
            Dispatchers.Default.limitedParallelism(1)
    private val getPopupNoticesUseCase: GetPopupNoticesUseCase by inject()
    private val rememberPopupNoticesUseCase: RememberPopupNoticesUseCase by inject()
    private val reportPopupNoticesReadUseCase: ReportPopupNoticesReadUseCase by inject()
    private val getUnreadCountUseCase: GetUnreadCountUseCase by inject()
    private val authRepository: AuthRepository by inject()
    private val getCategoriesUseCase: GetCategoriesUseCase by inject()
    private val getCachedCategoriesUseCase: GetCachedCategoriesUseCase by inject()
    private val networkMonitor: NetworkMonitor by inject()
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
    // Resolved optionally, so this is null when no AdSlotVipExemption is registered in the root
    // scope.
    private val adSlotVipExemption: AdSlotVipExemption? by lazy {
        getKoin().scopeRegistry.rootScope.getOrNull<AdSlotVipExemption>()
    }
    private val watchAdVipBannerCache: WatchAdVipBannerCache by inject()
    val homeInterstitialSeenOnScreen: AtomicBoolean = atomic(false)
    val vipRedeemQuotaRefreshCoordinator: VipRedeemQuotaRefreshCoordinator = VipRedeemQuotaRefreshCoordinator()
    val firstScreenTrace: HomeFirstScreenTrace = HomeFirstScreenTrace()
    private val skeletonMinVisibleCredit: SkeletonMinVisibleCredit = SkeletonMinVisibleCredit()

    // Emits once each time the network comes back online.
    private val networkRecovery: Flow<Unit> = networkMonitor.isOnline.drop(1).filter { it }.map { }
    private val reconnectRefresh: ReconnectRefreshPolicy by lazy {
        ReconnectRefreshPolicy(
            backoffMillis = reconnectBackoffMillis,
            visibleRetryMillis = reconnectVisibleRetryMillis,
            isTransportDown = { transportDown.value },
            hasContent = { firstContentResponseSeen.value },
        )
    }
    var nextVisibleTrigger: ReconnectRefreshPolicy.Trigger? = null
    private val reconnectRefreshWaiter: AtomicRef<ReconnectRefreshWaiter?> =
        atomic<ReconnectRefreshWaiter?>(null)
    private var firstScreenStartMark: TimeSource.Monotonic.ValueTimeMark? = null
    val categoriesBackgroundRefreshFailed: AtomicBoolean = atomic(false)
    val purgedChannelsPending: AtomicBoolean = atomic(false)
    val purgedContentPending: AtomicBoolean = atomic(false)
    val categoriesRetryAfterRestore: AtomicBoolean = atomic(false)
    var categoriesRefreshJob: Job? = null
    var vipRewardJob: Job? = null
    var vipRedeemQuotaJob: Job? = null
    var adFreeIncentiveJob: Job? = null
    private var startupPrefetchJob: Job? = null
    private var firstScreenContentSeen: Boolean = false
    var firstContentRenderLogged: Boolean = false

    private val initialize: FlowReduxStateMachineFactory<HomeState, HomeAction>.() -> Unit = {
        initializeWith { HomeState() }
        spec(this@HomeViewModel.spec)
    }
    private val spec: FlowReduxBuilder<HomeState, HomeAction>.() -> Unit = {
        inState<HomeState> {
            // Every entry into HomeState starts the gated first notice check.
            onEnter { state -> checkPopupNotices(state, null) }
        }
    }
    val noticeDeferredByOverlay: AtomicBoolean = atomic(false)
    val contentErrorSettleReloaded: AtomicRef<Set<String>> = atomic(setOf())

    suspend fun awaitCurrentCategoryLoaded() {
        // Suspends until some emitted state has isCurrentCategoryLoaded set.
        state.first { it.isCurrentCategoryLoaded }
    }

    // Fetches the popup notice plan; without [sessionReported] the first check is bounded by
    // noticeFirstCheckGateMillis and a missing answer is treated as a timeout.
    private suspend fun checkPopupNotices(
        state: ChangeableState<HomeState>,
        sessionReported: Boolean?,
    ): ChangedState<HomeState> {
        // A null sessionReported means the gated first check. Any non-null value, true or false,
        // means a refetch, which skips the time limit and never leaves state changed when it finds
        // nothing to show.
        val firstScreenRefresh: Boolean = sessionReported != null
        noticeFetchInFlight.value = true
        // Tries once, then retries after each backoff entry while the result is Left. An empty
        // noticeRetryBackoffMillis means a single attempt.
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
                    // The time limit also covers the retry delays. With the defaults (5000 ms
                    // limit, first retry after 2000 ms), the first check gets the initial call and
                    // at most one retry. An ungated refetch can wait 2000+5000+10000+30000 = 47000
                    // ms across its four retries, plus the time of five calls.
                    withTimeoutOrNull(noticeFirstCheckGateMillis) {
                        fetchWithRetry()
                    } ?: run {
                        logger.i {
                            "NoticeGate｜第一次检查到 " +
                                "${noticeFirstCheckGateMillis}ms 上限仍没结果 ⇒ 按超时处理"
                        }
                        // A timeout becomes a Timeout error instead of null, so the failure path
                        // below handles it like any other transport error.
                        Either.Left(NoticeListError.Generic(GenericError.Network.Timeout))
                    }
                }
            } finally {
                // Runs even when the timeout or a cancellation ends the fetch, so the in-flight
                // flag cannot stay set.
                noticeFetchInFlight.value = false
            }
        return when (fetchedResult) {
            is Either.Left -> {
                val err: NoticeListError =
                    fetchedResult.value
                when (isNoticeTransportFailure(err)) {
                    true -> {
                        noticeFetchFailedByTransport.value = true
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
                            // Only a timed-out first check asks for a background refetch at once.
                            // Other transport failures wait for a network restore or a return to
                            // this screen.
                            timedFirstCheck -> {
                                // Cleared first so a restore request cannot start a second refetch
                                // for the same failure.
                                noticeRefetchAfterRestore.value = false
                                requestNoticeRefetchIfFailed(
                                    trigger = NoticeRefetchTrigger.FirstCheckTimeout,
                                )
                            }
                            // getAndSet consumes the pending restore request even when offline.
                            // The refetch starts only if the network is online at this moment.
                            noticeRefetchAfterRestore.getAndSet(false) -> if (networkMonitor.isOnline.value) {
                                requestNoticeRefetchIfFailed(
                                    trigger = NoticeRefetchTrigger.NetworkRestored,
                                )
                            }
                        }
                    }
                    else -> {
                        // A failure that is not a transport error drops any pending restore
                        // refetch.
                        noticeRefetchAfterRestore.value = false
                    }
                }
                // The first check marks notices as checked even when it fails. isNoticeChecked
                // means the check finished, not that it succeeded.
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
                noticeRefetchAfterRestore.value = false
                // The watermark is stored only when the plan carries one.
                plan.watermarkToSeed?.let {
                    rememberPopupNoticesUseCase.seedWatermark(it)
                }
                if (plan.noticesToReport.isNotEmpty()) {
                    // Reporting runs without being awaited, so the state update does not wait for
                    // it, and its result is ignored here.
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
                // A refetch that finds no notices keeps the current state, so notices already on
                // screen stay. The first check always writes the list, even an empty one.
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
}
