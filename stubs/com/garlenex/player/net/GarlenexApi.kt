// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the SDK's
// API client, of which only the gateway cache is called (NetworkAvailableAction drops it after a
// network change, so the next call resolves the gateway again).
package com.garlenex.player.net

object GarlenexApi {
    @Volatile
    var cachedGateway: String? = null
        private set

    /** Remembers the gateway that was resolved for the current network. */
    fun cacheGateway(endpoint: String) {
        cachedGateway = endpoint
    }

    fun invalidateGatewayCache() {
        cachedGateway = null
    }
}
