package com.yy.myuko.shared.presentation.screen.main.home

import arrow.core.Either
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSuccess
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent

/**
 * 首页 ViewModel。
 */
class HomeViewModel : StateMachineMviViewModel<HomeState, HomeAction, HomeEffect>(), KoinComponent {

    /**
     * 后台频道刷新任务参照。
     *
     * 前一次后台刷新仍在进行时不重复拉频道列表。
     */
    private var categoriesRefreshJob: Job? = null

    /**
     * 传输层是否断开；断开时内容重载交给传输恢复后处理。
     */
    private val transportDown: StateFlow<Boolean>

    private val vipRedeemQuotaRefreshCoordinator: VipRedeemQuotaRefreshCoordinator

    /**
     * 当前静默刷新等待的分类回执。
     */
    private val reconnectRefreshWaiter: AtomicRef<ReconnectRefreshWaiter?> = atomic(null)

    /**
     * 后台频道刷新最近一次失败标记。
     *
     * 缓存清除补刷日志据此记录刷新结果。
     */
    private val categoriesBackgroundRefreshFailed = atomic(false)

    /**
     * 缓存清除待刷新频道标记。
     *
     * 只有当前已有 Loaded 频道结果的页面才后台补刷。
     */
    private val purgedChannelsPending = atomic(false)

    /**
     * 缓存清除待刷新内容标记。
     *
     * 首页回到前台后再补刷当前可见分类。
     */
    private val purgedContentPending = atomic(false)

    /**
     * 最近一次已自动重载过的内容错误；同一错误只自动重载一次。
     */
    private val autoReloadedContentError: AtomicRef<CategoryContentState.Error?> = atomic(null)

    private val noticeFetchFailedByTransport: AtomicBoolean = atomic(false)

    private val noticeFetchInFlight: AtomicBoolean = atomic(false)

    private val noticeRefetchAfterRestore: AtomicBoolean = atomic(false)

    /**
     * 前台恢复时补刷一次缓存清除标记的分类。
     *
     * 内容补刷会触发静默刷新并等待结果。
     */
    internal suspend fun refreshPurgedCachesIfVisible() {
        val currentState = state.value
        // Returns before touching the flags, so they stay pending until the screen is active and
        // the app is in the foreground.
        if (!(currentState.isScreenActive && currentState.isAppForeground)) return
        // compareAndSet lets only one caller take each flag; it is cleared even when the result is
        // "skipped".
        if (purgedChannelsPending.compareAndSet(true, false)) {
            val result = if (state.value.categoriesLoadState !is CategoriesLoadState.Loaded) {
                "skipped"
            } else {
                // Reuses a refresh that is still running instead of starting another; join waits
                // either way.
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
        val result = when {
            // Skipped when the category index is out of range or the content is not Loaded.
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
        val waiter = ReconnectRefreshWaiter(categoryId)
        reconnectRefreshWaiter.value = waiter
        return try {
            dispatchAction(HomeAction.Content.Refresh(categoryId))
            // Up to 19 s for the receipt; a timeout or a non-true result counts as failed.
            val matched = withTimeoutOrNull(19_000L) {
                waiter.await()
            } == true
            // Then up to 1 s for the fetch marker to leave this category; this wait never changes
            // the result.
            withTimeoutOrNull(1_000L) {
                state.first { it.fetchingCategoryId != categoryId }
            }
            matched
        } finally {
            // compareAndSet clears only this call's waiter, so a newer overlapping call keeps its
            // own.
            reconnectRefreshWaiter.compareAndSet(waiter, null)
        }
    }

    internal fun refreshVipRedeemQuota(force: Boolean = false) {
        vipRedeemQuotaRefreshCoordinator.enqueue(force)
    }

    internal fun reloadErrorContentOnce(
        categoryId: String,
        error: CategoryContentState.Error,
        trigger: String,
        reason: String? = null,
    ) {
        // Compared by identity: only the same error instance is skipped, so a new error object
        // reloads again even if equal.
        if (autoReloadedContentError.getAndSet(error) === error) return
        val reasonSuffix = reason?.let { " reason=$it" }.orEmpty()
        logger.i {
            "content_auto_reload page=home category=$categoryId " +
                "trigger=$trigger$reasonSuffix"
        }
        dispatchAction(HomeAction.Content.Load(categoryId))
    }

    internal suspend fun requestHomeInterstitial(
        request: AdRequest,
    ): Either<AdError, AdSuccess> = adSlotVipExemption
        ?.requestOrSkip(request) { remainingRequest -> adOverlay.request(remainingRequest) }
        ?: adOverlay.request(request)

    internal fun requestNoticeRefetchIfFailed(trigger: NoticeRefetchTrigger) {
        val shouldForce = trigger == NoticeRefetchTrigger.Visible
        // Only the first caller after a transport failure refetches; a Visible trigger forces it.
        if (noticeFetchFailedByTransport.compareAndSet(true, false)) {
            logger.i { "NoticeGate｜公告列表再取一轮 trigger=${trigger.logName}" }
            dispatchAction(HomeAction.RefetchPopupNotices(shouldForce))
            return
        }
        // A fetch still in flight on connectivity recovery is marked for one more fetch after
        // restore.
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
        // While a silent refresh waits on this category, messages for it are only logged.
        val isSilent = reconnectRefreshWaiter.value?.categoryId == categoryId
        val isVisible = currentState.isScreenActive && currentState.isAppForeground
        if (isSilent || !isVisible) {
            val reason = if (isSilent) "silent_refresh" else "invisible"
            logger.i { "首页内容提示不弹 reason=$reason category=$categoryId" }
            return
        }
        poseEffect(HomeEffect.ShowMessage(message))
    }

}
