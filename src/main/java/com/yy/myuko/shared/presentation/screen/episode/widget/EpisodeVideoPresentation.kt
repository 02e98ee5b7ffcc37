package com.yy.myuko.shared.presentation.screen.episode.widget

import com.yy.myuko.shared.presentation.screen.episode.ScreenMode

/**
 * 影响覆盖层放置方式的状态。
 */
internal data class EpisodeVideoPresentation(
    val screenMode: ScreenMode,
    val isInPictureInPictureMode: Boolean,
    /**
     * 请求中的屏幕模式,默认与 screenMode 相同。
     */
    val requestedScreenMode: ScreenMode = screenMode,
)
