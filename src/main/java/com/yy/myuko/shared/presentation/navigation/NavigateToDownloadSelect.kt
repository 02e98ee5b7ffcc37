/*
 * Opens the download-select screen for the video that the injected DownloadedEpisodeDetailRouter
 * points to.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

fun interface NavigateToDownloadSelect : () -> Unit {

    class Implementation(
        private val navigator: MyukoNavigator,
        private val router: DownloadedEpisodeDetailRouter,
    ) : NavigateToDownloadSelect {
        override fun invoke() {
            // videoId is read from router on each call, not at construction.
            navigator.navigate(DownloadSelectRouter(router.videoId))
        }
    }
}
