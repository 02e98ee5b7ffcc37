/*
 * Used when no real engine is supplied: every channel id gets the one shared StubChannel, whose
 * writes do nothing and whose reads always return null.
 */
package com.garlenex.player.p2p

/**
 * 占位 engine：openChannel 总是给出 [StubChannel]，它不存也不取任何分片。
 */
internal object StubP2pEngine : P2pEngineHandle {

    override fun openChannel(channelId: String): P2pChannelHandle = StubChannel

    override fun shutdown() {}

    object StubChannel : P2pChannelHandle {
        override fun want(indices: List<Int>) {}
        override fun setWant(indices: List<Int>) {}
        override fun put(index: Int, data: ByteArray) {}
        override fun get(index: Int): ByteArray? = null
    }
}
