/*
 * Opens the player for one episode of the video that the injected DownloadSelectRouter holds; the
 * episode number comes from the caller.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class DownloadEpisodeAction(
    private val navigator: MyukoNavigator,
    private val router: DownloadSelectRouter,
) : (Int) -> Unit {
    override fun invoke(episodeNum: Int) {
        // videoId is turned into text with toString; title, player code and resume position keep
        // EpisodeRouter's defaults.
        navigator.navigate(
            EpisodeRouter(
                videoId = router.videoId.toString(),
                episodeNum = episodeNum,
            ),
        )
    }
}
