/*
 * Wires the download pages into the nav graph: episode selection, the download list, and the
 * detail pages of finished and running downloads. Episode selection and the downloaded-episode
 * page take their video id from their route object. The list and the running-downloads page get
 * ids only from their screens' callbacks. Numeric video ids from the screens are turned into
 * strings for EpisodeRouter.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.download.CacheListScreen
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreen
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreen
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreen as EpisodeDownloadSelectScreen

/** Episode picker for downloading the video of [DownloadSelectRouter]. */
@Composable
fun AnimatedContentScope.DownloadSelectScreen(navigator: MyukoNavigator) {
    RouteScope {
        val route = currentRoute<DownloadSelectRouter>()
        // The welfare jump reuses an existing WelfareRouter instead of stacking a new one, while
        // login is pushed on top with nothing popped. The video id goes to EpisodeRouter as text,
        // e.g. 42 becomes "42".
        EpisodeDownloadSelectScreen(
            contentId = route.videoId,
            onBack = { navigator.popBackStack() },
            onNavigateToCacheList = { navigator.navigate(CacheListRouter.INSTANCE) },
            onNavigateToWelfare = { navigateToTaskFromSecondaryPage(navigator) },
            onNavigateToEpisode = { episode -> navigator.navigate(EpisodeRouter(route.videoId.toString(), episode)) },
            toLogin = { navigator.navigate(AuthRouter.login) },
        )
    }
}

/**
 * Downloads: a finished video opens its detail through [onDownloadedDetail] (video id), the
 * running downloads through [onDetail].
 */
@Composable
fun AnimatedContentScope.CacheListRoute(
    onNavigateBack: () -> Unit,
    onManage: () -> Unit,
    onSelectCache: () -> Unit,
    onDetail: (bizId: String, episodeId: String) -> Unit,
    onDownloadedDetail: (movieId: String, episodeId: String, siteNo: String) -> Unit,
) {
    RouteScope {
        currentRoute<CacheListRouter>()
        val navigator = LocalNavigator.current
        // The detail of a finished video passes its id as text, with empty episode and site ids.
        // The running-downloads detail calls onDetail with two empty strings.
        CacheListScreen(
            onBack = onNavigateBack,
            onPlayVideo = { videoId -> navigator.navigate(EpisodeRouter(videoId.toString())) },
            onNavigateToDetail = { videoId -> onDownloadedDetail(videoId.toString(), "", "") },
            onNavigateToCachingDetail = { onDetail("", "") },
        )
    }
}

/** Downloaded episodes of [DownloadedEpisodeDetailRouter.videoId]; one plays from where it stopped. */
@Composable
fun AnimatedContentScope.DownloadedEpisodeDetailRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        val route = currentRoute<DownloadedEpisodeDetailRouter>()
        val navigator = LocalNavigator.current
        // Player arguments map as follows: progress to initialPlayPositionMs, partId to
        // initialEpisodeNum, title to initialEpisodeName and videoTitle to title; the sixth
        // argument is ignored. Downloading more opens DownloadSelectRouter with only videoId set
        // and its other fields null.
        DownloadedEpisodeDetailScreen(
            videoId = route.videoId,
            onBack = onNavigateBack,
            onNavigateToPlayer = { videoId, progress, partId, title, videoTitle, _ ->
                navigator.navigate(
                    EpisodeRouter(
                        videoId = videoId.toString(),
                        initialEpisodeNum = partId,
                        initialEpisodeName = title,
                        initialPlayPositionMs = progress,
                        title = videoTitle,
                    ),
                )
            },
            onNavigateToDownloadSelect = { navigator.navigate(DownloadSelectRouter(videoId = route.videoId)) },
        )
    }
}

/** Downloads in progress; a finished part plays at its episode. */
@Composable
fun AnimatedContentScope.CachingEpisodeDetailRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        currentRoute<CachingEpisodeDetailRouter>()
        val navigator = LocalNavigator.current
        // Here episodeSort goes to episodeNum and videoName to title; the second and fifth
        // callback arguments are ignored.
        CachingEpisodeDetailScreen(
            onBack = onNavigateBack,
            onNavigateToPlayer = { videoId, _, episodeSort, videoName, _ ->
                navigator.navigate(EpisodeRouter(videoId = videoId.toString(), episodeNum = episodeSort, title = videoName))
            },
        )
    }
}
