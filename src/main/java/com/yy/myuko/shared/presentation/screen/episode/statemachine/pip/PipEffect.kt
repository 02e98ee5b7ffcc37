package com.yy.myuko.shared.presentation.screen.episode.statemachine.pip

import androidx.compose.ui.geometry.Rect
import com.yy.myuko.feature.videoplayer.ui.pip.PipAspectRatio

sealed interface PipEffect {

    data class SetDanmakuEnabled(val enabled: Boolean) : PipEffect

    /** Asks the host to enter picture-in-picture for the player at [sourceRect]. */
    data class EnterPip(
        val danmakuEnabled: Boolean,
        val sourceRect: Rect,
        val aspectRatio: PipAspectRatio?,
    ) : PipEffect
}
