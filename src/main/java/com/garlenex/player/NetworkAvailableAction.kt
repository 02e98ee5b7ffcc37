/*
 * Handles the network coming back: it traces the network type, resets transport and gateway state,
 * refreshes keys in the background and may resume playback.
 */
package com.garlenex.player

import com.garlenex.player.internal.NetworkPolicy
import com.garlenex.player.net.MmtlsKeyProvisioning
import com.garlenex.player.net.MmtlsTransport
import com.garlenex.player.net.GarlenexApi

internal class NetworkAvailableAction(
    private val player: GarlenexPlayer,
) : () -> Unit {
    override fun invoke() {
        player.container.tracer.log("network_available", "type=${player.container.networkMonitor.networkType()}")
        runCatching { MmtlsTransport.reset() }
        runCatching { GarlenexApi.invalidateGatewayCache() }
        // A daemon thread keeps the key refresh off the caller and swallows its failures.
        Thread { runCatching { MmtlsKeyProvisioning.refresh() } }.apply {
            isDaemon = true
            name = "zq-mmtls-key"
        }.start()
        if (player.networkPolicy == NetworkPolicy.AUTO_PAUSE && player._state == PlayState.PAUSED) {
            player.resume()
        }
    }
}
