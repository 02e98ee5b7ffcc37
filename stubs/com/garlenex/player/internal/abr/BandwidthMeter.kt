// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the
// bandwidth estimate AbrController reads.
package com.garlenex.player.internal.abr

internal fun interface BandwidthMeter {
    /** Estimated bandwidth in kbps; 0 or less while unknown. */
    fun getBitrateEstimate(): Long
}
