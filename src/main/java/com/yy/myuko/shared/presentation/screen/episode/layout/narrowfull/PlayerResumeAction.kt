/*
 * Exposes a MediampPlayer's resume as a plain no-argument callback.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import org.tallator.mediamp.MediampPlayer

internal fun playerResumeAction(playerState: MediampPlayer): () -> Unit = playerState::resume
