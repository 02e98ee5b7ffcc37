/*
 * The home tab's actions, UI events, effects and the small state types its view model and
 * content state machines share.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.feature.dynamiclayout.event.ComponentEvent
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/** What the home view model is asked to do; components may send them through the event router too. */
sealed interface HomeAction : ComponentEvent {
    /** Loads, refreshes or pages the content of one category. */
    sealed interface Content : HomeAction {
        val categoryId: String

        data class Load(override val categoryId: String) : Content

        /** [userPull] is a pull-to-refresh by the user, which shows the loading tip. */
        data class Refresh(override val categoryId: String, val userPull: Boolean = false) : Content {
            val userInitiated: Boolean get() = userPull
        }

        data class LoadMore(override val categoryId: String) : Content
    }

    data class SelectCategory(val index: Int) : HomeAction
    data object RetryLoadCategories : HomeAction
    data class CategoriesRefreshed(val categories: List<CategoryUiModel>) : HomeAction
    data class CategoryContentPrefetched(val categoryId: String, val content: CategoryContentUiModel) : HomeAction
    data class ChangeScreenActive(val active: Boolean) : HomeAction
    data class ChangeAppForeground(val foreground: Boolean) : HomeAction
    data object UserInteracted : HomeAction
    data object SplashOverlayCompleted : HomeAction

    /** Fetches the popup notices again; [onHomeVisible] when the home tab has just become visible. */
    data class RefetchPopupNotices(val onHomeVisible: Boolean) : HomeAction
    data object NoticePresented : HomeAction
    data object CloseNotice : HomeAction
    data object NoticePresentationCompleted : HomeAction

    data object DismissContinueWatching : HomeAction
    data object WatchVipReward : HomeAction
    data object VipRewardFinished : HomeAction
    data object CloseVipRedeem : HomeAction
    data object RefreshVipRedeemQuota : HomeAction
    data object ResumeVipRedeemQuota : HomeAction

    /** A quota answer; only the one of the current [requestGeneration] applies. */
    data class VipRedeemQuotaLoaded(val available: Boolean, val requestGeneration: Long) : HomeAction
    data class SubscriptionUnreadLoaded(val count: Int) : HomeAction
    data object AdFreeIncentiveCompleted : HomeAction
    data object AdFreeIncentiveReleased : HomeAction
}

/** What the content state machine of one category is asked to do. */
sealed interface CategoryContentAction {
    val categoryId: String

    data class Load(override val categoryId: String) : CategoryContentAction
    data class Refresh(override val categoryId: String, val userInitiated: Boolean = false) : CategoryContentAction
    data class LoadMore(override val categoryId: String) : CategoryContentAction
}

/** Clicks on the home tab's components. */
sealed interface HomeUiEvent : ComponentEvent {
    data object AllFilmsClicked : HomeUiEvent
    data object HistoryClicked : HomeUiEvent
    data object SubscriptionClicked : HomeUiEvent
    data object SearchClicked : HomeUiEvent
    data object RankListClicked : HomeUiEvent
    data object VipRewardIconClicked : HomeUiEvent
    data class FilmItemClicked(val film: FilmUiModel) : HomeUiEvent
    data class BannerClicked(val banner: BannerUiModel) : HomeUiEvent

    /** The list of [categoryId] reached its end: a paging signal, not a user action. */
    data class LoadMoreRequested(val categoryId: String) : HomeUiEvent

    data class AllFilmsClick(val tabName: String) : HomeUiEvent
    data object CalendarClick : HomeUiEvent
    data object HistoryClick : HomeUiEvent
    data object CacheListClick : HomeUiEvent
    data object SubscriptionClick : HomeUiEvent
    data object SearchClick : HomeUiEvent
    data object MemberCenterClickVip : HomeUiEvent
    data class VideoClick(val videoId: String, val episodeNum: Int?, val playerCode: String) : HomeUiEvent
}

/** One-off effects of the home view model, each shown as a toast. */
sealed interface HomeEffect {
    data class ShowMessage(override val message: String) : HomeEffect, HomeSideEffect.ShowToast
    data class ShowSuccess(override val message: String) : HomeEffect, HomeSideEffect.ShowToast
    data class ShowServerReason(override val message: String) : HomeEffect, HomeSideEffect.ShowToast
}

/** The home page's view of the effects: every one is a toast of its [ShowToast.message]. */
sealed interface HomeSideEffect {
    interface ShowToast : HomeSideEffect {
        val message: String
    }
}

/** The channel list: loading, failed, or loaded. */
sealed interface CategoriesLoadState {
    data object Loading : CategoriesLoadState
    data class Error(val message: String) : CategoriesLoadState

    /**
     * [isRefreshing] while the list shown is only the recommend tab and the real list is still
     * being fetched in the background.
     */
    data class Loaded(val categories: List<CategoryUiModel>, val isRefreshing: Boolean = false) : CategoriesLoadState {
        val isBaselineFallback: Boolean get() = isRefreshing
    }
}

/** The points of the first screen's timeline that the home tab logs. */
enum class HomeFirstScreenPoint(val label: String) {
    SkeletonShown("skeleton_shown"),
    CategoriesRequestSent("categories_request_sent"),
    CategoriesResponseReceived("categories_response_received"),
    ContentRequestSent("content_request_sent"),
    ContentResponseReceived("content_response_received"),
    FirstContentReady("first_content_ready"),
    FirstContentFailed("first_content_failed"),
    FirstScreenImagesPrewarmStarted("first_screen_images_prewarm_started"),
    FirstScreenImagesPrewarmed("first_screen_images_prewarmed"),
    SplashOverlayCompleted("splash_overlay_completed"),
    NoticeShown("notice_shown"),
}

/** Why the popup notices are fetched again. */
enum class NoticeRefetchTrigger(val logName: String) {
    FirstCheckTimeout("first_check_timeout"),
    NetworkRestored("network_restored"),
    TransportConnected("transport_connected"),
    Visible("visible"),
}

/** Why fetched popup notices wait before they show. */
enum class NoticeDeferReason { HomeHidden, OverlayBusy, LateInteracted }

/** Where the home interstitial ad stands on this visit. */
enum class HomeInterstitialPhase { Pending, Requesting, Finished }

/** A home interstitial missed while the tab was inactive: none, owed, being tried, used up. */
enum class HomeInterstitialMakeup { None, Owed, Attempting, Spent }
