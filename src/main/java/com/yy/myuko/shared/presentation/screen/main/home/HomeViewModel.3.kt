package com.yy.myuko.shared.presentation.screen.main.home

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import kotlin.time.TimeSource

class HomeViewModel(
    private val categoriesRetryBackoffMillis: List<Long>,
    private val onFirstContentResponse: () -> Unit,
) : StateMachineMviViewModel<HomeState, HomeAction, HomeEffect>(), KoinComponent {

    private var firstScreenStartMark: TimeSource.Monotonic.ValueTimeMark? = null

    private val firstScreenTrace: HomeFirstScreenTrace = HomeFirstScreenTrace(
        logger = { msg -> getLogger().d { msg } },
        elapsedMs = { firstScreenElapsedMs() }
    )

    private val prefetchScope = CoroutineScope(ioDispatcher)
    private val prefetchMutex = Mutex()
    private val prefetchMarks = mutableMapOf<String, TimeSource.Monotonic.ValueTimeMark>()
    private val prefetchInFlight = mutableSetOf<String>()
    private val firstContentResponseSeen = kotlinx.atomicfu.atomic(false)

    private var categoriesRefreshJob: Job? = null
    private var startupPrefetchJob: Job? = null

    private fun launchStartupPrefetch() {
        val job = startupPrefetchJob
        if (job == null || !job.isActive) {
            startupPrefetchJob = prefetchScope.launch { startupPrefetchBlock(this@HomeViewModel) }
        }
    }

    /** 频道列表：先用本机缓存；本机没有时先落「推荐」单页签，频道列表后台取。 */
    private suspend fun loadCategories(state: ChangeableState<HomeState>): ChangedState<HomeState> {
        // Set only on the first load, so later reloads keep measuring from the first screen start.
        if (firstScreenStartMark == null) {
            firstScreenStartMark = TimeSource.Monotonic.markNow()
        }
        getLogger().d { "首屏打点｜骨架屏出现(首页频道列表 Loading)" }
        val cached = getCachedCategoriesUseCase()?.categories?.map { it.toUiModel() }?.takeIf { it.isNotEmpty() }
        if (cached != null) {
            firstScreenTrace.mark(HomeFirstScreenPoint.CategoriesResponseReceived, "result=cache")
            getLogger().d { "首屏打点｜频道列表先用本机缓存(${cached.size} 个) +${firstScreenElapsedMs()}ms" }
            refreshCategoriesInBackground()
        } else {
            // 已在补拉就不另起
            getLogger().d { "首屏打点｜本机没有频道列表,先落「推荐」单页签,频道列表后台取 +${firstScreenElapsedMs()}ms" }
            // Unlike the cached branch, a retrying refresh that is still active is not started
            // twice.
            if (categoriesRefreshJob?.isActive != true) {
                refreshCategoriesInBackground(categoriesRetryBackoffMillis)
            }
        }

        // The recommend tab always comes first, so the list is never empty and lastIndex is at
        // least 0. With no cache it has one entry and categoryIndex is clamped to 0.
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
        // compareAndSet makes the callback fire at most once, even if several categories hit cache
        // concurrently.
        if (firstContentResponseSeen.compareAndSet(expect = false, update = true)) {
            onFirstContentResponse()
        }
    }

    /** 按分类内容状态记录首屏打点。 */
    private fun markFirstScreenContent(categoryId: String, state: CategoryContentState) {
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
    private suspend fun prefetchCategory(categoryId: String) {
        // Check and insert happen under one lock, so two concurrent calls for the same category
        // cannot both start a fetch.
        val shouldStart = prefetchMutex.withLock {
            if (prefetchInFlight.contains(categoryId)) return@withLock false
            val lastMark = prefetchMarks[categoryId]
            // Only successful network results set a mark, so a failed fetch can be retried at
            // once.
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
                    // A cache fallback neither records a TTL mark nor dispatches, so the next call
                    // tries the network again.
                    if (data.isCacheFallback) {
                        getLogger().d { "启动预取｜category=$categoryId result=cache_fallback ⇒ 不回填、不记 TTL" }
                    } else {
                        prefetchMutex.withLock { prefetchMarks[categoryId] = TimeSource.Monotonic.markNow() }
                        val model = data.toUiModel()
                        dispatchAction(HomeAction.CategoryContentPrefetched(categoryId, model))
                        val urls = collectPrewarmImageUrls(model)
                        if (urls.isNotEmpty()) {
                            // Launched separately so image prewarming does not keep the category
                            // in flight.
                            prefetchScope.launch { imagePrewarmer.prewarm(urls) }
                        }
                    }
                }
                is Either.Left -> Unit
            }
        } finally {
            // Runs on Left, on exception and on cancellation too; without it the category would
            // stay marked in flight and never be prefetched again.
            prefetchMutex.withLock { prefetchInFlight.remove(categoryId) }
        }
    }

}
