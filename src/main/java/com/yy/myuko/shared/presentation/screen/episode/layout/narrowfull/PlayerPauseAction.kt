/*
 * Exposes a MediampPlayer's pause as a plain no-argument callback.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import org.tallator.mediamp.MediampPlayer

internal fun playerPauseAction(playerState: MediampPlayer): () -> Unit = playerState::pause
