package com.yy.myuko.shared.presentation.screen.main.home

import androidx.compose.runtime.internal.StabilityInferred

import arrow.core.Either

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.rdic.isRdicGatewayTransient
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.common.isChannelDisconnected
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo
import com.yy.myuko.shared.presentation.common.ReconnectRefreshPolicy
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel

import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent

@StabilityInferred(parameters = 1)
public class HomeViewModel : StateMachineMviViewModel<HomeState, HomeAction, HomeEffect>(), KoinComponent {
    private val reconnectBackoffMillis: List<Long>
    private val reconnectVisibleRetryMillis: List<Long>
    internal val categoriesRetryBackoffMillis: List<Long>
    private val prefetchScope: CoroutineScope
    internal val firstScreenTrace: HomeFirstScreenTrace
    private val transportRecoveryCount: StateFlow<Long>

    private val coroutineDispatcher: CoroutineDispatcher
    private var firstScreenContentSeen = false
    private val categoriesRetryAfterRestore: AtomicBoolean = atomic(false)
    private val categoriesBackgroundRefreshFailed: AtomicBoolean = atomic(false)
    private var categoriesRefreshJob: Job? = null

    /** 首屏内容（含本地缓存渲染）后，为当前分类即将渲染的前 N 张图发起主动预热。只触发一次。 */
    private fun prewarmFirstScreenImagesOnCacheHit(logicalCategoryId: String, contentState: CategoryContentState) {
        // Any first Content state uses up the one-time check. Images are prewarmed only when that
        // first content is a Refreshing state shown from cache.
        if (firstScreenContentSeen) return
        if (contentState !is CategoryContentState.Content) return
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
        val cache = watchAdVipBannerCache ?: return
        // Nothing is written when no banner cache is available. The write runs off the caller's
        // path.
        backgroundScope.launch { cache.prewrite(taskCenterInfo) }
    }

    private fun recommendChannelTab(): CategoryUiModel =
        CategoryUiModel(id = "99", name = "推荐", type = "recommend")

    private fun refetchBaselineCategoriesIfFailed(
        currentState: HomeState,
        trigger: String,
    ) {
        val categoriesState = currentState.categoriesLoadState as? CategoriesLoadState.Loaded ?: return
        if (!categoriesState.isBaselineFallback) return
        // The flag is cleared with compareAndSet, so concurrent triggers after one failed refresh
        // start at most one retry, and only when the loaded categories are still the baseline
        // fallback.
        if (!categoriesBackgroundRefreshFailed.compareAndSet(expect = true, update = false)) return

        logger.i { "categories_retry page=home trigger=$trigger" }
        refreshCategoriesInBackground(retryBackoffMillis = categoriesRetryBackoffMillis)
    }

    private fun refreshCategoriesInBackground(
        retryBackoffMillis: List<Long> = categoriesRetryBackoffMillis,
    ) {
        categoriesRefreshJob =
            prefetchScope.launch {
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
                // An empty backoff list means a single fetch with no retries. The loop never runs
                // and always ends through a break.
                while (retryBackoffMillis.isNotEmpty()) {
                    // 超时（null）、通道断开、网络超时或网关瞬时错误才重试
                    val retryable =
                        when (val current = firstResult) {
                            null -> true
                            is Either.Right -> false
                            is Either.Left -> {
                                val error = current.value
                                error.isChannelDisconnected() ||
                                    error is GenericError.Network.Timeout ||
                                    error.isRdicGatewayTransient()
                            }
                        }
                    if (!retryable) break
                    val currentRecovery = transportRecoveryCount.value
                    // A recovery that happened while fetching resets the budget too. With backoff
                    // [1000, 3000], two retries follow each recovery.
                    if (currentRecovery != lastSeenRecovery) {
                        lastSeenRecovery = currentRecovery
                        attempt = 0
                        logger.i { "categories_retry page=home trigger=transport_connected budget=reset" }
                    }
                    // When the budget is used up, the loop stops with the last failed result,
                    // which then goes through the failure handling below.
                    if (attempt >= retryBackoffMillis.size) break
                    val delayMillis = retryBackoffMillis[attempt]
                    logger.i {
                        "categories_retry page=home reason=${categoriesRetryReason(firstResult)}" +
                            " retry=${attempt + 1}/${retryBackoffMillis.size} waitMs=$delayMillis"
                    }
                    attempt += 1
                    // The backoff wait also watches for a transport recovery. A recovery cuts the
                    // wait short, resets the retry budget and refetches at once. Without a
                    // recovery, the full delay elapses before the next fetch.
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
                // The flag records whether this refresh failed. It is set before any branch, so
                // the compareAndSet calls below and in refetchBaselineCategoriesIfFailed can claim
                // the retry.
                categoriesBackgroundRefreshFailed.value = categories == null
                // A recovery seen after the loop's last check restarts the refresh straight away.
                // Clearing the flag first stops another trigger from also restarting it.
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
                    // An empty category list is never dispatched.
                    if (categories?.isNotEmpty() == true) {
                        // 等首批分类加载完成后再派发刷新结果
                        state.first { it.categoriesLoadState is CategoriesLoadState.Loaded }
                        dispatchAction(HomeAction.CategoriesRefreshed(categories))
                    }
                } else {
                    // This waits for the first reconnect backoff, or not at all when that list is
                    // empty. It then retries once, but only if still online and no other path has
                    // claimed the failure.
                    delay(reconnectBackoffMillis.firstOrNull() ?: 0L)
                    if (networkMonitor.isOnline.value && categoriesBackgroundRefreshFailed.compareAndSet(expect = true, update = false)) {
                        logger.i { "reconnect_refresh page=home target=categories trigger=network_restored retry=1" }
                        refreshCategoriesInBackground()
                    }
                }
            }
    }

    /**
     * This is created lazily on first use, which is after the fields read by its lambdas exist.
     */
    private val reconnectRefresh by lazy {
        ReconnectRefreshPolicy(
            name = "home",
            scope = backgroundScope + coroutineDispatcher,
            isOnline = { networkMonitor.isOnline.value },
            isForeground = {
                val value = state.value
                value.isScreenActive && value.isAppForeground
            },
            hasRetryable = { currentContentCategoryIdIfRefreshFailed() != null },
            isRefreshing = { isCurrentContentRefreshing() },
            refresh = { dispatchAction(HomeAction.ReconnectRefreshRequested) },
            logInfo = { line -> logger.i { line } },
            backoffMillis = reconnectBackoffMillis,
            visibleRetryMillis = reconnectVisibleRetryMillis,
        )
    }
}
