// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the key
// provisioning of the mmTLS channel, which runs inside libzhuque_mmtls (not to be had). Without the
// library there is no key to refresh: refresh() reports false and callers stay on plain HTTP.
// Written from NetworkAvailableAction and ServiceAddressing.
package com.garlenex.player.net

object MmtlsKeyProvisioning {
    /** Refreshes the channel keys; true only when the native channel is loaded and ready. */
    fun refresh(): Boolean = MmtlsNative.INSTANCE.ensureLoaded() && MmtlsNative.INSTANCE.nativeReady()
}
