/*
 * Behaves the same as OnInputClosedCallback: each invocation passes directly to the controller's
 * onInputClosed method.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController

private class OnInputClosedDuplicateCallback(
    private val controller: DanmakuInputPlaybackController,
) : () -> Unit {
    override fun invoke() = controller.onInputClosed()
}
