package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Holds the position and color a new danmaku is sent with, defaulting to scrolling white.
 */
@Immutable
data class DanmakuSendConfig(
    val position: DanmakuSendPosition = DanmakuSendPosition.Scroll,
    val color: Color = Color.White
)
