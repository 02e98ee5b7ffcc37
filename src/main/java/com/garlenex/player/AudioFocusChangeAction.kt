/*
 * Maps an audio-focus change code onto the player's pause, resume and focus flags; codes other
 * than the handled ones do nothing.
 */
package com.garlenex.player

import android.media.AudioManager

internal class AudioFocusChangeAction(
    private val focusChange: Int,
    private val player: GarlenexPlayer,
) : () -> Unit {
    override fun invoke() {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Transient loss pauses only active playback and marks it, so a later gain resumes
                // it.
                if (player._state == PlayState.PLAYING || player._state == PlayState.BUFFERING ||
                    player._state == PlayState.PREPARING
                ) {
                    player.pausedByAudioFocus = true
                    player.pause()
                }
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                player.hasAudioFocus = false
                // Permanent loss clears that mark, so a later gain does not auto-resume.
                player.pausedByAudioFocus = false
                player.pause()
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                player.hasAudioFocus = true
                if (player.pausedByAudioFocus) {
                    player.pausedByAudioFocus = false
                    player.resume()
                }
            }
        }
    }
}
