/*
 * Adapts a DanmakuInputPlaybackController into a no-argument function that forwards each call to
 * its onInputClosed method.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController

private class OnInputClosedCallback(
    private val controller: DanmakuInputPlaybackController,
) : () -> Unit {
    override fun invoke() = controller.onInputClosed()
}
