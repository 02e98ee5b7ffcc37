// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the mmTLS
// transport over libzhuque_mmtls (not to be had). Written from NetworkAvailableAction: after a network
// change the open session is closed, which only happens when the library is loaded.
package com.garlenex.player.net

object MmtlsTransport {
    /** Drops the current mmTLS session so the next request handshakes again. */
    fun reset() {
        if (MmtlsNative.INSTANCE.ensureLoaded()) MmtlsNative.INSTANCE.nativeClose()
    }
}
