package com.garlenex.player.internal.p2p

import java.nio.ByteBuffer

/**
 * Packets exchanged with swarm peers: one type byte, then the big-endian slice index.
 */
object P2pProtocol {
    const val TYPE_REQUEST_SLICE: Byte = 1

    /** Asks a peer for the slice at [sliceIndex]. */
    fun buildRequestSlicePacket(sliceIndex: Int): ByteArray =
        ByteBuffer.allocate(5).put(TYPE_REQUEST_SLICE).putInt(sliceIndex).array()
}
