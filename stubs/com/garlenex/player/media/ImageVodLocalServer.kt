// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the local
// server of image-VOD sources, which runs over libgarlenex_media (not to be had). Nothing starts one here;
// the player only stops it on release.
package com.garlenex.player.media

import java.util.concurrent.atomic.AtomicBoolean

class ImageVodLocalServer {
    private val running = AtomicBoolean(false)

    val isRunning: Boolean get() = running.get()

    fun stop() {
        running.set(false)
    }
}
