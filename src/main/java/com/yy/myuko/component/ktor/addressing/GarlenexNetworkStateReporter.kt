package com.yy.myuko.component.ktor.addressing

/** Hands a default-network change to the native core; false when it could not be delivered. */
fun interface GarlenexNetworkReporterBridge {
    fun notify(online: Boolean, handle: Long, reason: String): Boolean
}

/**
 * Tells the native core about the default network: only changes go out, and a resync sends the
 * last known state again. Handle 0 stands for "no network". Callers serialise the calls.
 */
class GarlenexNetworkStateReporter(
    private val bridge: GarlenexNetworkReporterBridge,
) {
    private var online: Boolean? = null
    private var handle: Long = 0L

    fun onDefaultNetwork(online: Boolean, handle: Long) = report(online, handle, "default")

    /** A lost network that is not the reported one changes nothing. */
    fun onNetworkLost(handle: Long) {
        if (handle == this.handle) report(false, 0L, "lost")
    }

    fun onNoDefaultNetwork() = report(false, 0L, "none")

    fun resync(reason: String) {
        val current = online ?: return
        bridge.notify(current, handle, "resync:$reason")
    }

    private fun report(online: Boolean, handle: Long, reason: String) {
        if (this.online == online && this.handle == handle) return
        // A failed delivery is not recorded, so the next report or resync tries again.
        if (bridge.notify(online, handle, reason)) {
            this.online = online
            this.handle = handle
        }
    }
}
