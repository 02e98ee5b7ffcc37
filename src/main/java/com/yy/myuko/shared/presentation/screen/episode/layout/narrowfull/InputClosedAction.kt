/*
 * Adapts a DanmakuInputPlaybackController into a no-argument callback that runs its onInputClosed.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController

internal fun inputClosedAction(
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
): () -> Unit = danmakuInputPlaybackController::onInputClosed
