package com.yy.myuko.shared.presentation.screen.main.home

import arrow.core.Either
import arrow.core.left
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.shared.domain.ad.AdSlotVipExemption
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
import com.yy.myuko.shared.domain.notice.usecase.ReportPopupNoticesReadUseCase
import com.yy.myuko.shared.domain.notification.usecase.GetUnreadCountUseCase
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.common.ReconnectRefreshPolicy
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlay
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipBannerDecisionCache
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import java.util.concurrent.CancellationException
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.time.TimeSource

class HomeViewModel : StateMachineMviViewModel<HomeState, HomeAction, HomeEffect>(),
    KoinComponent {

    private var firstScreenStartMark: TimeSource.Monotonic.ValueTimeMark? = null
    private val noticeLateDeferMillis: Long

    /** 当前分类内容已加载但上次刷新失败时返回该分类 id，否则返回 null。 */
    internal fun currentContentCategoryIdIfRefreshFailed(): String? {
        val current = state.value
        val categories = (current.categoriesLoadState as? CategoriesLoadState.Loaded)?.categories
            ?: return null
        // An out-of-range categoryIndex or a category without an id yields null rather than
        // throwing.
        val category = categories.getOrNull(current.categoryIndex) ?: return null
        val categoryId = category.id ?: return null

        val contentState =
            current.categoryContents[categoryId] as? CategoryContentState.Content.Loaded
                ?: return null
        // Only a Loaded entry with refreshFailed set returns its id. Any other content state
        // returns null.
        return categoryId.takeIf { contentState.refreshFailed }
    }

    /** 当前分类内容是否正在刷新。 */
    private fun isCurrentContentRefreshing(): Boolean {
        val current = state.value
        val categories = (current.categoriesLoadState as? CategoriesLoadState.Loaded)?.categories
            ?: return false
        val category = categories.getOrNull(current.categoryIndex) ?: return false
        val categoryId = category.id ?: return false
        // Checks only the current category. Other categories may be refreshing at the same time.
        return current.categoryContents[categoryId] is CategoryContentState.Content.Refreshing
    }

    /**
     * 预热用图片：[model] 中非空的 banner 图，加上去空、去重后的前 6 张影片封面。
     */
    private fun collectPrewarmImageUrls(model: CategoryContentUiModel): List<String> {
        val bannerUrls = model.banners.map { it.imageUrl }.filter { it.isNotBlank() }
        // Banners are kept in full without dedup. Covers are capped at 6 distinct non-blank URLs.
        // Example: 2 banners and 10 covers with 3 repeats give 2 + 6 = 8 URLs.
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
        // Gives up after 15 seconds and returns null, so callers can tell a timeout (null) from a
        // failed fetch (Left).
        return withTimeoutOrNull(15_000L) {
            try {
                getCategoriesUseCase()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.w(e) { "categories_fetch_crash_caught page=home error=${e::class.simpleName}" }
                GenericError.Unknown.left()
            }
        }
    }

    /** 首屏计时开始至今的毫秒数；尚未开始计时返回 -1。 */
    internal fun firstScreenElapsedMs(): Long {
        val startMark = firstScreenStartMark
        // -1 marks that timing has not started, so it cannot be confused with a real elapsed value
        // of 0.
        return startMark?.elapsedNow()?.inWholeMilliseconds ?: -1L
    }

    /**
     * getOrNull passes null when AdClient or AdvertisingState is not registered, instead of
     * failing the lookup.
     */
    internal fun isHomeInterstitialReadyNow(): Boolean =
        isHomeInterstitialPreloaded(
            getKoin().getOrNull<AdClient>(),
            getKoin().getOrNull<AdvertisingState>(),
        )

    /** 公告检查结束且无公告需要展示时的状态。 */
    private fun HomeState.withPopupNoticesSkipped(): HomeState =
        copy(popupNoticesChecked = true, noPopupNotices = true)

    /**
     * 公告拉取完成后写入状态；闪屏浮层结束较久且用户已操作、或有其他浮层占用时推迟展示。
     */
    private fun HomeState.withFetchedPopupNotices(
        notices: List<PopupNotice>,
        overlayBusy: Boolean?,
        isRefetch: Boolean,
    ): HomeState {
        val sinceSplashEndMs = splashOverlayCompletedMark.value?.elapsedNow()?.inWholeMilliseconds
        // Counts as late only when the splash end mark is set and more than noticeLateDeferMillis
        // have passed since then, and the user has already interacted.
        val lateInteracted =
            hasUserInteracted && sinceSplashEndMs != null && sinceSplashEndMs > noticeLateDeferMillis
        val deferReason = if (notices.isNotEmpty()) {
            // A non-null overlayBusy means overlay occupancy was checked, so it takes part in the
            // decision. Null means only the late-interaction rule applies.
            if (overlayBusy != null) {
                refetchedNoticeDeferReason(overlayBusy == true, lateInteracted)
            } else {
                if (lateInteracted) NoticeDeferReason.LateInteracted else null
            }
        } else {
            null
        }
        val deferred = deferReason != null
        // Set on every call and true only for OverlayBusy, so an empty list or a late-interaction
        // deferral clears it.
        noticeDeferredByOverlay.value = deferReason == NoticeDeferReason.OverlayBusy
        if (deferred) {
            logger.i {
                val outcome = if (deferReason == NoticeDeferReason.OverlayBusy) "等别的浮层结束" else "延到回首页"
                "NoticeGate｜公告晚回 sinceSplashEndMs=$sinceSplashEndMs userInteracted=$hasUserInteracted " +
                    "refetch=$isRefetch reason=${deferReason?.logName} ⇒ $outcome"
            }
        }
        // noPopupNotices depends only on emptiness, so a deferred non-empty list still reports
        // notices exist while showPopupNotices stays false.
        return copy(
            popupNoticesChecked = true,
            showPopupNotices = notices.isNotEmpty() && !deferred,
            noPopupNotices = notices.isEmpty(),
            popupNotices = notices,
            popupNoticesDeferred = deferred,
        )
    }

    private fun FlowReduxStateMachineFactory<HomeState, HomeAction>.initializeHomeState() {
        initializeWith { initialHomeState(this@HomeViewModel) }
    }

    internal val networkMonitor: DownloadNetworkMonitor by inject()
    private val getCategoriesUseCase: GetCategoriesUseCase by inject()
    private val getCachedCategoriesUseCase: GetCachedCategoriesUseCase by inject()
    internal val getGuidesUseCase: GetGuidesUseCase by inject()
    private val getCategoryContentUseCase: GetCategoryContentUseCase by inject()
    private val getRecommendationsUseCase: GetRecommendationsUseCase by inject()
    internal val playHistoryRepository: PlayHistoryRepository by inject()
    internal val getTaskListUseCase: GetTaskListUseCase by inject()
    internal val getUnreadCountUseCase: GetUnreadCountUseCase by inject()
    internal val getPopupNoticesUseCase: GetPopupNoticesUseCase by inject()
    internal val rememberPopupNoticesUseCase:
        RememberPopupNoticesUseCase by inject()
    internal val reportPopupNoticesReadUseCase:
        ReportPopupNoticesReadUseCase by inject()
    internal val authRepository: AuthRepository by inject()
    private val imagePrewarmer: CategoryImagePrewarmer by inject()
    internal val adOverlay: RewardedAdOverlay by inject()
    private val adSlotVipExemption: AdSlotVipExemption by inject()
    internal val adTaskRewardRunner: AdTaskRewardRunner by inject()
    internal val refreshMembership: RefreshMembershipUseCase by inject()
    internal val watchAdVipBannerCache: WatchAdVipBannerDecisionCache by inject()
    /**
     * Kept outside HomeState as an atomic so it can be read and written without a state
     * transition.
     */
    internal val noticeDeferredByOverlay: AtomicBoolean = atomic(false)
    internal val reconnectRefresh: ReconnectRefreshPolicy by inject()
    internal val splashOverlayCompletedMark: AtomicRef<TimeSource.Monotonic.ValueTimeMark?> = atomic(null)

    companion object {
        // The session key is taken from the login state at the moment the state machine is
        // initialised.
        private fun initialHomeState(vm: HomeViewModel): HomeState = HomeState(
            authenticatedSessionKey = vm.authRepository.loginState.value.homeSubscriptionSessionKey(),
        )
    }

    internal val adFreeIncentiveOverlay: AdFreeIncentiveOverlay by inject()
}
