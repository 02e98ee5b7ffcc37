/*
 * Turns a favorite entry target into an Episode route, copying its video id, initial episode
 * number and initial player code.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.domain.favorite.usecase.FavoriteEntryTarget

/**
 * 从收藏入口跳 Episode（带初始集数与播放源），并 `restoreState=true`。
 */
internal class FavoriteEntryNavigation(
    private val navigator: MyukoNavigator
) : (FavoriteEntryTarget) -> Unit {
    override fun invoke(target: FavoriteEntryTarget) {
        navigator.navigate(
            EpisodeRouter(
                videoId = target.videoId,
                episodeNum = target.initialEpisodeNum,
                playerCode = target.initialPlayerCode
            )
        ) {
            // Set in the options lambda that navigate receives alongside the route.
            restoreState = true
        }
    }
}
