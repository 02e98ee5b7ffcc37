/*
 * Maps five nullable film and episode fields onto a feedback route, passing any nulls through
 * unchanged.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * 跳转到反馈页，来源固定为 "film_detail"。
 */
internal class FeedbackNavigation(
    private val navigator: MyukoNavigator
) : (String?, String?, Int?, String?, String?) -> Unit {
    override fun invoke(filmId: String?, filmName: String?, episodeNum: Int?, playerCode: String?, episodeTitle: String?) {
        // The caller's filmId becomes the route's videoId, while the other caller fields keep
        // their names.
        navigator.navigate(
            FeedbackRouter(
                videoId = filmId,
                filmName = filmName,
                fromPage = "film_detail",
                episodeNum = episodeNum,
                playerCode = playerCode,
                episodeTitle = episodeTitle
            )
        )
    }
}
