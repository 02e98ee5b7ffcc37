/*
 * Builds one EpisodeRouter from four call arguments and navigates to it, so a single function
 * value can open the episode screen.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * 打开剧集页，并将作品封面 URL 作为 route 参数透传给 [EpisodeRouter]。
 */
class OpenEpisodeWithCoverAction(
    private val navigator: MyukoNavigator
) : (String, Int?, String?, String) -> Unit {
    override fun invoke(
        videoId: String,
        index: Int?,
        title: String?,
        coverUrl: String
    ) {
        // The index argument is stored as initialEpisodeNum, and a null index or title reaches the
        // router unchanged.
        navigator.navigate(
            router = EpisodeRouter(
                videoId = videoId,
                initialEpisodeNum = index,
                title = title,
                coverUrl = coverUrl
            )
        )
    }
}
