/*
 * Shows one downloaded episode. It reads the videoId carried by the decoded route and passes it,
 * along with navigator callbacks for leaving and for playback, to the detail screen.
 * DownloadedEpisodeDetailDestination calls it inside the animation scope.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreen

/**
 * 下载集详情单目的地内容层：解析 [DownloadedEpisodeDetailRouter]，路由若实现 [RouteComposeEffect]
 * 则先执行其效果，再以路由中的 videoId 显示 [DownloadedEpisodeDetailScreen]。
 */
@Composable
fun DownloadedEpisodeDetailDestinationContent(entry: NavBackStackEntry, navigator: MyukoNavigator) {
    // The route type must match what was pushed, such as the router built by
    // CacheListDestinationContent's navigateToDetail.
    val router = entry.toRoute<DownloadedEpisodeDetailRouter>()
    (router as? RouteComposeEffect)?.applyEffect()
    // The screen shows whichever id was put in the router when navigating here.
    val videoId = router.videoId
    // back calls navigator.back() with no argument, while back2 passes this entry's own decoded
    // route. playVideo is a function reference, so the screen's arguments go straight to the
    // navigator.
    DownloadedEpisodeDetailScreen(
        videoId = videoId,
        back = { navigator.back() },
        playVideo = navigator::playVideo,
        back2 = { navigator.back(router) }
    )
}
