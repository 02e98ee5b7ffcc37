// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: what the
// player does when the network goes, written from NetworkLostAction / NetworkAvailableAction.
package com.garlenex.player.internal

enum class NetworkPolicy {
    /** Keep playing from the buffer. */
    CONTINUE,
    /** Pause on loss, resume when the network is back. */
    AUTO_PAUSE,
}
