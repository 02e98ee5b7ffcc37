package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.main.MainScreen

/** A title to play from the main page: the video and, when known, the episode to start at. */
data class MoviePlayData(val movieId: String, val episodeId: Int?)

/**
 * The main page (home, calendar, task and me tabs). Searches go through [onOpenSearch], login
 * through [onOpenAuth]; the other entries of the tabs open their pages directly.
 */
@Composable
fun AnimatedContentScope.MainRoute(
    source: String?,
    onCellToPlay: (videoId: String) -> Unit,
    onCellBatchPlay: (featureId: String) -> Unit,
    onMovieToPlay: (MoviePlayData) -> Unit,
    onOpenSearch: (tag: String?) -> Unit,
    onOpenAuth: () -> Unit,
    onMineDataNavigate: (pageUrl: String, jumpType: String, jumpId: String) -> Unit,
    onNavigate: (pageUrl: String, jumpType: String, jumpId: String) -> Unit,
    onLogout: () -> Unit,
) {
    RouteScope {
        val route = currentRoute<MainRouter>()
        val navigator = LocalNavigator.current
        // MainScreen hands its callbacks on to the tabs by position (HomePage, MePage,
        // CalendarScreen, WelfareScreen), so each one is bound here to what its tab slot opens,
        // noted beside it; the navigation is the one each slot's own action class does.
        route.copy(source = source).MainScreen(
            onSearch = FilmsNavAction(navigator), // home: all films of a category
            onHistory = CalendarNavAction(navigator), // home: the calendar
            onFavorites = MsgNavAction(navigator), // me: the message centre
            onLogin = SubscriptionNavAction(navigator), // home: subscriptions
            onVip = { onOpenSearch(null) }, // home: search
            onSkinStore = GoldCoinDetailNavAction(navigator), // task: gold-coin detail
            onFilm = MemberCenterFromMainAction(navigator), // home, me, task: the member centre
            toEpisodePlay = EpisodeAction(navigator),
            onPlayHistoryClick = ResumeEpisodeAction(navigator), // me: a recent play, resumed
            onFavoriteClick = SettingAction(navigator), // me: settings, with phone and email
            onCalendar = FeedbackAction(navigator), // me: feedback
            onWelfare = FavoriteListAction(navigator), // me: favorites
            onHome = HistoryNavAction(navigator), // home, me: play history
            onMe = ProfileEditNavAction(navigator), // me: profile edit
            onNoticeClose = OpenCacheListAction(navigator), // home, me: the cache list
            onNoticeShown = SkinStoreNavAction(navigator), // me: the skin store
            onVipRedeem = CardRedeemNavAction(navigator), // me: card redeem
            onVipReward = ScanNavAction(navigator), // me: scan
            onContinueWatching = onOpenAuth, // me: login
            onRefresh = RegisterNavAction(navigator), // task: register
            onDismiss = { onOpenSearch(null) }, // me: search
        )
    }
}
