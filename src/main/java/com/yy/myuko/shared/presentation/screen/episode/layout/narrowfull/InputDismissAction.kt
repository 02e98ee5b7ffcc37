/*
 * Returns the controller's onInputClosed as a callback, the same handler inputClosedAction gives
 * for closing.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController

internal fun inputDismissAction(
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
): () -> Unit = danmakuInputPlaybackController::onInputClosed
