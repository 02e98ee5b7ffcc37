/*
 * Wraps a PlayerControllerState as a no-argument function. Each call reads the controller's
 * current visibility at that moment, not a value captured at construction.
 */
package com.yy.myuko.shared.presentation.screen.episode.player

import com.yy.myuko.feature.videoplayer.ui.ControllerVisibility
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState

/**
 * 读取 [PlayerControllerState] 当前的控制层可见性。
 */
class ControllerVisibilityProvider(
    private val controllerState: PlayerControllerState,
) : (() -> ControllerVisibility) {
    override fun invoke(): ControllerVisibility {
        return controllerState.visibility
    }
}
