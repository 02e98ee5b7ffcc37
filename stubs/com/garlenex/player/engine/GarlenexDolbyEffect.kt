// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the Dolby
// audio effect on an audio session. Plain stand-in: it keeps the switch and the session; no effect is
// applied.
package com.garlenex.player.engine

class GarlenexDolbyEffect {
    private var enabled = false

    fun isDolbyEnabled(): Boolean = enabled

    fun setDolbyEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    var audioSessionId: Int = 0
        private set

    fun attachToSession(sessionId: Int) {
        audioSessionId = sessionId
    }

    fun release() {
        audioSessionId = 0
    }
}
