package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.main.MainScreen

/** A title to play from the main page: the video and, when known, the episode to start at. */
data class MoviePlayData(val movieId: String, val episodeId: Int?)

/**
 * The main page (home, calendar, task and me tabs). Plays go through [onMovieToPlay], searches
 * through [onOpenSearch], login through [onOpenAuth]; the other entries of the tabs open their
 * pages directly.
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
        route.copy(source = source).MainScreen(
            onSearch = { tag: String -> onOpenSearch(tag.ifEmpty { null }) },
            onHistory = { navigator.navigate(HistoryRouter.INSTANCE) },
            onFavorites = { navigator.navigate(FavoriteListRouter.INSTANCE) },
            onSettings = { navigator.navigate(SettingRouter()) },
            onLogin = onOpenAuth,
            onVip = { navigator.navigate(MemberCenterRouter.INSTANCE) },
            onSkinStore = { navigator.navigate(SkinStoreRouter.INSTANCE) },
            onFilm = { navigator.navigate(FilmsRouter()) },
            toEpisodePlay = { videoId, episode, _ -> onMovieToPlay(MoviePlayData(videoId, episode)) },
            onPlayHistoryClick = { history -> onMovieToPlay(MoviePlayData(history.videoId, history.currentEpisodes)) },
            onFavoriteClick = { videoId, _ -> onCellToPlay(videoId) },
            onCalendar = { navigator.navigate(CalendarRouter.INSTANCE) },
            onWelfare = { navigateToTaskFromSecondaryPage(navigator) },
            onVipRedeem = { navigator.navigate(CardRedeemRouter.INSTANCE) },
        )
    }
}
