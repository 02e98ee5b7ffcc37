/*
 * Toggles playback: pauses only when PLAYING, and calls resume in every other state.
 */
package com.garlenex.player

internal class BackgroundToggleAction(
    private val player: GarlenexPlayer,
) : () -> Unit {
    override fun invoke() {
        if (player._state == PlayState.PLAYING) {
            player.pause()
        } else {
            player.resume()
        }
    }
}
