package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.component.ktor.addressing.rdic.RdicStartupConnectState
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipBannerDecisionCache
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent

class HomeViewModel :
    StateMachineMviViewModel<HomeState, HomeAction, HomeEffect>(),
    KoinComponent {

    private val contentRetryBackoffMillis: List<Long>
    private val coroutineDispatcher: CoroutineDispatcher
    private val coreFirstReadyCount: StateFlow<Long>
    /**
     * Written from a background coroutine, which is why it uses an atomic rather than a plain
     * field.
     */
    private val homeInterstitialSeenOnScreen: AtomicBoolean
    private val skeletonMinVisibleCredit: SkeletonMinVisibleCredit
    private val prefetchScope: CoroutineScope
    override val initialize: FlowReduxStateMachineFactory<HomeState, HomeAction>.() -> Unit
    override val spec: FlowReduxBuilder<HomeState, HomeAction>.() -> Unit

    // Optional dependency: stays null when nothing is bound in Koin.
    private val watchAdVipBannerCache by lazy {
        getKoin().getOrNull<WatchAdVipBannerDecisionCache>()
    }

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
        if (operation == "home.load") {
            markFirstContentResponse()
        }
    }

    private fun consumeSkeletonCredit(): Boolean = skeletonMinVisibleCredit.consume()

    // Retries only make sense while the network is online.
    private fun currentContentRetryBackoff(): List<Long> =
        if (networkMonitor.isOnline.value) {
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
        // The total is always the full configured list size, even when offline retries are
        // skipped; for example, the second of three retries logs retry=2/3.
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
        // coreReady becomes true once at least one core first-ready event has been counted.
        logger.i {
            "content_timeout_deferred page=home category=${category.id} waitedMs=$waitedMs " +
                "capMs=$contentChannelWaitCapMillis coreReady=${coreFirstReadyCount.value > 0L}"
        }
    }

    internal fun watchHomeInterstitialOnScreen(correlationId: String) {
        backgroundScope.launch(coroutineDispatcher) {
            // Waits at most 60 seconds for this correlation id to be reported as seen; on timeout
            // the flag is left unchanged.
            val seen = withTimeoutOrNull(
                timeMillis = 60_000L,
            ) {
                ScreenshotKitScreenLifecycle.awaitHomeInterstitialSeen(correlationId)
            }
            if (seen == null) return@launch
            // This class only ever sets the flag to true and never resets it.
            homeInterstitialSeenOnScreen.value = true
        }
    }

    /**
     * Either signal alone counts as not ready: a pending startup connect, or no core first-ready
     * event yet (count still zero).
     */
    private fun isAwaitingFirstReady(): Boolean =
        RdicStartupConnectState.isAwaitingFirstConnect() || coreFirstReadyCount.value == 0L

    public override fun onCleared() {
        // Cancel prefetch work before the base teardown so that it does not outlive this view
        // model.
        prefetchScope.cancel()
        super.onCleared()
    }
}

/**
 * Only the three content actions map to a category content action; any other action yields null.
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
