/*
 * Exposes a player's current playbackState value as a no-argument function, read fresh on each
 * call.
 */
package com.yy.myuko.shared.presentation.screen.episode

import org.tallator.mediamp.MediampPlayer

private class PlayerPlaybackStateGetter(
    private val player: MediampPlayer,
) : Function0<org.tallator.mediamp.PlaybackState> {
    override fun invoke(): org.tallator.mediamp.PlaybackState = player.playbackState.value
}
