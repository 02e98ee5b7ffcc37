package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreen

/** Episode player page of [EpisodeRouter]: video, starting episode, position and display hints. */
@Composable
fun AnimatedContentScope.EpisodeRoute(
    navigator: MyukoNavigator,
    onNavigateToEpisode: (EpisodeRouter) -> Unit,
    openCast: (sessionId: String, videoUrl: String, reselectDevice: Boolean) -> Unit,
) {
    RouteScope {
        val route = currentRoute<EpisodeRouter>()
        EpisodeScreen(
            videoId = route.videoId,
            episodeNumber = route.initialEpisodeNum,
            // The screen takes the route's line as seriesId (the Load's initialPlayerCode).
            seriesId = route.initialPlayerCode,
            seriesTitle = route.title,
            positionMs = route.initialPlayPositionMs,
            episodeTitle = route.initialEpisodeName,
            coverUrl = route.coverUrl,
            qualityLabel = route.initialQuality,
            onBack = { navigator.popBackStack() },
            onTitleClick = remember(navigator) { EpisodeByVideoIdNavigation(navigator) },
            onProgress = remember(navigator) { DownloadSelectNavigation(navigator) },
            onRetry = remember(navigator) { TaskFromSecondaryNavigation(navigator) },
            onError = remember(navigator) { FeedbackNavigation(navigator) },
            // The cast entry's prepared session (EpisodeEffect.NavigateToCast) opens the cast page.
            onSettings = openCast,
            onShare = remember(navigator) { FilmsNavigation(navigator) },
        )
    }
}
