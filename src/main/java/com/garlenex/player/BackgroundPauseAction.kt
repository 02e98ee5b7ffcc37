/*
 * Pauses the player whenever invoked, with no state check.
 */
package com.garlenex.player

internal class BackgroundPauseAction(
    private val player: GarlenexPlayer,
) : () -> Unit {
    override fun invoke() {
        player.pause()
    }
}
