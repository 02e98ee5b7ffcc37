package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * 跳转到 [DownloadSelectRouter]。
 */
internal class DownloadSelectNavigation(
    private val navigator: MyukoNavigator
) : (Long, String) -> Unit {
    override fun invoke(downloadId: Long, code: String) {
        // The second parameter, named code here, is passed through as the route's videoId.
        navigator.navigate(DownloadSelectRouter(downloadId = downloadId, videoId = code))
    }
}
