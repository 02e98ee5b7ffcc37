package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * 跳转到 [DownloadSelectRouter]。
 */
internal class DownloadSelectNavigation(
    private val navigator: MyukoNavigator
) : (Long, String) -> Unit {
    override fun invoke(videoId: Long, code: String) {
        // The second parameter is the video code; it travels as the route's code.
        navigator.navigate(DownloadSelectRouter(videoId = videoId, code = code))
    }
}
