package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.IdentityBuilder
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.home.usecase.GetCategoryContentUseCase
import com.yy.myuko.shared.domain.home.usecase.GetRecommendationsUseCase
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * HomeScreen 的 ViewModel。
 */
class HomeViewModel :
    StateMachineMviViewModel<HomeState, HomeAction, HomeEffect>(),
    KoinComponent {
    private val getCategoryContentUseCase: GetCategoryContentUseCase by inject()

    private val getRecommendationsUseCase: GetRecommendationsUseCase by inject()

    private val authRepository: AuthRepository by inject()

    private val playHistoryRepository: PlayHistoryRepository by inject()

    /**
     * Resolved at construction with get(), unlike the lazily injected dependencies above.
     */
    internal val firstScreenTrace: HomeFirstScreenTrace = get()

    internal val transportRecoveryCount: StateFlow<Long> =
        PathLiteSocketEngine.transportRecoveryCount

    internal val coreFirstReadyCount: StateFlow<Long> =
        PathCoreBootstrapEngine.coreFirstReadyCount

    private val networkRecovery =
        merge(
            AuthPathApi.realAutoRecoveryCount.drop(1).map { Unit },
            PathLiteMainApi.pathNetworkFinished
                .mapNotNull { event ->
                    event.result?.takeIf { it == PathNetworkResult.Network }?.let { Unit }
                },
        )

    private val cachePurges =
        merge(
            HomeCachePurgeBus.purges,
            TrendingPopupsRepository.cachePurges,
            AuthCachePurgeBus.payloadCodecPurges,
            AuthCachePurgeBus.trafficPolicyPurges,
        )

    /**
     * Holds at most one pending reconnect refresh. It is completed only by a content response for
     * the same category id.
     */
    private val reconnectRefreshWaiter: AtomicRef<ReconnectRefreshWaiter?> = atomic(null)

    override val spec: FlowReduxBuilder<HomeState, HomeAction>.() -> Unit = {
        inState<HomeState> {
            // CancelPrevious abandons handling of an older login state as soon as a newer one
            // arrives.
            collectWhileInState(authRepository.loginState, ExecutionPolicy.CancelPrevious) {
                noChange()
            }
            collectWhileInState(networkRecovery) {
                noChange()
            }
            collectWhileInState(cachePurges) {
                noChange()
            }
            collectWhileInState(playHistoryRepository.recentVideoHistory) {
                noChange()
            }
            condition({ it.categoriesLoadState is CategoriesLoadState.Loading }) {
                onEnter { noChange() }
            }
            on<HomeAction.RetryLoadCategories> { noChange() }
            on<HomeAction.Content.Refresh> { noChange() }
            on<HomeAction.Content.Load> { noChange() }
            // drop(1) skips the value a StateFlow replays on collection, so only counts that
            // change after entering the state are handled.
            collectWhileInState(transportRecoveryCount.drop(1)) {
                noChange()
            }
            // Same as above: the replayed current count is skipped, and only later increments get
            // through.
            collectWhileInState(coreFirstReadyCount.drop(1)) {
                noChange()
            }
            condition({ currentErrorCategoryId(it) != null }) {
                onEnter { noChange() }
            }
            on<HomeAction.CategoriesRefreshed> { noChange() }
            onEnter { noChange() }
            onEnter { noChange() }
            on<HomeAction.RefetchPopupNotices> { noChange() }
            onEnter { noChange() }
            on<HomeAction.CloseNotice> { noChange() }
            // Fires when first-screen content settles, only while isFirstScreenSettled is still
            // false.
            condition({ !it.isFirstScreenSettled && it.isFirstScreenContentSettledNow }) {
                onEnter { noChange() }
            }
            condition({ it.shouldWaitNoticeForFirstScreen }) {
                onEnter { noChange() }
            }
            on<HomeAction.NoticePresented> { noChange() }
            on<HomeAction.NoticePresentationCompleted> { noChange() }
            on<HomeAction.UserInteracted> { noChange() }
            on<HomeAction.CloseVipRedeem> { noChange() }
            on<HomeAction.WatchVipReward> { noChange() }
            on<HomeAction.VipRewardFinished> { noChange() }
            on<HomeAction.RefreshVipRedeemQuota> { noChange() }
            on<HomeAction.ResumeVipRedeemQuota> { noChange() }
            on<HomeAction.VipRedeemQuotaLoaded> { noChange() }
            on<HomeAction.DismissContinueWatching> { noChange() }
            condition({ it.isContinueWatchingPresented }) {
                onEnter { noChange() }
            }
            on<HomeAction.SplashOverlayCompleted> { noChange() }
            condition({ it.shouldRequestHomeInterstitial }) {
                onEnter { noChange() }
            }
            condition({ it.shouldExecuteHomeInterstitial }) {
                onEnter { noChange() }
            }
            condition({ it.shouldAttemptHomeInterstitialMakeup }) {
                onEnter { noChange() }
            }
            condition({ it.shouldRequestAdFreeIncentive }) {
                onEnter { noChange() }
            }
            on<HomeAction.ChangeScreenActive> { noChange() }
            on<HomeAction.ChangeAppForeground> { noChange() }
            // Entered each time both flags become true together, for example when the app returns
            // to the foreground while this screen is active.
            condition({ it.isScreenActive && it.isAppForeground }) {
                onEnter { noChange() }
            }
            condition({ it.isScreenActive && it.subscriptionAuthSessionKey != null }) {
                // Re-runs onEnter whenever the session key changes while the screen stays active.
                untilIdentityChanges({ it.subscriptionAuthSessionKey }) {
                    onEnter { noChange() }
                }
            }
            on<HomeAction.SubscriptionUnreadLoaded> { noChange() }
            condition({
                it.isNoticeDeferredToHomeReturn && it.isScreenActive && it.isAppForeground &&
                    !it.isOtherHomeOverlayBusy
            }) {
                onEnter { noChange() }
            }
            on<HomeAction.AdFreeIncentiveReleased> { noChange() }
            on<HomeAction.AdFreeIncentiveCompleted> { noChange() }
            on<HomeAction.SelectCategory> { noChange() }
            condition({ it.categoriesLoadState is CategoriesLoadState.Loaded }) {
                onEnter { noChange() }
                on<HomeAction.CategoryContentPrefetched> { noChange() }
                untilIdentityChanges({ it.categoryIndex }) {
                    startCategoryContentStateMachine(this)
                }
            }
        }
    }

    // 为当前选中分类启动内容状态机，分类索引变化时重新启动。
    private fun startCategoryContentStateMachine(builder: IdentityBuilder<HomeState, HomeState, HomeAction>) {
        // Assigned inside the factory lambda when the child machine starts. The state mapper below
        // reads it, so it must not be read before the factory has run, or it throws.
        lateinit var categoryId: String
        // The second lambda maps every action to null, so no HomeAction reaches the child. Each
        // child state is written back into categoryContents under its own category id.
        builder.onEnterStartStateMachine(
            {
                // The cast holds because this runs only inside the Loaded condition. categoryIndex
                // must be within categories, or this throws IndexOutOfBoundsException.
                val category =
                    (snapshot.categoriesLoadState as CategoriesLoadState.Loaded).categories[snapshot.categoryIndex]
                categoryId = category.id
                // Starts from this category's cached content, or Idle if there is none, so
                // switching back to a category keeps what it already loaded. A response completes
                // the reconnect waiter with true only when the result is "ok".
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
                    onLoadingStarted = { },
                    onLoadingFinished = { },
                    onContentLoaded = { },
                    onRecommendationsLoaded = { },
                    onContentChannelRequested = { },
                    contentChannelWaitCapMillis = contentChannelWaitCapMillis,
                    onContentChannelTimeout = { },
                    onContentCleared = { },
                    onLoadFailed = { },
                    onRecommendationsFailed = { },
                    onFirstContentShown = { },
                    onRefreshFinished = { },
                    onStateChanged = { },
                )
            },
            { null },
        ) { contentState ->
            mutate { copy(categoryContents = categoryContents + (categoryId to contentState)) }
        }
    }
}
