/*
 * Adapts the navigator into a three-argument function that opens the cast route with a session id,
 * video URL and live flag.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * 跳转到投屏页。
 */
internal class CastNavigation(
    private val navigator: MyukoNavigator
) : (String, String, Boolean) -> Unit {
    override fun invoke(sessionId: String, videoUrl: String, isLive: Boolean) {
        navigator.navigate(CastRouter(sessionId = sessionId, videoUrl = videoUrl, isLive = isLive))
    }
}
