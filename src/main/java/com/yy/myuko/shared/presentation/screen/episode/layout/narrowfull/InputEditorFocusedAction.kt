/*
 * Turns a DanmakuInputPlaybackController into a no-argument callback that reports focus on the
 * input editor.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController

internal fun inputEditorFocusedAction(
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
): () -> Unit = danmakuInputPlaybackController::onInputEditorFocused
