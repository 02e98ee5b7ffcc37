/*
 * Inputs for the picture-in-picture state machine. Entering carries a danmaku flag, the source
 * bounds and an optional aspect ratio; the other actions exit PiP or set or clear automatic entry.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.pip

import androidx.compose.ui.geometry.Rect

import com.yy.myuko.feature.videoplayer.ui.pip.PipAspectRatio

sealed interface PipAction {
    data class EnterPip(
        val danmakuEnabled: Boolean,
        val sourceRect: Rect,
        val aspectRatio: PipAspectRatio?,
    ) : PipAction
    data object ExitPip : PipAction
    data object ClearAutoEnterPip : PipAction
    data class SetAutoEnterPip(
        val preferred: Boolean,
        val enabled: Boolean,
        val aspectRatio: PipAspectRatio?,
    ) : PipAction
}
