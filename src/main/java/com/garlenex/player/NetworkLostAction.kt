/*
 * Logs network loss and, under AUTO_PAUSE, pauses only PLAYING playback; NetworkAvailableAction
 * resumes PAUSED playback under the same policy.
 */
package com.garlenex.player

import com.garlenex.player.internal.NetworkPolicy

internal class NetworkLostAction(
    private val player: GarlenexPlayer,
) : () -> Unit {
    override fun invoke() {
        player.container.tracer.log("network_lost", "type=${player.container.networkMonitor.networkType()}")
        if (player.networkPolicy == NetworkPolicy.AUTO_PAUSE && player._state == PlayState.PLAYING) {
            player.pause()
        }
    }
}
