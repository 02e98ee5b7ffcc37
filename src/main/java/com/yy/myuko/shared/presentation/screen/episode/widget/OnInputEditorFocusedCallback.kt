/*
 * Adapts a DanmakuInputPlaybackController into a no-argument function; each invocation calls only
 * the controller's onInputEditorFocused.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController

private class OnInputEditorFocusedCallback(
    private val controller: DanmakuInputPlaybackController,
) : () -> Unit {
    override fun invoke() {
        controller.onInputEditorFocused()
    }
}
